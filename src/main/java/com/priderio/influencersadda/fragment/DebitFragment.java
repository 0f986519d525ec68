/*
 * Shows the signed-in user's debit transactions in a swipe-to-refresh list, grouped under one
 * header row per key of the server's wallet reply. onCreateView wires the views, reads the user
 * id, builds a fresh request queue and adapter over the shared modelList, then calls loadDebits.
 * loadDebits posts the user id, and its listener appends rows to modelList and notifies the
 * adapter. onRefresh empties the list and loads again, and onDestroyView stops the queue created
 * in onCreateView.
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
 * Use the {@link DebitFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DebitFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list for the adapter; it is an instance field, so it outlives the view and must be
     * cleared whenever the view is rebuilt.
     */
    RecyclerView transactionList;
    private AllTranscationAdapter adapter;

    /**
     * Scratch values reused for each row while a reply is parsed, not state kept between loads.
     */
    private String CampaignStatus,CampaignTitle,CampaignEarnedValues;
    /**
     * Weak handle on the hosting activity, read once in onCreateView to build the queue,
     * preferences and adapter.
     */
    WeakReference<Context> activityReference;
    RequestQueue requestQueue;
    String userId;
    private ArrayList<AllTranscation> modelList = new ArrayList<>();
    TextView errorText;
    SwipeRefreshLayout refreshLayout;
    private Context context;
    private ProgressBar progressBar;

    public DebitFragment() {
        // Required empty public constructor
    }

    /**
     * Sends one wallet request for userId and, on success, appends a header row per key followed
     * by only that key's debit rows; callers must clear modelList first or rows are duplicated.
     */
    private void loadDebits() {

        HashMap<String,String> jsonParams = new HashMap<>();
        // userId is set in onCreateView, so this must not run before the view exists.
        jsonParams.put("MId",userId);
        JsonObjectRequest jsonBody = new JsonObjectRequest("https://203.0.113.10//api/wallet",new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {

                        try {
                            Log.d("login",""+jsonObject);
                            // Hidden before any parsing, so a malformed reply caught below still
                            // leaves the spinner off.
                            progressBar.setVisibility(View.INVISIBLE);
                            String message=jsonObject.getString("ReturnMessage");
                            int getCode=jsonObject.getInt("ReturnCode");

                            // Only ReturnCode 1 is treated as success; any other code shows the
                            // server's ReturnMessage instead.
                            if (getCode==1){
                                errorText.setVisibility(View.INVISIBLE);
                                JSONObject returnData=jsonObject.getJSONObject("ReturnData");
                                Iterator<String> keyIter  = returnData.keys();
                                while (keyIter.hasNext()) {
                                    String curKey = keyIter.next();
                                    // Every row gets the same fixed status and title text; only
                                    // the key and amount vary.
                                    CampaignStatus="Campaign Completed";
                                    CampaignTitle="SampleBrand";
                                    // header entry for this key, followed by its transactions
                                    modelList.add(new AllTranscation(curKey,"0","0","0","0"));
                                    adapter.notifyDataSetChanged();


                                    // Throws if the key's value is not an array, ending the whole
                                    // parse in the catch below, with rows already added kept.
                                    JSONArray jsonArray =returnData.getJSONArray(curKey);
                                    for (int i=0;i<jsonArray.length();i++){
                                        // get json Obj of Json Array with index i
                                        JSONObject jsonObj=jsonArray.getJSONObject(i);
                                        // Amount is read before the type check, so a missing
                                        // Amount fails even for non-debit entries.
                                        CampaignEarnedValues=jsonObj.getString("Amount");
                                        String PaymentType=jsonObj.getString("PaymentType");
                                        if (!PaymentType.equals("0")) continue;   // this tab lists debits only

                                        if (PaymentType.equals("1"))
                                        {
                                            CampaignEarnedValues="+"+CampaignEarnedValues;
                                        }
                                        if (PaymentType.equals("0"))
                                        {
                                            // A debit amount of "250" is shown as "-250".
                                            CampaignEarnedValues="-"+CampaignEarnedValues;
                                        }

                                        // add the extracted value inside the model class
                                        modelList.add(new AllTranscation(curKey,CampaignStatus,CampaignTitle,CampaignEarnedValues,"1"));
                                        adapter.notifyDataSetChanged();


                                    }
                                    // Example: key with entries of types "1" and "1" leaves the
                                    // header (view "0") last, so it is removed; a key with one
                                    // type "0" entry ends on a debit row (view "1") and keeps its
                                    // header.
                                    if (modelList.get(modelList.size() - 1).getCampaignView().equals("0")) {
                                        modelList.remove(modelList.size() - 1);   // a day without debits keeps no header
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }else {

                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(message);
                            }



                        }catch (Exception e){
                            e.printStackTrace();

                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Any network or server error hides the spinner and shows a fixed connection
                // message, whatever the cause.
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");

            }
        });
        // The reply is handled later through the listeners above, so this method returns before
        // modelList changes.
        requestQueue.add(jsonBody);

    }


    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment DebitFragment.
     */
    public static DebitFragment newInstance(String param1, String param2) {
        // The arguments are ignored; the bundle is empty and nothing reads it.
        DebitFragment fragment = new DebitFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_all_transcation, container, false);
        progressBar =rootView.findViewById( R.id.homeprogress);
        refreshLayout =rootView.findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);
        errorText = rootView.findViewById(R.id.error);

        transactionList=rootView.findViewById(R.id.list_of_pending);

        // The reference is dereferenced immediately; if the fragment is not attached, getActivity
        // is null and the calls below receive null.
        activityReference=new WeakReference<>(getActivity());
        // A new queue is created on every view creation and stopped in onDestroyView, so each view
        // has its own queue.
        requestQueue = Volley.newRequestQueue(activityReference.get());
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(activityReference.get());
        // Stored for loadDebits, which sends it as the "MId" value.
        userId =sharedPrefManager.getUserID();


        // Stays visible until a reply or an error arrives.
        progressBar.setVisibility(View.VISIBLE);


        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        transactionList.setLayoutManager(layoutManager);
        transactionList.setItemAnimator(new DefaultItemAnimator());

        // Drops rows left from a previous view of this same fragment instance before the new
        // adapter shows them.
        modelList.clear();

        // The adapter receives the same list object, so rows appended later appear after
        // notifyDataSetChanged.
        adapter = new AllTranscationAdapter(modelList,activityReference.get());
        transactionList.setAdapter(adapter);

        Log.d("called","approve");

        loadDebits();
        return rootView;
    }

    @Override
    public void onRefresh() {

        // The empty list is shown at once; the new rows arrive when the reply is handled.
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();

        loadDebits();

            // The swipe spinner stops as soon as the request is queued; the progress bar shows the
            // load state instead.
            refreshLayout.setRefreshing(false);

    }

    @Override
    public void onDestroyView() {
        // The queue is stopped before the superclass tears the view down.
        requestQueue.stop();   // no reply reaches the views after they are gone
        super.onDestroyView();
    }
}
