/*
 * Lets the signed-in user send a free-text question about the app to a support endpoint. onCreate
 * binds the views, builds a Volley queue and reads the stored user id. A tap on the next button
 * runs onClick, which checks connectivity, validates the text, shows the progress bar and calls
 * appQuery. appQuery sends the id and query as a JSON body, and its callbacks hide the progress
 * bar and then either open the home screen or show an error. The query and userId fields are
 * shared, so both must be set before appQuery builds its request.
 */
package com.priderio.influencersadda.app_support;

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
import java.util.Map;

import org.json.JSONObject;

public class AppSupport extends AppCompatActivity implements View.OnClickListener{
    ImageView backButton;
    TextView titleHeader,errorText;
    EditText queryInput;
    Button nextButton;
    String query,userId;
    RelativeLayout rootLayout;
    WeakReference<Context> contextReference;
    ProgressBar progressBar;
    RequestQueue requestQueue;

    private void appQuery(){
        Map<String,String> queryParam=new HashMap<>();
        queryParam.put("Uid",userId);
        queryParam.put("Query",query);
        JsonObjectRequest objectRequest=new JsonObjectRequest("https://203.0.113.10/api/support/app", new JSONObject(queryParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               try{
                   Log.d("login",""+response);
                   // A missing ReturnCode or ReturnMessage key throws into the catch below, which
                   // only prints the trace and leaves the progress bar as it was.
                   int returnCode=response.getInt("ReturnCode");
                   String errorMsg=response.getString("ReturnMessage");
                   // Only ReturnCode 1 counts as success; any other value shows the server's
                   // ReturnMessage in the error text.
                   if (returnCode==1){
                       progressBar.setVisibility(View.INVISIBLE);
                       Toast.makeText(getApplicationContext(),"your query submitted.We will respond in 24 hours",Toast.LENGTH_LONG).show();
                       // Opens the home screen without finishing this activity, so it stays on the
                       // back stack.
                       Intent intent = new Intent(AppSupport.this, HomeActivity.class);
                       startActivity(intent);
                   }else {
                       progressBar.setVisibility(View.INVISIBLE);
                       errorText.setVisibility(View.VISIBLE);
                       errorText.setText(errorMsg);
                   }
               }catch (Exception e){
                   e.printStackTrace();

               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");
            }
        });
        // The queue sends the request in the background; Volley delivers both callbacks on the
        // main thread, which is why they can change views directly.
        requestQueue.add(objectRequest);

    }
    /**
     * Returns true when any network whose type name is WIFI or MOBILE is connected; networks of
     * any other type name are ignored.
     */
    private boolean haveNetwork(){
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }
    @Override
    public void onClick(View v) {
        // Connectivity is checked before the view id, so without a network any click shows the
        // snackbar and nothing else.
        if (haveNetwork())
        {
            if (v.getId() == R.id.btn_next){
                query=queryInput.getText().toString();
                // getText().toString() does not return null, so only the empty check matters here;
                // text made only of spaces is not empty and is sent.
                if (query==null || query.isEmpty()){
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Query cannot be empty");
                    return;
                }else {
                    // Clears an earlier error before the progress bar appears, so the old message
                    // does not linger during the new request.
                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    appQuery();
                }
            }
        }else if (!haveNetwork()){
            // setDuration(5000) replaces LENGTH_LONG, so the snackbar stays for five seconds.
            Snackbar.make(rootLayout,"Internet not available",Snackbar.LENGTH_LONG).setDuration(5000).show();
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_support);
        backButton= findViewById(R.id.ivBackButton);
        rootLayout= findViewById(R.id.relative);
        errorText= findViewById(R.id.error);
        progressBar= findViewById(R.id.homeprogress);
        contextReference=new WeakReference<>(this);
        requestQueue= Volley.newRequestQueue(contextReference.get());
        // The user id is read once here, so the id stored when the screen opened is the one sent
        // with every query.
        userId= SharedPrefManager.getInstance(contextReference.get()).getUserID();
        nextButton= findViewById(R.id.btn_next);
        queryInput= findViewById(R.id.queryAboutApp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleHeader= findViewById(R.id.tvTitleHeader);
        titleHeader.setText("App Support");
        titleHeader.setVisibility(View.VISIBLE);
        // The activity handles next-button clicks in its own onClick above.
        nextButton.setOnClickListener(this);
    }
}
