/*
 * Lists the campaigns the user has applied to, requested with a fixed status of 1, with
 * swipe-to-refresh. onCreateView sets up a Volley queue, the user id and a
 * VerticalCampaignForStatusAdapter over modelList, then calls loadApprovedCampaigns; onRefresh
 * clears the list and reloads. Each campaign in the reply becomes a CampaignVertical1 that also
 * carries the company name and only the first word of the created date. errorView shows a fixed
 * text for an empty result, the server message for a ReturnCode other than 1, and fixed texts for
 * a parse failure or a network failure.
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
import com.priderio.influencersadda.adapter.VerticalCampaignForStatusAdapter;
import com.priderio.influencersadda.model.CampaignVertical1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApproveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private VerticalCampaignForStatusAdapter adapter;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Scratch fields overwritten for each campaign in the reply loop.
     */
    private String CampaignId, Title,RequiredInfluencer,AvaiableInfluencer,PostedDate,CompanyName;
    private String CampaignImage, CampaignCompanyImage;
    /**
     * Shared with the adapter by reference; it is changed only on the main thread, in the
     * lifecycle and reply callbacks.
     */
    private ArrayList<CampaignVertical1> modelList = new ArrayList<CampaignVertical1>();
    private WeakReference<Context> cReference;
    private Context context;
    /**
     * Sent as the Status parameter of every request; nothing in this class changes it from "1".
     */
    String status="1";
    String userId;
    SwipeRefreshLayout swipeRefreshLayout;
    RequestQueue requestQueue;
    TextView errorView;
    public ApproveFragment() {

    }

    public static ApproveFragment newInstance(String param1, String param2) {
        ApproveFragment fragment = new ApproveFragment();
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
        View view = inflater.inflate(R.layout.fragment_approve, container, false);
        progressBar= view.findViewById(R.id.homeprogress);
        swipeRefreshLayout= view.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        errorView= view.findViewById(R.id.error);
        recyclerView = view.findViewById(R.id.list_of_approve);
        cReference=new WeakReference<>(getActivity());
        requestQueue= Volley.newRequestQueue(cReference.get());
        userId= SharedPrefManager.getInstance(cReference.get()).getUserID();
        progressBar.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Drops rows kept from an earlier view of this same instance, so a rebuilt view shows only
        // freshly loaded campaigns.
        modelList.clear();
        adapter = new VerticalCampaignForStatusAdapter(modelList,cReference.get());
        recyclerView.setAdapter(adapter);
        Log.d("called", "approve");
        loadApprovedCampaigns();
        return view;
    }

    /**
     * Empties the list and notifies the adapter before reloading. The swipe spinner stops at once,
     * while the progress bar stays up until a handler hides it.
     */
    @Override
    public void onRefresh() {
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        loadApprovedCampaigns();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Tears the view down first, then stops the queue made in onCreateView; each new view
        // creates its own queue.
        super.onDestroyView();
        requestQueue.stop();
    }

    /**
     * Posts Uid and Status as the JSON body to the applied-campaigns endpoint. Success needs
     * ReturnCode 1 and ReturnData.Campaigns. Each element needs Id, Title, RequiredInfluencer,
     * AvaiableInfluencer, Image, CompanyLogo, CreatedDate and CompanyName, or the catch is
     * reached.
     */
    private void loadApprovedCampaigns() {
        String url = "https://203.0.113.10/api/campaign/applied";
        Map<String, String> params = new HashMap<String, String>();
        params.put("Uid", userId);
        params.put("Status", status);

        JSONObject payload = new JSONObject(params);
        JsonObjectRequest postRequest = new JsonObjectRequest(url, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            int code = response.getInt("ReturnCode");
                            // Read before branching; it becomes the displayed text when ReturnCode
                            // is not 1.
                            String message = response.getString("ReturnMessage");
                            if (code == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONObject returnData = response.getJSONObject("ReturnData");
                                JSONArray array = returnData.getJSONArray("Campaigns");
                                // An empty array counts as success but shows a fixed message
                                // instead of rows.
                                if (array.length()==0) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    errorView.setVisibility(View.VISIBLE);
                                    errorView.setText("No Approve Campaign Found");
                                } else {
                                    errorView.setVisibility(View.INVISIBLE);
                                    // Clearing again when the reply arrives keeps the list to this
                                    // reply's campaigns, even if another reply added rows since
                                    // onRefresh cleared it.
                                    modelList.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        CampaignId = object.getString("Id");
                                        Title = object.getString("Title");
                                        RequiredInfluencer = object.getString("RequiredInfluencer");
                                        AvaiableInfluencer = object.getString("AvaiableInfluencer");
                                        // Turns the counts into display text; for example, an
                                        // AvaiableInfluencer of 3 becomes "Remaining Positions
                                        // Available : 3".
                                        RequiredInfluencer = "Number of Infuencers required : "+RequiredInfluencer;
                                        AvaiableInfluencer = "Remaining Positions Available : "+AvaiableInfluencer;
                                        CampaignImage = object.getString("Image");
                                        CampaignCompanyImage = object.getString("CompanyLogo");
                                        PostedDate = object.getString("CreatedDate");
                                        // Joins the relative values to the server root, so
                                        // "img/a.png" becomes the root URL followed by
                                        // "img/a.png".
                                        CampaignImage = "https://203.0.113.10/" + CampaignImage;
                                        CompanyName=object.getString("CompanyName");
                                        CampaignCompanyImage = "https://203.0.113.10/" + CampaignCompanyImage;
                                        // Only the text before the first space is passed on as the
                                        // date: "abc def" gives "abc", and a value without a space
                                        // is kept whole.
                                        String[] dateParts = PostedDate.split(" ");
                                        Log.d("camId", CampaignId);
                                        modelList.add(new CampaignVertical1(CampaignId, CampaignImage,
                                                CampaignCompanyImage, RequiredInfluencer,AvaiableInfluencer, dateParts[0],Title,CompanyName));
                                        // Because the adapter is notified per item, a failure part
                                        // way through leaves the earlier campaigns listed, with
                                        // the catch's message shown as well.
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else{
                                progressBar.setVisibility(View.INVISIBLE);
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(message);
                            }
                        } catch (Exception e) {
                            // Reached when a key is missing or has the wrong type anywhere in the
                            // reply.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("Server down try after some time");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley calls this for network failures, timeouts and error HTTP
                        // statuses; the request uses Volley's default retry policy.
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("Internet connection failed");
                    }
                });
        requestQueue.add(postRequest);
    }

}
