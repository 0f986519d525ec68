/*
 * Lists the user's campaigns fetched from the server's account campaigns endpoint in a
 * RecyclerView. It also shows a tappable banner that opens ViralSenaAccount when the reply's
 * ReturnToken is 1. On view creation it reads the user id from SharedPrefManager, builds the
 * queue, list and adapter, and fetches if a Wi-Fi or mobile connection is up; a swipe clears the
 * list and fetches again. Each reply appends one AppliedCampaignVertical per array entry to the
 * list the adapter shares, so the list must be emptied before every fetch or entries repeat.
 */
package com.priderio.influencersadda.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.AppliedVerticalCampaignAdapter;
import com.priderio.influencersadda.model.AppliedCampaignVertical;
import com.priderio.influencersadda.viral_sena.ViralSenaAccount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * This same list instance is handed to the adapter, so every change must be followed by
     * notifyDataSetChanged; it is cleared in onCreateView and onRefresh.
     */
    private ArrayList<AppliedCampaignVertical> modelList=new ArrayList<>();
    private WeakReference<Context> cReference;
    RequestQueue requestQueue;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scratch fields overwritten for each array entry while a reply is parsed; after a reply they
     * hold only the last campaign's values.
     */
    String companyName,title,status,workingDays,expireIn,imageUrl,userId,campaignId;
    private AppliedVerticalCampaignAdapter adapter;
    RelativeLayout relativeImageLayout;
    private Context context;


    /**
     * Sends {"Uid": userId}. On ReturnCode 1 it hides the bar, sets the banner from ReturnToken
     * and appends one item per entry of ReturnData.Campaigns, or shows "No Approved Campaign
     * Found" when the array is empty. Another code shows the server's message; a transport error
     * shows a connection message.
     */
    private void ApprovedCampaignReportStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Uid",userId);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/account/campaigns",
                new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("login", response + "");
                    int result = response.getInt("ReturnCode");
                    // ReturnToken is read before ReturnCode is checked, so a reply without it goes
                    // to the catch whatever its code.
                    int viralSena=response.getInt("ReturnToken");
                    String message = response.getString("ReturnMessage");
                    if (result == 1) {
                        progressBar.setVisibility(View.INVISIBLE);
                        JSONObject dataobj = response.getJSONObject("ReturnData");
                        JSONArray jsonArray = dataobj.getJSONArray("Campaigns");
                        // Only the value 1 shows the banner; any other value, including 0 or 2,
                        // hides it.
                        if(viralSena==1){
                            relativeImageLayout.setVisibility(View.VISIBLE);
                        }else{
                            relativeImageLayout.setVisibility(View.GONE);
                        }
                        if(jsonArray.length()!=0){
                            for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject campaignObject = jsonArray.getJSONObject(j);
                                    campaignId=campaignObject.getString("Id");
                                    companyName = campaignObject.getString("CompanyName");
                                    title=campaignObject.getString("Title");
                                    status=campaignObject.getString("Status");
                                    workingDays=campaignObject.getString("WorkingDays");
                                    imageUrl=campaignObject.getString("Image");
                                    expireIn=campaignObject.getString("ExpireIn");
                                    // The reply gives Image as a path that is appended to the
                                    // server base after its slash; for example, a value "x.png"
                                    // becomes the base followed by "x.png".
                                    imageUrl = "https://203.0.113.10/" + imageUrl;
                                    modelList.add(new AppliedCampaignVertical(campaignId,title, companyName,status,workingDays,expireIn,imageUrl));
                                    // Runs once per item, so a reply with 3 campaigns refreshes
                                    // the whole list 3 times.
                                    adapter.notifyDataSetChanged();
                                }
                        }else{
                            // The Snackbar anchor is looked up in the host activity's layout, not
                            // in this fragment's view, so the fragment must still be attached when
                            // the reply arrives.
                            Snackbar.make(getActivity().findViewById(R.id.some), "No Approved Campaign Found", Snackbar.LENGTH_LONG).setDuration(1000).show();
                        }

                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                        Snackbar.make(getActivity().findViewById(R.id.some), message, Snackbar.LENGTH_LONG).setDuration(1000).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(getActivity().findViewById(R.id.some), "Internet Connection Failed", Snackbar.LENGTH_LONG).setDuration(1000).show();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Same WIFI or MOBILE check as the password screens, but it reaches the system service through
     * getActivity(), so it is only usable while attached.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo networkInfo : info) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (networkInfo.isConnected())
                    have_WIFI = true;
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (networkInfo.isConnected())
                    have_MobileData = true;
        }

        return have_WIFI || have_MobileData;
    }
    public AccountFragment() {
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty, so this gives the same
     * result as the no-argument constructor.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onClick(View v) {
        // Only the banner is routed here; it is clickable whether or not it is visible.
        if (v.getId() == R.id.relative_image) {
            startActivity(new Intent(getActivity(), ViralSenaAccount.class));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_account, container, false);
        cReference=new WeakReference<Context>(getActivity());
        recyclerView= v.findViewById(R.id.list_of_account);
        progressBar= v.findViewById(R.id.homeprogress);
        // Read once per view creation and reused by every refresh until the view is recreated.
        userId= SharedPrefManager.getInstance(cReference.get()).getUserID();
        requestQueue= Volley.newRequestQueue(cReference.get());
        relativeImageLayout = v.findViewById(R.id.relative_image);
        swipeRefreshLayout= v.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        relativeImageLayout.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // The fragment and its list can outlive a destroyed view, for example while on the back
        // stack, so without this a recreated view would show the old items followed by the new
        // fetch.
        modelList.clear();
        adapter = new AppliedVerticalCampaignAdapter(modelList, cReference.get());
        recyclerView.setAdapter(adapter);
        // Stays hidden until a successful reply carries ReturnToken 1.
        relativeImageLayout.setVisibility(View.GONE);
        // When offline the list stays empty and only a Snackbar explains why.
        if (haveNetwork()) {
            progressBar.setVisibility(View.VISIBLE);
            ApprovedCampaignReportStatus();
        } else if (!haveNetwork()) {
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(getActivity().findViewById(R.id.some), "Internet not available", Snackbar.LENGTH_LONG).setDuration(1000).show();

        }
        return v;
    }
    /**
     * Empties the list and redraws before fetching, so the list is blank while the request runs;
     * the progress bar, not the swipe spinner, covers the wait.
     */
    @Override
    public void onRefresh() {
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        if (haveNetwork()) {
            progressBar.setVisibility(View.VISIBLE);
            ApprovedCampaignReportStatus();
        } else if (!haveNetwork()) {
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(getActivity().findViewById(R.id.some), "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();

        }
        // Called right after queuing, before any reply, so the swipe spinner disappears
        // immediately.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        requestQueue.stop();   // no reply reaches the views (or a null getActivity()) after they are gone
        super.onDestroyView();
    }
}
