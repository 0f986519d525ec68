/*
 * Shows the questions and answers of one report for the signed-in user. onCreate reads the report
 * id from the launching intent and the user id from SharedPrefManager, binds the RecyclerView to
 * modelList through the adapter, and then, only when a WIFI or MOBILE connection is up, sends both
 * ids to the server through a Volley queue. The response callback appends rows to modelList and
 * refreshes the adapter, or shows a message in errorText. Every path, including the no-network
 * one, hides the progress bar. onDestroy stops the queue that onCreate created.
 */
package com.priderio.influencersadda.singleReportDetails;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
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
import com.priderio.influencersadda.adapter.SingleReportRowAdapter;
import com.priderio.influencersadda.model.SingleReportRow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleReportDetails extends AppCompatActivity {

        /**
         * After a response, questionId, reportQuestion and answer hold the values of the last row
         * parsed.
         */
        RecyclerView recyclerView;
        private SingleReportRowAdapter adapter;
        TextView errorText,titleHeader;
        ImageView backButton;
        String userId;
        String reportId;
        private WeakReference<Context> cReference;
        RequestQueue requestQueue;
        String questionId;
        String reportQuestion;
        String answer;
        ProgressBar progressBar;
        RelativeLayout relativeLayout;
        ConnectivityManager connectivityManager;
        /**
         * Shared with the adapter: rows added here appear only after notifyDataSetChanged is
         * called.
         */
        private ArrayList<SingleReportRow> modelList = new ArrayList<>();

        /**
         * Returns true if any network the ConnectivityManager reports is connected and has the
         * type name WIFI or MOBILE, compared ignoring case. A connected network of any other type,
         * such as ethernet, counts as no network.
         */
        private boolean haveNetwork() {
            boolean have_WIFI = false;
            boolean have_MobileData = false;
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : networkInfos) {
                if (info.getTypeName().equalsIgnoreCase("WIFI")) if (info.isConnected()) have_WIFI = true;
                if (info.getTypeName().equalsIgnoreCase("MOBILE")) if (info.isConnected()) have_MobileData = true;
            }
            return have_MobileData || have_WIFI;
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.user_single_report_history);


            // The request queue, the preferences lookup and the adapter are all built from this
            // reference's target.
            cReference = new WeakReference<Context>(this);
            requestQueue = Volley.newRequestQueue(cReference.get());

            userId = SharedPrefManager.getInstance(cReference.get()).getUserID();

            Bundle extras = getIntent().getExtras();

            // The intent must carry a "ReportId" extra; it is sent to the server as "Rid".
            reportId = extras.getString("ReportId");

            //Toolbar
            backButton= findViewById(R.id.ivBackButton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleHeader = findViewById(R.id.tvTitleHeader);
            titleHeader.setText("Single Report");
            titleHeader.setVisibility(View.VISIBLE);


            errorText= findViewById(R.id.error);

            relativeLayout = findViewById(R.id.relative);

            progressBar = findViewById(R.id.homeprogress);
            progressBar.setVisibility(View.VISIBLE);

            recyclerView = findViewById(R.id.list_of_reportQuestions);
            LinearLayoutManager layoutManager = new LinearLayoutManager(cReference.get());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
            recyclerView.setHasFixedSize(true);

            // The adapter is given modelList itself, so later additions to the list need no new
            // adapter.
            adapter = new SingleReportRowAdapter(modelList,cReference.get());
            recyclerView.setAdapter(adapter);

            // With no network, no request is sent: the spinner is hidden and a Snackbar is shown.
            // Its 5000 ms duration replaces LENGTH_LONG.
            if (haveNetwork()) {
                singleReportQuestion();
            }
            else if(!haveNetwork()){
                progressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
            }
        }



        //-----single_report_question----------
        private void singleReportQuestion(){

            // The request body has two keys, "Rid" for the report and "Uid" for the user.
            Map<String, String> params = new HashMap<>();
            params.put("Rid", reportId);
            params.put("Uid", userId);
            JSONObject parameters = new JSONObject(params);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/report/questionanswer", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        Log.d("login", ""+response);
                        // A ReturnCode of 1 means success, and any other code shows the server's
                        // ReturnMessage. A missing key makes getInt or getString throw, which
                        // leads to the catch block.
                        int returnCode= response.getInt("ReturnCode");
                        String returnMessage= response.getString("ReturnMessage");

                        if (returnCode ==1) {
                            JSONObject returnData = response.getJSONObject("ReturnData");
                            JSONArray reports = returnData.getJSONArray("CampaignUserReport");

                            // An empty CampaignUserReport array is a success with nothing to list,
                            // so it shows "No Records Available".
                            if (reports.length()==0){

                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText("No Records Available");
                            }else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.INVISIBLE);

                                // Each array element becomes one row. For example, three elements
                                // add three rows and refresh the adapter three times.
                                for (int i = 0; i < reports.length(); i++) {

                                    JSONObject reportObject = reports.getJSONObject(i);

                                    // getString throws if an element lacks Qid, ReportQuestion or
                                    // Answer. Rows added before that element stay in the list, and
                                    // the catch block shows its error text.
                                    questionId = reportObject.getString("Qid");
                                    reportQuestion = reportObject.getString("ReportQuestion");
                                    answer = reportObject.getString("Answer");

                                    modelList.add(new SingleReportRow(questionId,reportQuestion,answer));
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        }else {
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(returnMessage);

                        }

                    }catch (Exception e){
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
            } );
            // The request runs asynchronously; its results reach the UI only through the two
            // listeners above.
            requestQueue.add(jsonObjectRequest);
        }

        @Override
        protected void onDestroy() {
            // Each activity instance creates its own queue in onCreate, so it is stopped here when
            // the screen is destroyed.
            requestQueue.stop();
            super.onDestroy();
        }

}
