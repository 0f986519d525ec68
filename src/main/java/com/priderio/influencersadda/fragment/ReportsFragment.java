/*
 * Lists the user's report campaigns. onCreateView binds the views, sets up a vertical list backed
 * by modelList, and at once sends the stored user id to the report-campaigns endpoint. Each entry
 * in the reply's Campaigns array becomes a Reports item appended to the shared list. An empty
 * array, a non-1 return code, a parse failure or a network error hides the progress bar and shows
 * a message in errorView. The request runs once per view creation, not on resume.
 */
package com.priderio.influencersadda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsFragment extends Fragment {

    TextView errorView;

    String userId;
    /**
     * Scratch fields overwritten for each campaign in turn. After a load they hold the values of
     * the last entry.
     */
    String campaignId;
    String companyName;
    String title;
    String status;
    String totalReports;
    String endsIn;
    String imageUrl;
    ProgressBar progressBar;
    private ReportsAdapter adapter;

    private RecyclerView recyclerView;
    /**
     * Same list instance the adapter holds. Appending here and notifying updates the visible list.
     */
    private ArrayList<Reports> modelList = new ArrayList<>();
    private RequestQueue requestQueue;
    private Context context;
    private WeakReference<Context> cReference;

    /**
     * Sends {"Uid": userId} and fills modelList from the reply. It relies on progressBar,
     * errorView, adapter and requestQueue having been bound in onCreateView.
     */
    private void ApprovedCampaignReportList() {


        HashMap params = new HashMap();
        params.put("Uid", userId);



        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/report/campaigns",new JSONObject(params), new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    Log.d("login",""+response);


                    int code = response.getInt("ReturnCode");
                    String responseMessage = response.getString("ReturnMessage");
                    // ReturnCode 1 is success. Any other code shows ReturnMessage in errorView.
                    if (code == 1) {

                        progressBar.setVisibility(View.INVISIBLE);


                        JSONObject returnData =  response.getJSONObject("ReturnData");

                        JSONArray campaigns = returnData.getJSONArray("Campaigns");
                        // A successful reply with no campaigns shows "No Records Available" rather
                        // than an empty list.
                        if(campaigns.length()==0) {

                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("No Records Available");
                        }

                        else {
                            errorView.setVisibility(View.INVISIBLE);

                            for (int i = 0; i < campaigns.length(); i++) {


                                JSONObject campaign = campaigns.getJSONObject(i);
                                campaignId= campaign.getString("Id");
                                companyName = campaign.getString("CompanyName");
                                title = campaign.getString("Title");
                                status = campaign.getString("Status");
                                // Status "1" is shown as Active, and any other value, including
                                // "0" or "2", is shown as Completed.
                                if(status.equals("1")){
                                    status = "Active";
                                } else {
                                    status = "Completed";
                                }
                                totalReports = campaign.getString("TotalReports");
                                imageUrl = campaign.getString("Image");
                                endsIn = campaign.getString("EndsIn");
                                // Image is a server-relative path, so the base URL is prepended
                                // before it is stored in the item.
                                imageUrl = "https://203.0.113.10/" + imageUrl;

                                modelList.add(new Reports(campaignId, title, companyName,status,totalReports,endsIn,imageUrl));

                                // Notifying inside the loop refreshes the whole list after every
                                // appended item.
                                adapter.notifyDataSetChanged();
                            }
                        }



                    }
                    else {

                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(responseMessage);
                    }
                }

                catch (Exception e) {

                    // A missing key or wrong type in any campaign ends the loop. Items already
                    // appended stay in the list.
                    e.printStackTrace();
                    progressBar.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText("Server down try after some time");

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley error, including a timeout or server error status, is reported as a
                // connection failure.
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("Internet connection failed");



            }
        });

        // Volley delivers the listener callbacks on the main thread, so they can update views
        // directly.
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Both parameters are ignored, and the fragment gets an empty argument bundle.
     */
    public static ReportsFragment newInstance(String param1, String param2) {
        ReportsFragment fragment = new ReportsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_reports, container, false);
        cReference = new WeakReference<Context>(getActivity());
        recyclerView = view.findViewById(R.id.list_of_reports);
        progressBar = view.findViewById(R.id.homeprogress);
        // userId must be read before ApprovedCampaignReportList runs below, because the request
        // body takes its value then.
        userId= SharedPrefManager.getInstance(cReference.get()).getUserID();
        errorView = view.findViewById(R.id.error);
        // The progress bar is made visible before the request, and every reply path hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);


        requestQueue = Volley.newRequestQueue(cReference.get());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Clearing before the adapter is built keeps a recreated view from showing the previous
        // items alongside the new reply.
        modelList.clear();
        adapter = new ReportsAdapter(modelList, cReference.get());
        recyclerView.setAdapter(adapter);


        // Called last, once views, adapter and queue exist, because the callbacks use all of them.
        ApprovedCampaignReportList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created for this view, and the next onCreateView creates a fresh one.
        requestQueue.stop();
    }
}
