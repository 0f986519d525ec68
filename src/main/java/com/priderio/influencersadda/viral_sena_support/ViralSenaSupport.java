/*
 * Lets the user type a support query and submits it, together with the stored user id, to a remote
 * endpoint. onCreate binds the views, creates the Volley queue and reads the user id. onClick
 * checks the network, rejects empty input with an inline error, clears that error, shows the
 * progress bar and calls appQuery. A ReturnCode of 1 toasts a confirmation and opens HomeActivity
 * with TAG "reports", any other code toasts the server message, and a request failure writes a
 * message into errorView.
 */
package com.priderio.influencersadda.viral_sena_support;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.home.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ViralSenaSupport extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    RelativeLayout rootLayout;
    TextView titleView, errorView;
    WeakReference<Context> contextRef;
    ProgressBar progressBar;
    Button submitButton;
    /**
     * queryText is captured in onClick right before appQuery reads it, so the request sends the
     * text as it was at click time.
     */
    String userId, queryText;
    RequestQueue requestQueue;
    EditText queryInput;

    /**
     * Sends the fields Uid and Query as JSON strings; the body is built from the current userId
     * and queryText.
     */
    private void appQuery(){
        HashMap<String, String> params = new HashMap<>();
        params.put("Uid", userId);
        params.put("Query", queryText);
        JsonObjectRequest request_json = new JsonObjectRequest("https://203.0.113.10/vs/support", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            Log.d("login",""+response);
                            // A missing or non-numeric key throws into the catch below before the
                            // next line runs, leaving the progress bar visible.
                            int status = response.getInt("ReturnCode");
                            String message = response.getString("ReturnMessage");
                                          // Hidden before the status check so both the failure and
                                          // success paths clear it.
                                          progressBar.setVisibility(View.INVISIBLE);
                                          // Any code other than 1 shows the server message and
                                          // returns early, so the user stays on this screen.
                                          if (status != 1) {
                                              Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                              return;
                                          }
                                          Toast.makeText(getApplicationContext(), "your query submitted.We will respond in 24 hours", Toast.LENGTH_LONG).show();
                                          Intent intent = new Intent(ViralSenaSupport.this, HomeActivity.class);
                                          intent.putExtra("TAG","reports");
                                          // finish() is not called here, so this screen remains in
                                          // the back stack under HomeActivity.
                                          startActivity(intent);

                                      }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Failures are written into errorView rather than toasted; the text stays
                        // until the next non-empty submit hides it.
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Internet connection failed");

                    }
                }

        );
        requestQueue.add(request_json);
    }
    /**
     * Same check as in the details screen: true only if a WIFI or MOBILE entry, matched ignoring
     * case, is connected.
     */
    private boolean haveNetwork(){
        boolean have_WIFI= false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info: networkInfos){
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;

            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_MobileData||have_WIFI;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viral_sena_support);
        backButton = findViewById(R.id.ivBackButton);
        rootLayout = findViewById(R.id.relative);
        errorView = findViewById(R.id.error);
        progressBar = findViewById(R.id.homeprogress);
        contextRef = new WeakReference<Context>(ViralSenaSupport.this);
        requestQueue = Volley.newRequestQueue(contextRef.get());
        userId = SharedPrefManager.getInstance(contextRef.get()).getUserID();
        submitButton = findViewById(R.id.btn_next);
        queryInput = findViewById(R.id.queryAboutApp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.tvTitleHeader);
        titleView.setText("Viral Sena Support");
        titleView.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check comes before the id check, so an offline click shows the snackbar even
        // before the input is validated.
        if (haveNetwork()) {
            if (v.getId() == R.id.btn_next ) {
                queryText = queryInput.getText().toString();
                // Only an exactly empty string is rejected; whitespace such as "  " passes and is
                // sent unchanged.
                if (queryText ==null || queryText.isEmpty()){
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Viral Sena Query cannot be empty");
                    return;
                }
                // Clears any earlier validation or connection error before the new request starts.
                errorView.setVisibility(View.INVISIBLE);
                errorView.setText("");
                progressBar.setVisibility(View.VISIBLE);
                appQuery();

            }
        }else if (!haveNetwork()) {
            // setDuration(5000) overrides LENGTH_LONG, keeping the snackbar visible for 5 seconds.
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }

    }
}
