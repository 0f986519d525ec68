/*
 * Fetches a list of campaigns for the signed-in user from the server and shows them in a vertical
 * list, with a back button, a header, a progress bar and an error label. onCreate wires the views
 * and gives the RecyclerView an adapter built on the list modelListApplyNowCampaignApplied. It
 * then checks connectivity with haveNetwork and, when connected, calls CampaignPosts.
 * CampaignPosts sends the user id and viral status through a Volley queue, and its listener either
 * appends one model per campaign and notifies the adapter or writes a message into errorText.
 * onDestroy stops the queue.
 */
package com.priderio.influencersadda.summary_screen_apply_now;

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
import com.priderio.influencersadda.adapter.SummaryScreenSimilarCampaignAdapter;
import com.priderio.influencersadda.model.SummaryScreenSimilarCampaign;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryScreenApplyNow  extends AppCompatActivity {
    /**
     * Read from SharedPrefManager in onCreate and sent as "vStatus" in the request body.
     */
    String viralSenaStatus;
    TextView errorText;
    TextView titleHeader;
    RequestQueue requestQueue;
    ImageView backButton;
    String userId;
    ProgressBar progressBar;
    RelativeLayout rootLayout;
    /**
     * These per-campaign fields are overwritten on each loop iteration, so after parsing they hold
     * only the last campaign's values; each row gets its own model object.
     */
    String campaignId;
    String campaignTitle;
    String companyName;


    String requiredInfluencer;
    String imageUrl;
    WeakReference<Context> contextRef;
    private RecyclerView applyNowCampaignRecyclerView;
    SummaryScreenSimilarCampaignAdapter adapter;
    /**
     * Handed to the adapter by reference, so appending here and then notifying the adapter is how
     * rows appear; it starts empty, so the list shows nothing until a response arrives.
     */
    private ArrayList<SummaryScreenSimilarCampaign> modelListApplyNowCampaignApplied = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_screen_apply_now);
        backButton   =  findViewById(R.id.ivBackButton);


        rootLayout =  findViewById(R.id.coordinatorLayout);
        errorText          = findViewById(R.id.error);
        progressBar        = findViewById(R.id.homeprogress);

        applyNowCampaignRecyclerView = findViewById(R.id.list_of_similar_campaign);

        // Points at this activity, so each get() during onCreate returns the live activity.
        contextRef = new WeakReference<Context>(SummaryScreenApplyNow.this);
        // One Volley queue per activity instance, shut down in onDestroy.
        requestQueue = Volley.newRequestQueue(contextRef.get());
        userId = SharedPrefManager.getInstance(contextRef.get()).getUserID();
        viralSenaStatus = SharedPrefManager.getInstance(contextRef.get()).getViralSenaStatus();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleHeader =  findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Adda");
        titleHeader.setVisibility(View.VISIBLE);


        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(contextRef.get());
        applyNowCampaignRecyclerView.setLayoutManager(layoutManager);

        applyNowCampaignRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // add a divider after each item for more clarity
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(contextRef.get(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider with the sk_line1 drawable between vertical rows.
        dividerItemDecoration.setDrawable(contextRef.get().getResources().getDrawable(R.drawable.sk_line1));
        applyNowCampaignRecyclerView.addItemDecoration(dividerItemDecoration);


        // The adapter is built on the still-empty list, and the response listener fills that same
        // list.
        adapter = new SummaryScreenSimilarCampaignAdapter(modelListApplyNowCampaignApplied, contextRef.get());
        applyNowCampaignRecyclerView.setAdapter(adapter);


        // Shows the loading state before the request is queued; every response and error path
        // below hides the progress bar again.
        if (haveNetwork()){
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.INVISIBLE);
            CampaignPosts();

        }else if(!haveNetwork()){
            // Without a network no request is made and errorText keeps its layout state;
            // setDuration(5000) overrides LENGTH_LONG so the snackbar stays for five seconds.
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG)
                    .setDuration(5000)
                    .show();
        }
    }

    /**
     * Builds the JSON body from a map, so it has the form {"id": userId, "vStatus":
     * viralSenaStatus}, and queues the request; results arrive later in the listeners below.
     */
    private void CampaignPosts() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",userId);
        params.put("vStatus",viralSenaStatus);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://203.0.113.10/api/campaign/list", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login",""+response);
                            // getInt and getString throw when a key is missing, which jumps to the
                            // catch block and shows "Server not responding".
                            int returnCode = response.getInt("ReturnCode");
                            // The value is discarded, but the call still requires "ReturnMessage"
                            // to be present.
                            response.getString("ReturnMessage");
                            String returnToken = response.getString("ReturnToken");

                            // Only ReturnCode 1 takes the data path; any other code shows "No
                            // Active Campaign Found".
                            if (returnCode == 1){
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                JSONArray camapaignArray = returnData.getJSONArray("Campaigns");
                                // An empty "Campaigns" array shows "No Records Available" instead
                                // of rows.
                                if (camapaignArray.length() != 0){
                                    errorText.setVisibility(View.INVISIBLE);

                                    for ( int i =0; i<camapaignArray.length();i++){
                                        JSONObject similarCampaignObject = camapaignArray.getJSONObject(i);
                                        campaignId = similarCampaignObject.getString("Id");
                                        campaignTitle = similarCampaignObject.getString("Title");
                                        companyName = similarCampaignObject.getString("CompanyName");
                                        // The count gets a suffix, so a value of "3" is shown as
                                        // "3 required".
                                        requiredInfluencer = similarCampaignObject.getString("RequiredInfluencer") +" required";
                                        imageUrl = similarCampaignObject.getString("Image");
                                        // "Image" holds a relative path, so it is prefixed with
                                        // the server's base address to form a full URL.
                                        imageUrl = "https://203.0.113.10/"+imageUrl;

                                        Log.d("camId",campaignId);

                                        // The list is not cleared first; it starts empty in each
                                        // new activity, and onCreate runs this request once.
                                        modelListApplyNowCampaignApplied.add(new SummaryScreenSimilarCampaign(campaignId,campaignTitle,companyName,imageUrl,requiredInfluencer));
                                        // The adapter is told to refresh after each append, so
                                        // rows appear as they are parsed.
                                        adapter.notifyDataSetChanged();

                                    }
                                    Log.d("ver",returnToken);
                                }
                                else{
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Records Available");
                                }
                            }else{
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("No Active Campaign Found");
                            }

                        } catch (Exception e) {
                            // Any JSON failure lands here, including one partway through the loop,
                            // and rows added before the failure stay in the list.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server not responding");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs when Volley cannot complete the request, so no rows are added and only the
                // failure message shows.
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");
            }
        });
        requestQueue.add(jsObjRequest);
    }
    @Override
    protected void onDestroy() {
        // The queue is stopped before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Returns true if any network entry of type WIFI or MOBILE reports connected. For example,
     * WIFI disconnected and MOBILE connected gives false || true = true, while only other network
     * types connected gives false.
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
