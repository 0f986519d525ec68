/*
 * Shows the reports a user has filed for one campaign, fetched from the server and laid out in a
 * three-column grid. onCreate binds the views, reads the user id from shared preferences and the
 * campaign id from the launching Intent, and attaches the adapter to the empty modelList. If WiFi
 * or mobile data is connected, it shows the progress bar and calls userReportHistory. That method
 * posts both ids and, on reply, appends rows to the same modelList the adapter holds, so each add
 * followed by notifyDataSetChanged appears in the grid. Every reply path hides the progress bar
 * and uses errorText for empty, refused, malformed or failed results.
 */
package com.priderio.influencersadda.user_reports_history;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.priderio.influencersadda.adapter.UserReportsListAdapter;
import com.priderio.influencersadda.model.UserReportsList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserReportsHistory extends AppCompatActivity {

    private RecyclerView recyclerView;

    private UserReportsListAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; this class only clears it or appends to
     * it and never replaces it, so the adapter always sees the current rows.
     */
    private ArrayList<UserReportsList> modelList = new ArrayList<>();
    /**
     * Weak reference to this activity, used as the Context for the request queue, preferences and
     * adapter; each get() here runs inside onCreate, while the activity is alive.
     */
    private WeakReference<Context> cReference;

    RequestQueue requestQueue;
    ImageView backButton;
    TextView titleText;
    /**
     * userId and campaignId are set once in onCreate; the four report fields are scratch values
     * overwritten for every JSON entry before its row is built.
     */
    String userId,campaignId,reportId,reportNumber,reportDate,reportStatus;
    RelativeLayout relativeLayout;
    ProgressBar progressBar;
    ConnectivityManager connectivityManager;
    TextView errorText;



    /**
     * Returns true when any network entry whose type name is WIFI or MOBILE, case ignored, reports
     * connected; entries of any other type are ignored, so a device linked only by another kind of
     * network counts as offline.
     */
    private boolean haveNetwork(){
        boolean have_WIFI=false;
        boolean have_MobileData=false;

        connectivityManager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos=connectivityManager.getAllNetworkInfo();
        for(NetworkInfo info : networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI")){
                if(info.isConnected())
                    have_WIFI=true;
            }
            if(info.getTypeName().equalsIgnoreCase("MOBILE")){
                if(info.isConnected())
                    have_MobileData=true;
            }

        }
        return have_WIFI ||have_MobileData;
    }


    /**
     * Sends userId under Uid and campaignId under Cid as a JSON body and handles the reply
     * asynchronously; both ids must already be set, which holds because onCreate reads them before
     * its only call here.
     */
    private void userReportHistory(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("Uid", userId);
        params.put("Cid", campaignId);

        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest request=new JsonObjectRequest("https://203.0.113.10/api/report/list",parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            Log.d("login",""+response);
                            // ReturnCode 1 means success; any other code shows ReturnMessage as
                            // the error text. A missing key throws a JSONException, which goes to
                            // the catch below.
                            int returnCode=response.getInt("ReturnCode");
                            String returnMessage=response.getString("ReturnMessage");
                            if(returnCode==1) {
                                progressBar.setVisibility(View.INVISIBLE);


                                JSONObject jsonObject=response.getJSONObject("ReturnData");
                                JSONArray jsonArray = jsonObject.getJSONArray("Reports");
                                // An empty Reports array leaves the grid empty and shows the
                                // no-records message instead.
                                if(jsonArray.length()==0){
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Records Available");
                                }else {

                                    errorText.setVisibility(View.INVISIBLE);


                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);
                                        reportId = object.getString("ReportId");
                                        reportNumber = object.getString("ReportNumber");
                                        reportDate = object.getString("ReportDate");
                                        reportStatus = object.getString("ReportStatus");

                                        // The status is compared as a string: "1" becomes "Avail",
                                        // and any other value, such as "0" or "2", becomes
                                        // "Missing".
                                        if (reportStatus.equals("1")) {
                                            reportStatus = "Avail";

                                        } else {
                                            reportStatus = "Missing";
                                        }


                                        modelList.add(new UserReportsList(
                                                reportId,
                                                reportNumber,
                                                reportDate,
                                                reportStatus

                                        ));
                                        // The adapter is notified after each append, so the grid
                                        // refreshes once per row.
                                        adapter.notifyDataSetChanged();

                                    }
                                }


                            }else {
                                progressBar.setVisibility(View.INVISIBLE);

                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);

                            }
                        }catch (Exception e){
                            // Any parse failure, such as a missing ReturnData, Reports or report
                            // field, is shown as a server problem after the progress bar is
                            // hidden.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");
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
        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reports_history);


        cReference = new WeakReference<>(this);
        requestQueue = Volley.newRequestQueue(cReference.get());
        userId = SharedPrefManager.getInstance(cReference.get()).getUserID();
        // The launching Intent must carry extras with a campaignId string; if it has no extras at
        // all, getExtras() returns null and this line throws.
        campaignId=getIntent().getExtras().getString("campaignId");

        errorText= findViewById(R.id.error);

        progressBar= findViewById(R.id.homeprogress);
        relativeLayout= findViewById(R.id.relative);


        backButton= findViewById(R.id.ivBackButton);
        recyclerView= findViewById(R.id.list_of_reports) ;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText= findViewById(R.id.tvTitleHeader);
        titleText.setText("User Reports");
        titleText.setVisibility(View.VISIBLE);

        // The grid uses three columns. The adapter is built over modelList before any data
        // arrives, so the request callback only needs to append rows and notify.
        recyclerView.setLayoutManager(new GridLayoutManager(cReference.get(),3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        modelList.clear();
        adapter = new UserReportsListAdapter(modelList, cReference.get());
        recyclerView.setAdapter(adapter);

        // Without a connection no request is sent and only a snackbar appears; the else branch is
        // reached only when the first check fails, and it queries connectivity a second time.
        if(haveNetwork()) {

            progressBar.setVisibility(View.VISIBLE);
            userReportHistory();



        }else if(!haveNetwork()){
            // setDuration(5000) overrides LENGTH_LONG, so the snackbar stays for five seconds.
            Snackbar.make(relativeLayout,"Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so requests still
        // waiting in the queue are not sent after it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
