/*
 * Loads the user's wallet history and lists only the credit payments, grouped under a header row
 * for each key of the reply. onCreateView sets up the views, user id and request queue and calls
 * loadCredits. That method walks the returned object key by key, adds a header row for each key
 * and a row for each payment whose type is "1", and then removes a header left with no rows under
 * it. onRefresh empties the shared list and loads again, and onDestroyView stops the queue.
 */
package com.priderio.influencersadda.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.priderio.influencersadda.adapter.AllTranscationAdapter;
import com.priderio.influencersadda.model.AllTranscation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CreditFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;

    RequestQueue requestQueue;
    /**
     * Shared with the adapter, which renders this same list instance. Both header rows and credit
     * rows are stored in it, in display order.
     */
    private ArrayList<AllTranscation> modelList = new ArrayList<>();
    private AllTranscationAdapter adapter;
    private Context context;
    private ProgressBar progressBar;
    String userid;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Scratch values for the current row, overwritten on every loop pass.
     */
    private String CampaignTitle;
    private String CampaignStatus;
    private String CampaignEarnedValues;




    WeakReference<Context> contextReference;
    TextView errorView;



    public CreditFragment() {
        // Required empty public constructor
    }

    public static CreditFragment newInstance(String param1, String param2) {
        CreditFragment fragment = new CreditFragment();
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


        View v= inflater.inflate(R.layout.fragment_all_transcation, container, false);

        progressBar = v.findViewById(R.id.homeprogress);
        swipeRefreshLayout = v.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        errorView= v.findViewById(R.id.error);
        recyclerView= v.findViewById(R.id.list_of_pending);

        // Weak reference to the hosting activity, used for the request queue, prefs and the
        // adapter.
        contextReference=new WeakReference<Context>(getActivity());
        requestQueue = Volley.newRequestQueue(contextReference.get());
        userid = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        progressBar.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Cleared here because the list is a field that outlives the view. Without this, a rebuilt
        // view would append a second copy of the rows.
        modelList.clear();
        adapter=new AllTranscationAdapter(modelList,contextReference.get());
        recyclerView.setAdapter(adapter);
        Log.d("called","approve");
        loadCredits();

        return v;
    }


    /**
     * Posts the user id to the wallet endpoint and rebuilds modelList from the reply, one group of
     * rows per key of ReturnData.
     */
    private void loadCredits() {

        HashMap<String, String> params = new HashMap<>();
        // The request body is {"MId": userid}.
        params.put("MId", userid);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                "https://203.0.113.10//api/wallet", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", response + "");
                            // The spinner is hidden for any reply, before ReturnCode is checked.
                            progressBar.setVisibility(View.INVISIBLE);

                            String ReturnMessage = response.getString("ReturnMessage");
                            int ReturnCode = response.getInt("ReturnCode");
                            if (ReturnCode == 1) {
                                errorView.setVisibility(View.INVISIBLE);
                                JSONObject jsonObject = response.getJSONObject("ReturnData");
                                // ReturnData is an object whose keys label groups. Each key maps
                                // to an array of payment objects with Amount and PaymentType
                                // fields.
                                Iterator<String> keys = jsonObject.keys();

                                while( keys.hasNext() ) {
                                    // Every credit row gets the same fixed status and title text;
                                    // only the group key and the amount vary.
                                    CampaignStatus="Campaign Completed";
                                    CampaignTitle="FindMyProperty";
                                    String getDate = keys.next();
                                    // Header row for this key, marked by "0" as its last field,
                                    // while payment rows below use "1".
                                    modelList.add(new AllTranscation(getDate, "0", "0", "0", "0"));
                                    adapter.notifyDataSetChanged();
                                    JSONArray dataArr=jsonObject.getJSONArray(getDate);

                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject Details = dataArr.getJSONObject(i);
                                        // Amount is read before the type filter, so an entry
                                        // without Amount throws even when it would be skipped.
                                        CampaignEarnedValues = Details.getString("Amount");
                                        String PaymentType=Details.getString("PaymentType");
                                        if (!PaymentType.equals("1")) continue;   // this tab lists credits only
                                        if(PaymentType.equals("1")){
                                            CampaignEarnedValues="+"+CampaignEarnedValues;
                                        }
                                        if(PaymentType.equals("0")){
                                            CampaignEarnedValues="-"+CampaignEarnedValues;
                                        }



                                        // Example: a key holding {Amount "50", PaymentType "1"}
                                        // and {Amount "20", PaymentType "0"} yields its header row
                                        // plus one row showing "+50".
                                        modelList.add(new AllTranscation(getDate,CampaignStatus, CampaignTitle,CampaignEarnedValues,"1"));
                                        adapter.notifyDataSetChanged();

                                    }
                                    // If the last row is still this key's header, the inner loop
                                    // added no credit under it. The header is recognized by
                                    // getCampaignView returning the "0" it was built with.
                                    if (modelList.get(modelList.size() - 1).getCampaignView().equals("0")) {
                                        modelList.remove(modelList.size() - 1);   // a day without credits keeps no header
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else  {


                                errorView.setVisibility(View.VISIBLE);
                                // On a non-success ReturnCode, the server's own message is shown
                                // as the error text.
                                errorView.setText(ReturnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Internet connection failed");
                    }
                });
        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }


    @Override
    public void onRefresh() {

        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        // The list is emptied before the new request, so reloaded groups replace the old ones
        // instead of following them.
        loadCredits();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts dispatch of its requests; onCreateView builds a fresh queue if
        // the view is created again.
        requestQueue.stop();   // no reply reaches the views after they are gone
        super.onDestroyView();
    }
}
