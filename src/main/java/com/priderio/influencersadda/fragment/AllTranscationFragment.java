/*
 * Shows the user's wallet transactions, grouped under the keys of the server reply, with
 * swipe-to-refresh. onCreateView creates a Volley queue, reads the user id, binds an
 * AllTranscationAdapter to modelList and calls loadTransactions; onRefresh empties the list and
 * calls it again. The reply's ReturnData object is walked key by key. For each key it adds one
 * marker row, then one row per transaction in that key's array, all into the shared modelList.
 * errorView shows the server message for a ReturnCode other than 1 and a fixed text on network
 * failure.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllTranscationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    WeakReference<Context> contextReference;
    RequestQueue requestQueue;
    TextView errorView;
    String userId;

    RecyclerView recyclerView;
    private AllTranscationAdapter adapter;
    private ProgressBar progressBar;
    private Context context;
    /**
     * Shared with the adapter by reference; rows for every key go into this one flat list, in the
     * order they are read.
     */
    private ArrayList<AllTranscation> modelList = new ArrayList<AllTranscation>();
    /**
     * Scratch fields reassigned for every row in the reply loop.
     */
    private String CampaignStatus, CampaignTitle, CampaignEarnedValues;
    SwipeRefreshLayout swipeRefreshLayout;
    public AllTranscationFragment() {
        // Required empty public constructor
    }

    public static AllTranscationFragment newInstance(String param1, String param2) {
        AllTranscationFragment fragment = new AllTranscationFragment();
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
        View view = inflater.inflate(R.layout.fragment_all_transcation, container, false);
        progressBar= view.findViewById(R.id.homeprogress);

        swipeRefreshLayout= view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        errorView= view.findViewById(R.id.error);
        recyclerView = view.findViewById(R.id.list_of_pending);
        contextReference=new WeakReference<>(getActivity());
        requestQueue= Volley.newRequestQueue(contextReference.get());
        userId= SharedPrefManager.getInstance(contextReference.get()).getUserID();
        progressBar.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Drops rows kept from an earlier view of this same instance before the adapter is bound.
        modelList.clear();
        adapter = new AllTranscationAdapter(modelList,contextReference.get());
        recyclerView.setAdapter(adapter);
        Log.d("called", "approve");
        loadTransactions();
        return view;
    }
    /**
     * Clears the list and notifies the adapter before the new request, so the list stays empty
     * while it loads. The swipe spinner stops immediately, and only the progress bar tracks the
     * request.
     */
    @Override
    public void onRefresh() {
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        loadTransactions();
        swipeRefreshLayout.setRefreshing(false);

    }
    /**
     * Sends MId as the JSON body to the wallet endpoint. With ReturnCode 1, every value in
     * ReturnData must be an array of objects that each hold Amount and PaymentType.
     */
    private void loadTransactions() {

        String url ="https://203.0.113.10//api/wallet";
        Map<String, String> params = new HashMap<String, String>();
        params.put("MId", userId);

        JSONObject payload = new JSONObject(params);

        JsonObjectRequest postRequest = new JsonObjectRequest(url, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            // Hidden before parsing, so it clears for any reply, including one
                            // that then fails to parse.
                            progressBar.setVisibility(View.INVISIBLE);
                            // Both ReturnMessage and ReturnCode are required; if either is
                            // missing, the catch is reached and the error view is left unchanged.
                            String message = response.getString("ReturnMessage");
                            int code = response.getInt("ReturnCode");
                            if (code == 1) {
                                errorView.setVisibility(View.INVISIBLE);
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                // Each key of ReturnData is one group. An empty ReturnData adds no
                                // rows and leaves the list blank with the error view hidden.
                                Iterator<String> iter = returnData.keys();
                                while (iter.hasNext()) {
                                    CampaignStatus = "Campaign Completed";
                                    CampaignTitle = "FindMyProperty";
                                    String key = iter.next();
                                    // Marker row for the key: the last argument is "0" here and
                                    // "1" on each transaction row below, and the other fields here
                                    // are set to "0".
                                    modelList.add(new AllTranscation(key, "0", "0", "0", "0"));
                                    adapter.notifyDataSetChanged();
                                    // A key whose array is empty still gets its marker row, with
                                    // nothing under it.
                                    JSONArray transactions = returnData.getJSONArray(key);
                                    for (int i = 0; i < transactions.length(); i++) {
                                        JSONObject object = transactions.getJSONObject(i);
                                        CampaignEarnedValues = object.getString("Amount");
                                        String PaymentType = object.getString("PaymentType");
                                        // The sign comes from PaymentType: an Amount of 250 shows
                                        // "+250" with type "1" and "-250" with type "0", and any
                                        // other type leaves "250" unsigned.
                                        if (PaymentType.equals("1")) {
                                            CampaignEarnedValues = "+" + CampaignEarnedValues;
                                        }
                                        if (PaymentType.equals("0")) {
                                            CampaignEarnedValues = "-" + CampaignEarnedValues;
                                        }
                                        // Every transaction row carries the same fixed status and
                                        // title text, with the group key repeated as its first
                                        // value.
                                        modelList.add(new AllTranscation(key, CampaignStatus, CampaignTitle, CampaignEarnedValues,"1"));
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(message);
                            }
                        } catch (Exception e) {
                            // The exception is only logged; rows added before the failure stay in
                            // the list and no message is shown.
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
        requestQueue.add(postRequest);

    }


    @Override
    public void onDestroyView() {
        requestQueue.stop();   // no reply reaches the views after they are gone
        super.onDestroyView();
    }
}
