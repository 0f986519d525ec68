/*
 * Collects a free-text support query about one campaign and posts it to a support endpoint.
 * onCreate reads the campaign id from the launching intent and the user id from SharedPrefManager,
 * then routes the next button to onClick. onClick checks connectivity and non-empty input, shows
 * the progress bar and calls campaignQuery, which sends Uid, Cid and Query as a JSON body through
 * a Volley queue. The progress bar's visibility doubles as the in-flight flag: each response path
 * hides it again, and onClick ignores taps while it is visible.
 */
package com.priderio.influencersadda.campaign_support;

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
import com.priderio.influencersadda.campaignDetails.CampaignDetailsActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class CampaignSupport extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    TextView headerTitle,errorView;
    RequestQueue requestQueue;
    String queryText,userId;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    String campaignId;
    EditText queryInput;
    Button nextButton;
    private WeakReference<Context> contextReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_support);
        Bundle extras = getIntent().getExtras();
        // Extras are dereferenced directly, so the launching intent must carry them; campaignId is
        // later sent as Cid and handed back to the details screen on success.
        campaignId = extras.getString("campaignId");
        backButton = findViewById(R.id.ivBackButton);
        rootLayout = findViewById(R.id.relative);
        errorView = findViewById(R.id.error);
        progressBar = findViewById(R.id.homeprogress);
        contextReference = new WeakReference<Context>(this);

        // One queue per activity instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(contextReference.get());
        userId = SharedPrefManager.getInstance(this.contextReference.get()).getUserID();
        nextButton = findViewById(R.id.btn_next);
        queryInput = findViewById(R.id.queryAboutApp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        headerTitle = findViewById(R.id.tvTitleHeader);
        headerTitle.setText("Campaign Support");
        headerTitle.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(this);
    }

    /**
     * Reads queryText, which onClick sets just before calling this, so the body always carries the
     * text from the current tap.
     */
    private void campaignQuery() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Uid", userId);
        params.put("Cid", campaignId);
        params.put("Query", queryText);

        JsonObjectRequest requestObject = new JsonObjectRequest("https://203.0.113.10/api/support/campaign", new JSONObject(params), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
               try {
                    Log.d("login", "" + response);
                   // Only a ReturnCode of 1 counts as success; a missing key makes getInt or
                   // getString throw, which lands in the catch below and shows the server message
                   // instead.
                   int ReturnCode = response.getInt("ReturnCode");
                   String ReturnMessage = response.getString("ReturnMessage");
                    if (ReturnCode==1){
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getApplicationContext(), "your query submitted.We will respond in 24 hours", Toast.LENGTH_LONG).show();
                        // Opens the details screen for the same campaign; nothing here finishes
                        // this activity, so it stays on the back stack.
                        Intent intent = new Intent(CampaignSupport.this, CampaignDetailsActivity.class);
                        intent.putExtra("campaignId",campaignId);
                        startActivity(intent);

                    }else{
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(ReturnMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Server not responding");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("Internet connection failed");
            }
        });

        requestQueue.add(requestObject);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Scans every entry from getAllNetworkInfo and returns true if any WIFI or MOBILE entry is
     * connected; for example, Wi-Fi off with mobile data connected gives true, while other network
     * types never count.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected()){
                    have_WIFI = true;
                }
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected()){
                    have_MobileData = true;
                }
        }
        return have_MobileData || have_WIFI;
    }

    @Override
    public void onClick(View v) {
        // A visible bar means a request is pending, so a repeated tap cannot submit the same query
        // twice.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return; // the query is already on its way
        }
        if(haveNetwork()) {
            if (v.getId() == R.id.btn_next) {
                queryText = queryInput.getText().toString();
                // getText().toString() yields a string, so in practice only emptiness is caught; a
                // whitespace-only query such as two spaces passes and is sent.
                if (queryText == null || queryText.isEmpty()) {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Query cannot be empty");
                } else {
                    // Clears any earlier error before showing the progress bar for the new
                    // attempt.
                    errorView.setVisibility(View.INVISIBLE);
                    errorView.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    campaignQuery();
                }
            }
        }
        else if(!haveNetwork()) {
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }
}
