/*
 * Shows a vertical list of campaigns fetched from the server for the logged-in user, with
 * swipe-to-refresh. onCreateView reads the user id and a status value from SharedPrefManager,
 * creates a Volley queue and an adapter bound to modelList, then calls CampaignPosts. onRefresh
 * empties the list and calls CampaignPosts again. The response listener appends one
 * CampaignVertical per campaign into the same modelList the adapter holds and notifies it. It
 * shows errorView text for an empty list, a ReturnCode other than 1, a parse failure or a network
 * error, and the queue is stopped in onDestroyView.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.VerticalCampaignAdapter;
import com.priderio.influencersadda.model.CampaignVertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener itself, so the swipe layout calls onRefresh on this fragment
 * directly.
 */
public class AddaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private VerticalCampaignAdapter adapter;
    private ProgressBar progressBar;
    private String  viralSenaStatus, userid, appName;
    private RecyclerView recyclerView;
    /**
     * Scratch fields overwritten for each campaign inside the response loop; afterwards they hold
     * only the last parsed item's values.
     */
    private String CampaignId, Title,RequiredInfluencer,AvaiableInfluencer,PostedDate;
    private String CampaignImage, CampaignCompanyImage;
    RequestQueue requestQueue;
    TextView errorView;
    /**
     * Shared with the adapter by reference, so adding to or clearing this list changes what the
     * adapter shows once it is notified.
     */
    private ArrayList<CampaignVertical> modelList = new ArrayList<CampaignVertical>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the hosting activity; it is read right after being set in onCreateView, while the
     * activity is attached.
     */
    private WeakReference<Context> cReference;
    public AddaFragment()
    {

    }


    public static AddaFragment newInstance(String param1, String param2) {
        AddaFragment fragment = new AddaFragment();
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
        View view = inflater.inflate(R.layout.fragment_adda, container, false);
        recyclerView = view.findViewById(R.id.list_of_builders);
        progressBar= view.findViewById(R.id.homeprogress);
        errorView= view.findViewById(R.id.error);
        // Stays visible until a reply or an error arrives; every branch of both listeners below
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        cReference = new WeakReference<Context>(getActivity());
        userid = SharedPrefManager.getInstance(cReference.get()).getUserID();
        viralSenaStatus =SharedPrefManager.getInstance(cReference.get()).getViralSenaStatus();
        // A new queue is made each time the view is created, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(cReference.get());
        swipeRefreshLayout= view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Drops rows kept in the field from an earlier view of this same fragment instance, so a
        // rebuilt view starts empty and is refilled by the request below.
        modelList.clear();
        adapter = new VerticalCampaignAdapter(modelList,cReference.get());
        recyclerView.setAdapter(adapter);
        CampaignPosts();
        return view;
    }

    @Override
    public void onDestroyView() {
        requestQueue.stop();
        super.onDestroyView();
    }

    /**
     * These lifecycle overrides only log under the tag fragment1 and then defer to the superclass.
     */
    @Override
    public void onDestroy() {
        Log.d("fragment1", "Destroy");
        super.onDestroy();
    }


    @Override
    public void onPause() {
        Log.d("fragment1", "Pasuse");
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Empties the list and notifies the adapter before requesting, so old rows disappear at
        // once. The swipe spinner is turned off right away, and the progress bar tracks the
        // request until a handler hides it.
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        CampaignPosts();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Sends id and vStatus as the JSON body to the campaign list endpoint and fills modelList from
     * the reply. Success needs ReturnCode 1 and a ReturnData object holding a Campaigns array.
     * Each element must have Id, Title, RequiredInfluencer, AvaiableInfluencer, Image, CompanyLogo
     * and CreatedDate; otherwise getString throws and the catch shows its message.
     */
    private void CampaignPosts() {
        String url = "https://203.0.113.10/api/campaign/list";
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", userid);
        params.put("vStatus", viralSenaStatus);
        JSONObject payload = new JSONObject(params);
        JsonObjectRequest postRequest = new JsonObjectRequest(url, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            int code = response.getInt("ReturnCode");
                            // Read before branching, so a reply without ReturnMessage fails into
                            // the catch even when ReturnCode is 1.
                            String error = response.getString("ReturnMessage");
                            if (code == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                JSONArray campaigns = returnData.getJSONArray("Campaigns");
                                // An empty Campaigns array still counts as success but shows a
                                // no-records message instead of rows.
                                if (campaigns.length()==0) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorView.setVisibility(View.VISIBLE);
                                    errorView.setText("No Records Available");
                                } else {
                                    errorView.setVisibility(View.INVISIBLE);
                                    for (int i = 0; i < campaigns.length(); i++) {
                                        JSONObject object = campaigns.getJSONObject(i);
                                        CampaignId = object.getString("Id");
                                        Title = object.getString("Title");
                                        RequiredInfluencer = object.getString("RequiredInfluencer");
                                        AvaiableInfluencer = object.getString("AvaiableInfluencer");
                                        // Turns the counts into display text; for example, a
                                        // RequiredInfluencer of 5 becomes "Number of Infuencers
                                        // required : 5".
                                        RequiredInfluencer = "Number of Infuencers required : "+RequiredInfluencer;
                                        AvaiableInfluencer = "Remaining Positions Available : "+AvaiableInfluencer;
                                        CampaignImage = object.getString("Image");
                                        CampaignCompanyImage = object.getString("CompanyLogo");
                                        PostedDate = object.getString("CreatedDate");
                                        // Image and logo values are joined to the server root, so
                                        // a value of "img/a.png" becomes the root URL followed by
                                        // "img/a.png".
                                        CampaignImage = "https://203.0.113.10/" + CampaignImage;
                                        CampaignCompanyImage = "https://203.0.113.10/" + CampaignCompanyImage;
                                        String[] goldenValues = PostedDate.split(" ");
                                        Log.d("camId", CampaignId);
                                        // Passes the full CreatedDate text unchanged as the posted
                                        // date.
                                        modelList.add(new CampaignVertical(CampaignId, CampaignImage,
                                                CampaignCompanyImage, RequiredInfluencer,AvaiableInfluencer, PostedDate,Title));
                                        // Because the adapter is notified inside the loop, a parse
                                        // failure part way through leaves the earlier items in the
                                        // list, with the catch's message shown as well.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else{
                                // Any ReturnCode other than 1 shows this fixed text; the server's
                                // ReturnMessage is not displayed on this path.
                                progressBar.setVisibility(View.INVISIBLE);
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText("No Active Campaign Found");
                            }

                        } catch (Exception e) {
                            // Reached when a key in the reply is missing or has the wrong type,
                            // such as ReturnData, Campaigns or any campaign field.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("Server not responding");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures, timeouts and error HTTP
                        // statuses.
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Internet connection failed");
                    }
                });
        // Sets a 60000 ms timeout, 0 retries and a backoff multiplier of 1.0, so the request is
        // sent once and reaches the error listener if no reply comes within 60 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1.0f));
        requestQueue.add(postRequest);
    }

    @Override
    public void onResume() {
        Log.d("fragment1", "Resume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d("fragment1", "Start");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("fragment1", "Stop");
        super.onStop();
    }
}
