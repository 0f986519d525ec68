/*
 * Lists campaigns with their report counts for the user id stored in SharedPrefManager, fetched
 * from a server over Volley. onCreate wires the views, attaches a ReportsAdapter over modelList
 * and, only when haveNetwork finds a connected Wi-Fi or mobile network, calls
 * ApprovedCampaignReportList. That method posts the user id, and its response handler turns each
 * returned campaign into a Reports entry in modelList and then notifies the adapter. Any failure
 * ends with the progress bar hidden and a message in errorView or a Snackbar, and onDestroy stops
 * the request queue.
 */
package com.priderio.influencersadda.past_reports;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.priderio.influencersadda.adapter.ReportsAdapter;
import com.priderio.influencersadda.model.Reports;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsActivity extends AppCompatActivity {
    RecyclerView reportsList;
    RelativeLayout reportsLayout;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    TextView errorView;
    ImageView backButton;
    TextView titleView;
    String userId;
    ConnectivityManager connectivityManager;
    /**
     * Scratch values rewritten for each campaign in the response loop; after the loop they hold
     * only the last campaign's data.
     */
    String campaignId,campaignTitle,campaignStatus,totalReports,endsIn,imageUrl,companyName;
    /**
     * Passed to ReportsAdapter in onCreate; the response handler appends to it and then calls
     * notifyDataSetChanged so the list redraws.
     */
    private ArrayList<Reports> modelList = new ArrayList<Reports>();
    WeakReference<Context> contextRef;
   private ReportsAdapter adapter;
    private Context context;



    /**
     * Queues the request and returns at once. The listeners below run later, when Volley delivers
     * the result, and update the views directly.
     */
    private void ApprovedCampaignReportList() {
        Map<String, String> params = new HashMap<>();
        params.put("Uid", userId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                ("https://203.0.113.10/api/report/campaigns", new JSONObject(params), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            // getInt throws if ReturnCode is missing or not numeric, which drops
                            // into the catch block and shows the server-down message.
                            int return_code = response.getInt("ReturnCode");
                            String return_message = response.getString("ReturnMessage");
                            // Only code 1 counts as success. Any other code hides the progress bar
                            // and shows the server's ReturnMessage as is.
                            if (return_code == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONObject ReturnData = response.getJSONObject("ReturnData");
                                JSONArray array = ReturnData.getJSONArray("Campaigns");
                                int count = 0;
                                if (array.length() == 0) {
                                    errorView.setVisibility(View.VISIBLE);
                                    errorView.setText("No Records Available");
                                } else {
                                    errorView.setVisibility(View.INVISIBLE);
                                    while (count < array.length()) {
                                        // Every key below is read with a throwing getter, so one
                                        // campaign missing a key stops the loop. Entries added
                                        // before it stay in the list, and the catch block shows
                                        // its message above them.
                                        JSONObject object = array.getJSONObject(count);
                                        campaignId = object.getString("Id");
                                        companyName=object.getString("CompanyName");
                                        campaignTitle = object.getString("Title");
                                        campaignStatus = object.getString("Status");
                                        // Status "1" becomes "Active"; any other text, such as "0"
                                        // or "2", becomes "Completed".
                                        if(campaignStatus.equals("1")){
                                            campaignStatus = "Active";
                                        }else {
                                            campaignStatus = "Completed";
                                        }
                                        totalReports = object.getString("TotalReports");
                                        imageUrl = object.getString("Image");
                                        endsIn = object.getString("EndsIn");
                                        // Image holds a relative path that is joined to the server
                                        // root, so "img/a.png" becomes that root followed by
                                        // "img/a.png".
                                        imageUrl = "https://203.0.113.10/"+imageUrl;
                                        modelList.add(new Reports(campaignId, campaignTitle,companyName, campaignStatus, totalReports,endsIn, imageUrl));
                                        // Called once per added item, so N campaigns trigger N
                                        // full refreshes of the adapter.
                                        adapter.notifyDataSetChanged();
                                        count++;
                                    }
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(return_message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("Server down try after some time");
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley routes both transport failures and error responses here, and
                        // every cause shows the same text.
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Internet connection failed");
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_reports);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the header back icon through onBackPressed so both back paths behave the
                // same.
                ReportsActivity.this.onBackPressed();
            }
        });
        titleView = findViewById(R.id.tvTitleHeader);
        titleView.setText("My Reports");
        titleView.setVisibility(View.VISIBLE);
        reportsLayout= findViewById(R.id.reportsRelative);
        contextRef = new WeakReference<Context>(ReportsActivity.this);
        reportsList = findViewById(R.id.list_of_reports);
        progressBar= findViewById(R.id.homeprogress);
        // userId must be set before ApprovedCampaignReportList runs, because that method builds
        // its request body from it.
        userId= SharedPrefManager.getInstance(contextRef.get()).getUserID();
        errorView= findViewById(R.id.error);
        progressBar.setVisibility(View.VISIBLE);
        requestQueue = Volley.newRequestQueue(contextRef.get());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contextRef.get());
        reportsList.setLayoutManager(linearLayoutManager);
        reportsList.setItemAnimator(new DefaultItemAnimator());
        modelList.clear();
        // The adapter must exist before the request is sent, since the response handler calls
        // adapter.notifyDataSetChanged. A null adapter there would throw inside the try block and
        // show the server-down message.
        adapter = new ReportsAdapter(modelList, contextRef.get());
        reportsList.setAdapter(adapter);
        if (haveNetwork()) {
            ApprovedCampaignReportList();
        }else if (!haveNetwork()) {
            // No request is sent without a connected network, so the progress bar shown above is
            // hidden here rather than by a response handler.
            progressBar.setVisibility(View.INVISIBLE);
            // setDuration(5000) overrides LENGTH_LONG, so the notice stays for five seconds.
            Snackbar.make(reportsLayout, "Internet not available",Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Returns true when any listed network whose type name is WIFI or MOBILE is connected. Entries
     * with any other type name are ignored, so only those two kinds let the request go out.
     */
    private boolean haveNetwork(){
        boolean have_WIFI=false;
        boolean have_MobileData=false;
        connectivityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos=connectivityManager.getAllNetworkInfo();
        for(NetworkInfo info:networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI"))
                if(info.isConnected()) have_WIFI=true;
            if(info.getTypeName().equalsIgnoreCase("MOBILE"))
                if(info.isConnected())
                    have_MobileData=true;
        }
        return have_WIFI||have_MobileData;
    }

}
