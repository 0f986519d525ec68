/*
 * Lists the campaigns the signed-in user applied to that the server returns for status "2", which
 * this screen labels as declined, in a swipe-to-refresh list. onCreateView binds the views, reads
 * the user id, creates a request queue and an adapter over modelList, and starts
 * loadDeclinedCampaigns. The request's listener turns each campaign object into a
 * CampaignVertical1 row, adding label text to the influencer counts and the server address to
 * image paths. onRefresh clears the rows and reloads, and onDestroyView stops the queue.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DisapproveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DisapproveFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built in onCreateView over modelList; replies append to that list and notify this adapter.
     */
    private VerticalCampaignForStatusAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Instance field, so it survives view recreation; it is cleared in onCreateView, onRefresh and
     * before each successful fill.
     */
    private ArrayList<CampaignVertical1> modelList = new ArrayList<>();


    /**
     * Per-campaign scratch values overwritten on each loop pass in the reply handler.
     */
    private String CampaignId;
    private String Title;
    private String RequiredInfluencer;
    private String AvaiableInfluencer;
    private String CampaignImage;
    private String CampaignCompanyImage;
    private String PostedDate;
    private String CompanyName;
    private WeakReference<Context> cReference;

    RequestQueue requestQueue;
    String userId;
    /**
     * Sent as the "Status" filter; this screen uses "2" where the pending screen uses "0" on the
     * same endpoint.
     */
    String status="2";
    TextView errorText;
    SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * Posts the user id and status to the applied-campaigns endpoint and fills modelList from the
     * "Campaigns" array of a successful reply.
     */
    private void loadDeclinedCampaigns() {

        HashMap<String,String>jsonParams = new HashMap<>();
        jsonParams.put("Uid",userId);
        jsonParams.put("Status",status);

        JsonObjectRequest jsonBody = new JsonObjectRequest("https://203.0.113.10/api/campaign/applied1",new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {

                        try {

                            Log.d("login",""+jsonObject);
                            int getCode=jsonObject.getInt("ReturnCode");
                            String message=jsonObject.getString("ReturnMessage");
                            // Only ReturnCode 1 counts as success; other codes show ReturnMessage
                            // and add no rows.
                            if (getCode==1){
                                progressBar.setVisibility(View.INVISIBLE);

                                JSONObject returnData=jsonObject.getJSONObject("ReturnData");
                                JSONArray jsonArray =returnData.getJSONArray("Campaigns");
                                // An empty array shows a fixed message and leaves the list as
                                // onRefresh or onCreateView left it, already cleared.
                                if (jsonArray.length()==0){
                                    progressBar.setVisibility(View.INVISIBLE);

                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Decliend Campaign Found");
                                }else {
                                    errorText.setVisibility(View.INVISIBLE);
                                    // Cleared again here so a reply arriving after another load
                                    // does not stack its rows on earlier ones.
                                    modelList.clear();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // get json Obj of Json Array with index i
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);


                                        CampaignId = jsonObj.getString("Id");
                                        Title = jsonObj.getString("Title");
                                        RequiredInfluencer = jsonObj.getString("RequiredInfluencer");
                                        AvaiableInfluencer = jsonObj.getString("AvaiableInfluencer");
                                        // Count values are turned into display text here, e.g. "5"
                                        // becomes "Number of Infuencers required : 5".
                                        RequiredInfluencer ="Number of Infuencers required : "+RequiredInfluencer;
                                        AvaiableInfluencer = "Remaining Positions Available : "+AvaiableInfluencer;
                                        CampaignImage = jsonObj.getString("Image");
                                        CampaignCompanyImage = jsonObj.getString("CompanyLogo");
                                        PostedDate = jsonObj.getString("CreatedDate");
                                        CompanyName = jsonObj.getString("CompanyName");

                                         // Image fields hold paths relative to the server, so the
                                         // server address is prefixed to form a full URL.
                                         CampaignImage = "https://203.0.113.10/"+CampaignImage;
                                        CampaignCompanyImage = "https://203.0.113.10/"+CampaignCompanyImage;
                                        // Only the text before the first space is kept as the
                                        // shown date; a value without a space is kept whole.
                                        String pick_date[] = PostedDate.split(" ");

                                        Log.d("camId", CampaignId);
                                        // add the extracted value inside the model class
                                        modelList.add(new CampaignVertical1(CampaignId, CampaignImage, CampaignCompanyImage, RequiredInfluencer, AvaiableInfluencer, pick_date[0], Title,CompanyName));
                                        // notify data change
                                        adapter.notifyDataSetChanged();

                                    }

                                }

                            }else {
                                progressBar.setVisibility(View.INVISIBLE);

                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(message);
                            }
                        }catch (Exception e){
                            // Any missing field or wrong type lands here, hides the spinner and
                            // shows a generic server message; rows added before the failure stay
                            // in the list.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server down try after some time");

                        }

                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Network failures of any kind show the same connection message.
                progressBar.setVisibility(View.INVISIBLE);

                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");

            }
        });
        // Handling happens later in the listeners, so modelList is unchanged when this returns.
        requestQueue.add(jsonBody);

    }

    /**
     * Factory method to create a new instance of this fragment.
     * The parameters are not used.
     *
     * @return A new instance of fragment DisapproveFragment.
     */
    public static DisapproveFragment newInstance(String param1, String param2) {
        // The two parameters are ignored and the arguments bundle is empty.
        DisapproveFragment fragment = new DisapproveFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_disapprove, container, false);
        progressBar =rootView.findViewById( R.id.homeprogress);
        refreshLayout =rootView.findViewById(R.id.swipe);
        refreshLayout.setOnRefreshListener(this);
        errorText = rootView.findViewById(R.id.error);

        recyclerView=rootView.findViewById(R.id.list_of_disapprove);

        // getActivity is read once; a detached fragment would pass null to the queue and
        // preferences.
        cReference=new WeakReference<>(getActivity());
        // Each view creation builds its own queue, which onDestroyView stops.
        requestQueue = Volley.newRequestQueue(cReference.get());
        SharedPrefManager sharedPrefManager = SharedPrefManager.getInstance(cReference.get());
        // Read here so the request can send it as "Uid".
        userId =sharedPrefManager.getUserID();


        // The spinner is hidden by every reply path and the error path.
        progressBar.setVisibility(View.VISIBLE);


        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Removes rows kept from an earlier view of this instance before the new adapter binds
        // them.
        modelList.clear();

        adapter = new VerticalCampaignForStatusAdapter(modelList,cReference.get() );
        recyclerView.setAdapter(adapter);


        Log.d("called","disapprove");
        // Started last, after the adapter exists, because the reply handler calls
        // adapter.notifyDataSetChanged.
        loadDeclinedCampaigns();






        return rootView;
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before reloading so the new reply does not add to the old list.
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();

        loadDeclinedCampaigns();

        // The pull spinner ends once the request is queued, while the progress bar stays until the
        // reply.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped after the superclass call, once the view teardown has run.
        requestQueue.stop();
    }
}
