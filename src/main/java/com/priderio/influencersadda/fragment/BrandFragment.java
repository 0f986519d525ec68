/*
 * Shows the signed-in user's brand campaigns in a pull-to-refresh list and, on every reply, checks
 * whether the installed app's version code matches the one the server returns. onCreateView builds
 * the list, user id, request queue and version string, then calls BrandCampaignPosts. That method
 * posts the user id and turns each campaign in the JSON reply into a BrandCampaignVertical row,
 * appended to modelList, the same list the adapter renders. onRefresh empties that list and
 * fetches again, and onDestroyView stops the queue. A version mismatch opens a dialog that cannot
 * be dismissed and sends the user to the store listing.
 */
package com.priderio.influencersadda.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.priderio.influencersadda.adapter.VerticalBrandCampaignAdapter;
import com.priderio.influencersadda.model.BrandCampaignVertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class BrandFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {



    private RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * The adapter is built over this same list instance, so rows appended by the response handler
     * appear once notifyDataSetChanged runs, and onRefresh empties it before each reload.
     */
    private ArrayList<BrandCampaignVertical> modelList = new ArrayList<>();
    private String userid;
    private VerticalBrandCampaignAdapter adapter;
    private ProgressBar progressBar;

    /**
     * Scratch values for one campaign, overwritten on each pass of the parsing loop before being
     * copied into a new BrandCampaignVertical.
     */
    private String CampaignImage;
    private String CampaignCompanyImage;
    private String RequiredInfluencer;
    private String BrandCampaignStatus;
    private String PostedDate;
    private String Title;
    private String CampaignId;



    SwipeRefreshLayout swipeRefreshLayout;
    private TextView errorView;
    /**
     * Weak reference to the hosting activity; prefs, the request queue, package info and the
     * adapter all get their context through it.
     */
    private WeakReference<Context> cReference;
    /**
     * Set in onAttach and used as the context of the update dialog.
     */
    private FragmentActivity myContext;
    int versionCode;
    /**
     * The installed versionCode as a string, so it can be compared directly with the server's
     * ReturnToken string.
     */
    private String androidVersionCode;
    private String appName;

    public BrandFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty.
     */
    public static BrandFragment newInstance(String param1, String param2 ) {
        BrandFragment fragment = new BrandFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        myContext=(FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v= inflater.inflate(R.layout.fragment_brand, container, false);
        recyclerView = v.findViewById(R.id.list_of_builders);
        progressBar = v.findViewById(R.id.homeprogress);
        errorView = v.findViewById(R.id.error);
        // The spinner stays visible until the response handler or the error listener hides it.
        progressBar.setVisibility(View.VISIBLE);
        cReference=new WeakReference<Context>(getActivity());
        // The user id must be read before BrandCampaignPosts runs, because it becomes the request
        // body.
        userid = SharedPrefManager.getInstance(cReference.get()).getUserID();
        // A new queue is created each time the view is built, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(cReference.get());
        try {
            // Example: with versionCode 7, androidVersionCode becomes "7", and a ReturnToken of
            // "8" later triggers the update dialog.
            PackageInfo pInfo = cReference.get().getPackageManager().getPackageInfo(Objects.requireNonNull(getActivity()).getPackageName(), 0);
            appName = getActivity().getPackageName();
            versionCode = pInfo.versionCode;
            androidVersionCode = "" + versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        swipeRefreshLayout = v.findViewById(R.id.swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter=new VerticalBrandCampaignAdapter(modelList,cReference.get());
        recyclerView.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, because the response handler calls
        // adapter.notifyDataSetChanged.
        BrandCampaignPosts();

        return v;
    }



    /**
     * Posts the user id to the campaign list endpoint, fills modelList from the reply and drives
     * the progress bar, the error text and the update prompt. Volley delivers the listeners on the
     * main thread, so they may touch views directly.
     */
    private void BrandCampaignPosts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Uid", userid);
        // The request body is the JSON object {"Uid": userid}.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://203.0.113.10/brand/campaign/list",
                new JSONObject(params),new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("BrandCampaignPosts",""+response);
                    // ReturnCode, ReturnMessage and ReturnToken are read before any branch, so a
                    // reply missing one of them throws JSONException. That exception is caught at
                    // the end, and the spinner stays visible.
                    int ReturnCode=response.getInt("ReturnCode");
                    String ReturnMessage = response.getString("ReturnMessage");
                    String CurrentAppVersion=response.getString("ReturnToken");
                    if (ReturnCode==1) {
                        progressBar.setVisibility(View.INVISIBLE);

                        JSONObject jsonObject = response.getJSONObject("ReturnData");
                        JSONArray Campaigns = jsonObject.getJSONArray("Compaigns");
                        // The version check runs before the campaigns are listed, so the dialog
                        // can appear over a freshly filled list.
                        if (!CurrentAppVersion.equals(androidVersionCode)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                            builder.setTitle("Our App got Update");
                            builder.setIcon(R.drawable.ic_notification_backup_icon);
                            // Not cancelable, so back presses and outside taps do not close it;
                            // only UPDATE dismisses it.
                            builder.setCancelable(false);
                            builder.setMessage("New version available, select update to update our app").setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The market: URI opens the installed store app. If no
                                        // activity handles it, the catch opens the web store page
                                        // with the same package id.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                                    }
                                    // finishAffinity closes this activity and the activities below
                                    // it in the task that share its affinity, so the app closes
                                    // after the store opens.
                                    Objects.requireNonNull(getActivity()).finishAffinity();
                                }
                            });
                            builder.create().show();
                        }
                        // An empty campaign array hides nothing from the list and shows "No
                        // Campaign Uploaded" instead.
                        if (Campaigns.length() != 0) {
                            errorView.setVisibility(View.INVISIBLE);

                            for (int i = 0; i < Campaigns.length(); i++) {
                                JSONObject Details = Campaigns.getJSONObject(i);
                                CampaignId=Details.getString("Id");
                                Title=Details.getString("Title");
                                RequiredInfluencer = Details.getString("RequiredInfluencers");
                                BrandCampaignStatus = Details.getString("Status");
                                // Status codes "0", "1" and "2" become Pending, Accepted and
                                // Declined. Any other value is kept as sent and only gets the
                                // prefix, so "1" becomes "Campaign Status : Accepted".
                                if (BrandCampaignStatus.equals("0")) {
                                    BrandCampaignStatus = "Pending";
                                } else if (BrandCampaignStatus.equals("1")) {
                                    BrandCampaignStatus = "Accepted";
                                } else if (BrandCampaignStatus.equals("2")) {
                                    BrandCampaignStatus = "Declined";
                                }
                                BrandCampaignStatus = "Campaign Status : " + BrandCampaignStatus;
                                RequiredInfluencer = "Number of Infuencers required : " + RequiredInfluencer;

                                CampaignImage=Details.getString("CampaignImage");
                                CampaignCompanyImage=Details.getString("CompanyLogo");
                                PostedDate=Details.getString("_Date");
                                // The image fields come back as paths, which are appended to the
                                // server's base address to form full image URLs.
                                CampaignImage="https://203.0.113.10/"+CampaignImage;
                                CampaignCompanyImage="https://203.0.113.10/"+CampaignCompanyImage;
                                Log.d("camId", CampaignId);


                                modelList.add(new BrandCampaignVertical(CampaignId,CampaignImage,CampaignCompanyImage,RequiredInfluencer,BrandCampaignStatus,PostedDate,Title));
                                // The adapter is notified once per appended campaign, not once
                                // after the loop.
                                adapter.notifyDataSetChanged();
                                }
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText("No Campaign Uploaded");
                        }
                    }else {
                        // The same update prompt is also shown when ReturnCode is not 1, so an
                        // outdated app is flagged even when no campaigns come back.
                        if (!CurrentAppVersion.equals(androidVersionCode)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                            builder.setTitle("Our App got Update");
                            builder.setIcon(R.drawable.ic_notification_backup_icon);
                            builder.setCancelable(false);
                            builder.setMessage("New version available, select update to update our app").setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                                    }
                                    Objects.requireNonNull(getActivity()).finishAffinity();
                                }
                            });
                            builder.create().show();
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText("No Active Campaign Found");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("Internet connection failed");
            }
        });
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1.0F));
        // Sent asynchronously; the method returns before either listener runs.
        requestQueue.add(jsonObjReq);
    }



    @Override
    public void onDestroy() {
        Log.d("fragment1","Destroy");
        super.onDestroy();
    }


    @Override
    public void onPause() {
        Log.d("fragment1","Pasuse");
        super.onPause();
    }


    @Override
    public void onResume() {
        Log.d("fragment1","Resume");
        super.onResume();
    }


    @Override
    public void onStart() {
        Log.d("fragment1","Start");
        super.onStart();
    }


    @Override
    public void onStop() {
        Log.d("fragment1","Stop");
        super.onStop();
    }

    @Override
    public void onRefresh() {

        // The list is emptied and the adapter notified before the new request, so rows from the
        // previous load are not kept alongside the new ones.
        progressBar.setVisibility(View.VISIBLE);
        modelList.clear();
        adapter.notifyDataSetChanged();
        BrandCampaignPosts();
        // The swipe indicator stops at once; the progress bar shows the load state until the reply
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts dispatch of its requests. A new queue is made when the view is
        // created again.
        requestQueue.stop();   // no reply reaches the views after they are gone
        super.onDestroyView();
    }
}
