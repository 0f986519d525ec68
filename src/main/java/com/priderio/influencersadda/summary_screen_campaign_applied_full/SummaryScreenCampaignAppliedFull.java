/*
 * Shows the campaigns the signed-in user has applied to and that are still pending, loaded from
 * the server into a vertical list. onCreate wires the views and gives the RecyclerView an adapter
 * built on the list modelListCampaignApplied. It calls campaignAppliedList only when haveNetwork
 * reports a connection. That method sends the user id with a Count of "0" through a Volley queue,
 * and its listener either turns each "PendingCampaigns" entry into a model and notifies the
 * adapter or writes a message into errorText. onDestroy stops the queue.
 */
package com.priderio.influencersadda.summary_screen_campaign_applied_full;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.SummaryScreenCampaignAppliedAdapter;
import com.priderio.influencersadda.model.SummaryScreenCampaignApplied;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryScreenCampaignAppliedFull extends AppCompatActivity {
    /**
     * Set to "0" just before building the request and sent as "Count".
     */
    String count;
    /**
     * These per-campaign fields are overwritten on each iteration of the parse loop, so after
     * parsing they keep only the last entry's values.
     */
    String campaignId;
    String campaignTitle;
    String status;
    String imageUrl;
    ImageView backButton;
    TextView errorText;
    TextView titleHeader;
    RequestQueue requestQueue;
    String userId;
    ProgressBar progressBar;
    String companyName;
    RelativeLayout rootLayout;

    SummaryScreenCampaignAppliedAdapter adapter;
    WeakReference<Context> contextRef;
    private RecyclerView appliedCampaignRecyclerView;

    /**
     * Shared with the adapter, so appending here and notifying the adapter fills the list on
     * screen.
     */
    private ArrayList<SummaryScreenCampaignApplied> modelListCampaignApplied = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_screen_campaign_applied_full);
        backButton   =  findViewById(R.id.ivBackButton);
        rootLayout = findViewById(R.id.coordinatorLayout);
        errorText = findViewById(R.id.error);
        progressBar = findViewById(R.id.homeprogress);
        appliedCampaignRecyclerView = findViewById(R.id.list_of_amenities1);

        // Refers to this activity; each get() in onCreate returns the live activity.
        contextRef = new WeakReference<Context>(SummaryScreenCampaignAppliedFull.this);
        // One queue per activity instance, stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(contextRef.get());
        userId = SharedPrefManager.getInstance(contextRef.get()).getUserID();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleHeader =  findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Applied Campaign");
        titleHeader.setVisibility(View.VISIBLE);



        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(contextRef.get());
        appliedCampaignRecyclerView.setLayoutManager(layoutManager);
        appliedCampaignRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(contextRef.get(), DividerItemDecoration.VERTICAL);
        // Uses the sk_line1 drawable as the divider between rows.
        dividerItemDecoration.setDrawable(contextRef.get().getResources().getDrawable(R.drawable.sk_line1));
        appliedCampaignRecyclerView.addItemDecoration(dividerItemDecoration);



        adapter = new SummaryScreenCampaignAppliedAdapter(modelListCampaignApplied, contextRef.get());

        // With nested scrolling off, this RecyclerView does not pass scroll events to a scrolling
        // parent.
        appliedCampaignRecyclerView.setNestedScrollingEnabled(false);
        appliedCampaignRecyclerView.setAdapter(adapter);


        // Loading state is shown before the request; the response path hides the progress bar for
        // any parsed reply.
        if (haveNetwork()){
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            campaignAppliedList();

        }else if(!haveNetwork()){
            // Offline, only a five-second snackbar appears, because setDuration(5000) replaces
            // LENGTH_LONG, and no request is sent.
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG)
                    .setDuration(5000)
                    .show();
        }
    }

    /**
     * Sends {"Uid": userId, "Count": "0"} and handles the reply asynchronously in the listeners
     * below.
     */
    private void campaignAppliedList() {
        count = "0";
        HashMap<String, String> params = new HashMap<>();
        params.put("Uid", userId);
        params.put("Count",count);
        JSONObject jsonObject = new JSONObject(params);
        Log.d("ss",""+jsonObject);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://203.0.113.10/api/campaign/applied", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("response",""+response);
                            // A missing "ReturnCode" or "ReturnMessage" throws, which ends in the
                            // catch block with "Server not responding".
                            int returnCode = response.getInt("ReturnCode");
                            String ReturnMessage = response.getString("ReturnMessage");

                            // Hidden for every reply that parses this far, before the code
                            // branches on ReturnCode.
                            progressBar.setVisibility(View.INVISIBLE);

                            // ReturnCode 1 reads "PendingCampaigns" from "ReturnData"; any other
                            // code shows the server's own ReturnMessage.
                            if (returnCode == 1){
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                JSONArray jArray = returnData.getJSONArray("PendingCampaigns");


                                // An empty array shows "No records available", and the progress
                                // bar is already hidden.
                                if (jArray.length() > 0) {

                                    for (int i = 0; i < jArray.length(); i++) {

                                        // This jsonObject is the current array element, not the
                                        // request body declared in the enclosing method.
                                        JSONObject jsonObject = jArray.getJSONObject(i);
                                        campaignId = jsonObject.getString("Id");
                                        campaignTitle = jsonObject.getString("Title");
                                        status = jsonObject.getString("Status");
                                        imageUrl =  jsonObject.getString("Image");
                                        // Prefixes the relative "Image" path with the server's
                                        // base address to form a full URL.
                                        imageUrl = "https://203.0.113.10/"+imageUrl;
                                        companyName = jsonObject.getString("CompanyName");

                                        // Rows are appended without clearing; the list starts
                                        // empty for each activity instance, and the request runs
                                        // once from onCreate.
                                        modelListCampaignApplied.add(new SummaryScreenCampaignApplied(campaignId, campaignTitle, status, imageUrl,companyName));
                                        adapter.notifyDataSetChanged();

                                    }
                                }
                                else{
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No records available");

                                }

                            }else{
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(ReturnMessage);
                            }

                        } catch (Exception e) {
                            // A failure partway through the loop keeps the rows already added and
                            // shows "Server not responding" below them.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server not responding");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs when Volley cannot complete the request and reports it as a lost
                // connection.
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("No internet Connection");
            }
        });
        requestQueue.add(jsObjRequest);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * True if any WIFI or MOBILE network entry is connected. For example, WIFI connected and
     * MOBILE not gives true || false = true, and other network types alone give false.
     */
    private boolean haveNetwork(){
        boolean have_WIFI = false;
        boolean have_MobileData =false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for(NetworkInfo info:networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))
                if(info.isConnected())
                    have_WIFI= true;
            if(info.getTypeName().equalsIgnoreCase("MOBILE"))
                if(info.isConnected())
                    have_MobileData =true;
        }
        return have_WIFI||have_MobileData;

    }

}
