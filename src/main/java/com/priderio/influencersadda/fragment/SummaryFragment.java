/*
 * Shows a summary screen with three lists (pending reports, applied campaigns and similar
 * campaigns), each filled by its own JSON request on one shared Volley queue. onCreateView binds
 * the views, adapters and swipe handling, then either starts all three requests or shows a
 * full-screen no-network dialog. A local broadcast receiver tracks network state. When the network
 * comes back it dismisses that dialog, clears each list and fetches again; when it drops, it shows
 * the dialog. Each response handler hides its progress bar, appends rows to the list its adapter
 * was built with, and toggles the empty-state views. The similar-campaign reply also compares a
 * server token with the app version code and can raise an update dialog that cannot be cancelled.
 * The receiver and queue are released in onDestroyView, and the dialog is dropped in onDestroy.
 */
package com.priderio.influencersadda.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.RecyclerItemTouchHelper;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.SummaryScreenCampaignAppliedAdapter;
import com.priderio.influencersadda.adapter.SummaryScreenReportAdapter;
import com.priderio.influencersadda.adapter.SummaryScreenSimilarCampaignAdapter;
import com.priderio.influencersadda.model.SummaryScreenCampaignApplied;
import com.priderio.influencersadda.model.SummaryScreenReport;
import com.priderio.influencersadda.model.SummaryScreenSimilarCampaign;
import com.priderio.influencersadda.summary_screen_apply_now.SummaryScreenApplyNow;
import com.priderio.influencersadda.summary_screen_campaign_applied_full.SummaryScreenCampaignAppliedFull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryFragment extends Fragment implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {


    /**
     * Rows for the pending-report list. The same list is passed to reportAdapter's constructor, so
     * appending here and then notifying the adapter shows the new rows.
     */
    private ArrayList<SummaryScreenReport> modelList = new ArrayList<>();
    private RecyclerView reportRecyclerView;
    SummaryScreenReportAdapter reportAdapter;


    /**
     * Rows for the applied-campaign list, handed to campaignAppliedAdapter the same way.
     */
    private ArrayList<SummaryScreenCampaignApplied> modelListCampaignApplied = new ArrayList<>();
    private RecyclerView appliedCampaignRecyclerView;
    SummaryScreenCampaignAppliedAdapter campaignAppliedAdapter;

    /**
     * Rows for the similar-campaign list, handed to similarCampaignAdapter the same way.
     */
    private ArrayList<SummaryScreenSimilarCampaign> modelListSimilarCampaign = new ArrayList<>();
    private RecyclerView similarCampaignRecyclerView;
    SummaryScreenSimilarCampaignAdapter similarCampaignAdapter;

    /**
     * Shown when the similar-campaign reply has an empty Campaigns array and hidden when it has
     * rows.
     */
    private TextView SimilarCampaignError;
    private ProgressBar reportProgressBar, appliedProgressBar, similarProgressBar;
    /**
     * CampaignApplyNow is the empty message for applied campaigns and also opens the apply screen
     * when clicked. CampaignShowMore appears only when three or more applied campaigns come back.
     * ReportsPending is hidden together with the report list whenever that list is empty.
     */
    private TextView CampaignApplyNow, CampaignShowMore, ReportsPending, ReportStatus;

    private ConnectivityManager connectivityManager;

    /**
     * Set in onAttach. Used to build dialogs, to read the window frame, and to register and
     * unregister the local broadcast receiver.
     */
    private FragmentActivity myContext;

    String packageName;

    /**
     * The installed version code. Its string form, versionString, is compared with the ReturnToken
     * of the similar-campaign reply.
     */
    int versionCode;
    String versionString, returnToken;

    /**
     * A weak reference to the host activity, used as the Context for preferences, the request
     * queue, adapters and toasts.
     */
    private WeakReference<Context> cReference;

    /**
     * Scratch fields for the parsing loops. Each is overwritten on every array element before a
     * model object is built from it.
     */
    String reportCompanyName, companyName, similarCompanyName;
    String reportState, campaignStatus;
    String workingDays;
    String expireIn;
    String reportCount, campaignImage, similarImage, requiredInfluencer, appliedCount, similarCount;


    /**
     * userId and viralSenaStatus are read from preferences once, in onCreateView. Every request
     * made later by this view uses those copies.
     */
    String userId, viralSenaStatus, newNetworkState, pendingMessage, similarTitle,
            campaignTitle, campaignId, reportId, reportImage, reportTitle, dueBy, similarId;
    RequestQueue requestQueue;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each view registers exactly
     * one receiver.
     */
    BroadcastReceiver networkReceiver;
    Rect windowFrame;
    /**
     * A full-screen, non-cancelable dialog shown while offline. The receiver's connected branch
     * dismisses it through dismissProgressDialog.
     */
    Dialog internetDialog;
    /**
     * Last known network state. The receiver acts only when a broadcast differs from this value.
     * It starts as "connected", so a first broadcast saying the network is available does nothing.
     */
    String networkState = "connected";

    /**
     * Creates the fragment with an empty argument Bundle attached.
     */
    public static SummaryFragment newInstance(String param1, String param2) {
        SummaryFragment fragment = new SummaryFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public SummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the host as a FragmentActivity; a host of any other Activity type makes this cast
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = inflater.inflate(R.layout.fragment_summary, container, false);


        reportRecyclerView = view.findViewById(R.id.list_of_amenities);
        ReportsPending = view.findViewById(R.id.reports_pending);
        ReportStatus = view.findViewById(R.id.reports_status);
        appliedCampaignRecyclerView = view.findViewById(R.id.list_of_amenities1);
        similarCampaignRecyclerView = view.findViewById(R.id.list_of_similar_campaign);
        reportProgressBar = view.findViewById(R.id.homeprogress);
        appliedProgressBar = view.findViewById(R.id.homeprogress1);
        similarProgressBar = view.findViewById(R.id.homeprogress2);
        CampaignApplyNow = view.findViewById(R.id.campaign_error_message);

        CampaignShowMore = view.findViewById(R.id.show_more);
        SimilarCampaignError = view.findViewById(R.id.similar_campaign_error_message);


        // Every cReference.get() below relies on the activity still being alive while this view
        // exists.
        cReference = new WeakReference<Context>(getActivity());

        // Read once here. campaignAppliedList later writes a new viralSenaStatus to preferences,
        // but the similar-campaign request keeps sending this copy until the view is created
        // again.
        userId = (SharedPrefManager.getInstance(cReference.get()).getUserID());
        viralSenaStatus = (SharedPrefManager.getInstance(cReference.get()).getViralSenaStatus());
        // A new queue for each view. onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(cReference.get());
        windowFrame = new Rect();
        myContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        // Built up front with the light theme and no title. setCancelable(false) means the back
        // key cannot close it, so only a reconnect or onDestroy removes it.
        internetDialog = new Dialog(myContext, android.R.style.Theme_Light);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setContentView(R.layout.internet_dialog_layout);
        internetDialog.setCancelable(false);

        //broadcast to observe network..
        IntentFilter intentFilter = new IntentFilter("com.priderio.influencersadda.NetworkAvailable");

        // Listens for a local broadcast whose boolean extra isNetworkAvailable gives the new
        // state. A broadcast without the extra counts as disconnected, because of the false
        // default.
        LocalBroadcastManager.getInstance(myContext).
                registerReceiver(networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        boolean isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                        newNetworkState = isNetworkAvailable ? "connected" : "disconnected";
                        Log.d("onRecive", "called");
                        // Repeated broadcasts of an unchanged state are ignored, so a reconnect
                        // does not refetch twice.
                        if (newNetworkState.equals(networkState)) {
                            Log.d("if", "kuch nahi hoga");
                        } else {
                                // Recorded before branching, so the next broadcast is compared
                                // against this new state.
                                networkState = newNetworkState;
                                if (newNetworkState.equals("connected")) {
                                    Log.d("alert", "if");
                                    dismissProgressDialog();

                                    reportProgressBar.setVisibility(View.VISIBLE);
                                    // Each list is cleared right before its request, so the
                                    // reply's rows replace the earlier rows instead of being
                                    // appended after them.
                                    modelList.clear();
                                    campaignReportList();

                                    appliedProgressBar.setVisibility(View.VISIBLE);
                                    modelListCampaignApplied.clear();
                                    campaignAppliedList();

                                    similarProgressBar.setVisibility(View.VISIBLE);
                                    modelListSimilarCampaign.clear();
                                    campaignSimilarList();

                                } else if (newNetworkState.equals("disconnected")) {

                                    Log.d("alert", "else");

                                    // Shows the same blocking dialog used when the view starts
                                    // offline.
                                    if (myContext != null && internetDialog != null) {

                                        internetDialog.show();
                                    }
                                }
                            }
                        }

                }, intentFilter);

        //app version
        try {
            // Reads this package's version code. If the lookup throws, versionString stays null,
            // and the equals checks in campaignSimilarList then never match the server token.
            PackageInfo pInfoUpdate = cReference.get().getPackageManager().getPackageInfo(Objects.requireNonNull(getActivity()).getPackageName(), 0);
            packageName=getActivity().getPackageName();
            versionCode = pInfoUpdate.versionCode;
            versionString = "" + versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        reportRecyclerView.setLayoutManager(mLayoutManager);
        ((SimpleItemAnimator) reportRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        final DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // Report rows use the sk_line divider, while the two campaign lists below use sk_line1.
        itemDecorator.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line));
        reportRecyclerView.addItemDecoration(itemDecorator);

        modelList.clear();
        // modelList was cleared just above, so the adapter starts empty until campaignReportList
        // fills it.
        reportAdapter = new SummaryScreenReportAdapter(modelList, cReference.get());

        reportRecyclerView.setNestedScrollingEnabled(false);
        reportRecyclerView.setAdapter(reportAdapter);


        // swipe listener for the report items
        RecyclerItemTouchHelper recycleRepotListener = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(recycleRepotListener).attachToRecyclerView(reportRecyclerView);

        // A second helper on the same list accepts UP and LEFT swipes and sends them to the same
        // handler.
        ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The outer class name is needed because this callback has its own two-argument
                // onSwiped. The holder's current adapter position is passed as the third argument.
                SummaryFragment.this.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Keeps the default drawing of the swiped row.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(reportRecyclerView);


        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        appliedCampaignRecyclerView.setLayoutManager(mLayoutManager1);
        // Unlike the report list, the two campaign lists use a plain DefaultItemAnimator with
        // change animations left on.
        appliedCampaignRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final DividerItemDecoration itemDecorator1 = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator1.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line1));
        appliedCampaignRecyclerView.addItemDecoration(itemDecorator1);

        modelListCampaignApplied.clear();
        campaignAppliedAdapter = new SummaryScreenCampaignAppliedAdapter(modelListCampaignApplied, cReference.get());

        // Nested scrolling is off on all three lists, presumably so they scroll with an outer
        // container.
        appliedCampaignRecyclerView.setNestedScrollingEnabled(false);
        appliedCampaignRecyclerView.setAdapter(campaignAppliedAdapter);

        final LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        similarCampaignRecyclerView.setLayoutManager(mLayoutManager2);
        similarCampaignRecyclerView.setItemAnimator(new DefaultItemAnimator());

        final DividerItemDecoration itemDecorator2 = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator2.setDrawable(getContext().getResources().getDrawable(R.drawable.sk_line1));
        similarCampaignRecyclerView.addItemDecoration(itemDecorator2);

        modelListSimilarCampaign.clear();
        similarCampaignAdapter = new SummaryScreenSimilarCampaignAdapter(modelListSimilarCampaign, cReference.get());

        similarCampaignRecyclerView.setNestedScrollingEnabled(false);
        similarCampaignRecyclerView.setAdapter(similarCampaignAdapter);


        // With a connection, all three requests start at once. Each hides only its own progress
        // bar when it finishes, in whatever order the replies arrive.
        if (haveNetwork()) {
            reportProgressBar.setVisibility(View.VISIBLE);
            campaignReportList();

            appliedProgressBar.setVisibility(View.VISIBLE);
            campaignAppliedList();

            similarProgressBar.setVisibility(View.VISIBLE);
            campaignSimilarList();

        } else if (!haveNetwork()) {
            // Marks the state as disconnected, so the receiver's next "connected" broadcast counts
            // as a change and starts the initial fetch.
            networkState = "disconnected";
            reportProgressBar.setVisibility(View.INVISIBLE);
            appliedProgressBar.setVisibility(View.INVISIBLE);
            similarProgressBar.setVisibility(View.INVISIBLE);

            if (myContext != null && internetDialog != null) {
                internetDialog.show();
            }

        }


        // Both views go to onClick below, which tells them apart by view id.
        CampaignShowMore.setOnClickListener(this);
        CampaignApplyNow.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // show_more opens the full applied-campaign screen, and the apply-now message opens the
        // apply screen. The checks are independent ifs, and each id matches only one of them.
        if (v.getId() == R.id.show_more) {
            startActivity(new Intent(getActivity(), SummaryScreenCampaignAppliedFull.class));
        }
        if (v.getId() == R.id.campaign_error_message){
            startActivity(new Intent(getActivity(), SummaryScreenApplyNow.class));
        }
    }

    /**
     * Requests pending reports with Count "0" and the stored user id. On ReturnCode 1 it turns
     * each ReturnData.SummaryReports element into a SummaryScreenReport; an empty array hides the
     * header and the list. Any other code shows ReturnMessage in a toast. A missing key or other
     * parse error lands in the catch, and a transport failure lands in the error listener. Both
     * hide the progress bar and show a toast.
     */
    private void campaignReportList() {

        reportCount = "0";
        HashMap<String, String> rparameters = new HashMap<>();
        rparameters.put("Uid", userId);
        rparameters.put("Count", reportCount);
        Log.d("ss", "" + new JSONObject(rparameters));

        // The parameter map becomes the JSON request body.
        JsonObjectRequest request = new JsonObjectRequest("https://203.0.113.10/api/summary/reports", new JSONObject(rparameters), new Response.Listener<JSONObject>() {

            @Override

            public void onResponse(JSONObject response) {
                try {

                    Log.d("responseReport", "" + response);
                    int returnCode = response.getInt("ReturnCode");
                    String returnMessage = response.getString("ReturnMessage");
                    if (returnCode == 1) {

                        reportProgressBar.setVisibility(View.INVISIBLE);


                        JSONObject returnData_object = response.getJSONObject("ReturnData");
                        JSONArray summaryReport_array = returnData_object.getJSONArray("SummaryReports");


                        // With at least one report, the header and list are shown again, in case
                        // an earlier empty reply hid them.
                        if (summaryReport_array.length() > 0) {

                            ReportsPending.setVisibility(View.VISIBLE);
                            reportRecyclerView.setVisibility(View.VISIBLE);

                            for (int i = 0; i < summaryReport_array.length(); i++) {
                                JSONObject report_object = summaryReport_array.getJSONObject(i);

                                reportId = report_object.getString("Id");
                                reportTitle = report_object.getString("Title");
                                // Every report row gets this same fixed message, whatever the
                                // server sent.
                                pendingMessage = "you have a pending report due";
                                dueBy = report_object.getString("DueBy");
                                reportImage = report_object.getString("Image");
                                // The server sends a relative image path, which is prefixed with
                                // the server base. For example, "img/a.png" becomes the base
                                // followed by "img/a.png".
                                reportImage = "https://203.0.113.10/" + reportImage;
                                reportCompanyName = report_object.getString("CompanyName");
                                reportState = report_object.getString("Status");
                                workingDays = report_object.getString("WorkingDays");
                                expireIn = report_object.getString("ExpireIn");
                                modelList.add(new SummaryScreenReport(reportId, reportTitle, pendingMessage, reportImage, dueBy, reportCompanyName, reportState, workingDays, expireIn));
                                // The adapter is refreshed after every appended row, not once
                                // after the loop.
                                reportAdapter.notifyDataSetChanged();

                            }

                        } else {
                            ReportsPending.setVisibility(View.GONE);
                            reportRecyclerView.setVisibility(View.GONE);


                        }

                    } else {
                        reportProgressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), returnMessage, Toast.LENGTH_LONG).show();
                        Log.d("error", returnMessage);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(cReference.get(), "Server not responding", Toast.LENGTH_LONG).show();


                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                reportProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(cReference.get(), "No Internet Connection Or Some Network Issue", Toast.LENGTH_LONG).show();

            }
        });
        // A 60000 ms timeout, 0 retries and a backoff multiplier of 1.0, so each request is tried
        // exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Requests up to three applied campaigns (Count "3"). The reply's ReturnToken is saved to
     * preferences through viralSenaStatus before ReturnCode is checked, so it is stored even when
     * the code is not 1. Rows come from ReturnData.PendingCampaigns.
     */
    private void campaignAppliedList() {

        appliedCount = "3";
        HashMap<String, String> aparameters = new HashMap<>();
        aparameters.put("Uid", userId);
        aparameters.put("Count", appliedCount);
        Log.d("ss", "" + new JSONObject(aparameters));

        JsonObjectRequest request = new JsonObjectRequest("https://203.0.113.10/api/campaign/applied", new JSONObject(aparameters), new Response.Listener<JSONObject>() {

            @Override

            public void onResponse(JSONObject response) {
                try {
                    // Both footer views are hidden at the start of every reply, so only the
                    // branches below decide whether they show.
                    CampaignApplyNow.setVisibility(View.GONE);
                    CampaignShowMore.setVisibility(View.GONE);
                    Log.d("responseApplied", "" + response);
                    int returnCode = response.getInt("ReturnCode");
                    returnToken = response.getString("ReturnToken");
                    SharedPrefManager.getInstance(cReference.get()).viralSenaStatus(returnToken);
                    String returnMessage = response.getString("ReturnMessage");


                    // Hidden before the code check, so the bar goes away on both success and
                    // failure replies.
                    appliedProgressBar.setVisibility(View.INVISIBLE);
                    if (returnCode == 1) {

                        JSONObject returnData_object = response.getJSONObject("ReturnData");
                        JSONArray AppliedCampaigns_array = returnData_object.getJSONArray("PendingCampaigns");

                        if (AppliedCampaigns_array.length() > 0) {
                            // Show-more appears when the reply has at least three rows. Three rows
                            // show it; two rows leave it hidden.
                            if (AppliedCampaigns_array.length() >= 3) {
                                CampaignShowMore.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < AppliedCampaigns_array.length(); i++) {
                                JSONObject campaign_object = AppliedCampaigns_array.getJSONObject(i);

                                campaignId = campaign_object.getString("Id");
                                campaignTitle = campaign_object.getString("Title");
                                campaignStatus = campaign_object.getString("Status");
                                campaignImage = campaign_object.getString("Image");
                                // Prefixes the relative image path with the server base, as for
                                // reports.
                                campaignImage = "https://203.0.113.10/" + campaignImage;
                                companyName = campaign_object.getString("CompanyName");
                                modelListCampaignApplied.add(new SummaryScreenCampaignApplied(campaignId, campaignTitle, campaignStatus, campaignImage, companyName));
                                campaignAppliedAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // No applied campaigns, so the clickable apply-now message is shown
                            // instead of show-more.
                            CampaignShowMore.setVisibility(View.GONE);
                            CampaignApplyNow.setVisibility(View.VISIBLE);
                        }

                    } else {
                        appliedProgressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), returnMessage, Toast.LENGTH_LONG).show();
                        Log.d("error", returnMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    appliedProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(cReference.get(), "Server not responding", Toast.LENGTH_LONG).show();


                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                appliedProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(cReference.get(), "No Internet Connection Or Some Network Issue", Toast.LENGTH_LONG).show();

            }
        });
        // One attempt with a 60 s timeout, the same as the other two requests.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        requestQueue.add(request);

    }

    /**
     * Requests similar campaigns. The user id goes under "id" rather than "Uid", along with Count
     * "0" and the vStatus read in onCreateView. On ReturnCode 1, exactly one of the two branches
     * below checks ReturnToken against versionString and shows the update dialog when they differ.
     * For example, with versionString "12", a token of "13" raises the dialog whether Campaigns is
     * empty or not, and a token of "12" never does.
     */
    private void campaignSimilarList() {

        similarCount = "0";
        HashMap<String, String> sparameters = new HashMap<>();
        sparameters.put("id", userId);
        sparameters.put("Count", similarCount);
        sparameters.put("vStatus", viralSenaStatus);
        Log.d("ss", "" + new JSONObject(sparameters));

        JsonObjectRequest request = new JsonObjectRequest("https://203.0.113.10/api/campaign/similar", new JSONObject(sparameters), new Response.Listener<JSONObject>() {

            @Override

            public void onResponse(JSONObject response) {
                try {
                    Log.d("response", "" + response);
                    int returnCode = response.getInt("ReturnCode");
                    String returnMessage = response.getString("ReturnMessage");
                    // This local variable hides the returnToken field that campaignAppliedList
                    // sets.
                    String returnToken = response.getString("ReturnToken");

                    if (returnCode == 1) {

                        similarProgressBar.setVisibility(View.INVISIBLE);

                        JSONObject returnData_object = response.getJSONObject("ReturnData");
                        JSONArray similarCampaigns = returnData_object.getJSONArray("Campaigns");

                        //if app version not equal then show dialog (with no campaigns the else below shows it).
                        if (!returnToken.equals(versionString) && similarCampaigns.length() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                            builder.setTitle("Our App got Update");
                            builder.setIcon(R.drawable.ic_notification_backup_icon);
                            // Not cancelable and with only a positive button, so the dialog stays
                            // until UPDATE is pressed.
                            builder.setCancelable(false);
                            //Setting message manually and performing action on button click
                            builder.setMessage("New version available, select update to update our app")
                                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // Tries the store app's market URI first. If no
                                                // activity handles it, startActivity throws
                                                // ActivityNotFoundException and the web store page
                                                // opens instead.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                            }
                                            // finishAffinity finishes this activity and the
                                            // activities below it in the task that share its
                                            // affinity. The app therefore closes once the store
                                            // has been opened.
                                            Objects.requireNonNull(getActivity()).finishAffinity();
                                        }
                                    });

                            builder.create().show();

                        }
                        if (similarCampaigns.length() > 0) {
                            SimilarCampaignError.setVisibility(View.GONE);

                            for (int i = 0; i < similarCampaigns.length(); i++) {
                                JSONObject campaign_object = similarCampaigns.getJSONObject(i);

                                similarId = campaign_object.getString("Id");
                                similarTitle = campaign_object.getString("Title");
                                similarCompanyName = campaign_object.getString("CompanyName");
                                // Appends a suffix to the count, so "5" becomes "5 required".
                                requiredInfluencer = campaign_object.getString("RequiredInfluencer") + " required";
                                similarImage = campaign_object.getString("Image");
                                similarImage = "https://203.0.113.10/" + similarImage;
                                modelListSimilarCampaign.add(new SummaryScreenSimilarCampaign(similarId, similarTitle, similarCompanyName, similarImage, requiredInfluencer));
                                similarCampaignAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // An empty Campaigns array shows the error text, and the version check
                            // is repeated here, because the check above runs only when rows exist.
                            SimilarCampaignError.setVisibility(View.VISIBLE);

                            // Matching versions need nothing more here.
                            if (returnToken.equals(versionString)) {

                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
                                builder.setTitle("Our App got Update");
                                builder.setIcon(R.drawable.ic_notification_backup_icon);
                                builder.setCancelable(false);
                                //Setting message manually and performing action on button click
                                builder.setMessage("New version available, select update to update our app")
                                        .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                                }
                                                Objects.requireNonNull(getActivity()).finishAffinity();
                                            }
                                        });

                                builder.create().show();
                            }
                        }

                    } else {
                        // A non-1 ReturnCode shows the server's message. No rows are added and no
                        // version check runs.
                        similarProgressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), returnMessage, Toast.LENGTH_LONG).show();
                        Log.d("error", returnMessage);


                    }
                } catch (Exception e) {
                    // A missing key, including ReturnToken, ends here before any version dialog
                    // can be shown.
                    e.printStackTrace();
                    similarProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(cReference.get(), "Server not responding", Toast.LENGTH_LONG).show();


                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                similarProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(cReference.get(), "No Internet Connection Or Some Network Issue", Toast.LENGTH_LONG).show();

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        requestQueue.add(request);

    }

    /**
     * Reports true if any network whose type name is WIFI or MOBILE (ignoring case) is connected.
     * Connected networks of other types still give false. requireNonNull throws if the fragment is
     * detached.
     */
    private boolean haveNetwork() {
        connectivityManager = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        // getAllNetworkInfo is the older ConnectivityManager API that returns every network the
        // system knows about.
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected()) have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected()) have_MobileData = true;
        }
        return have_WIFI || have_MobileData;
    }


    /**
     * Handles swipes on report rows only; holders of other types are ignored. It removes the row
     * through reportAdapter.removeItem, then hides the header and the list once modelList reports
     * zero rows.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof SummaryScreenReportAdapter.MyViewHolder) {
            String title = modelList.get(viewHolder.getAdapterPosition()).getCampaignTitle();

            final SummaryScreenReport repeatedDeletedItem = modelList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();

            // remove the item from recycler view
            reportAdapter.removeItem(viewHolder.getAdapterPosition());
            Log.d("modellist", "" + modelList.size());
            // When the last report is swiped away, the header and the list are hidden, the same as
            // for an empty server reply.
            if (modelList.size() == 0) {
                ReportsPending.setVisibility(View.GONE);
                reportRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Defers to the superclass only.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes the registration made in onCreateView, so each new view registers exactly one
     * receiver. Stopping the queue stops its dispatchers, so requests still queued are no longer
     * processed after the view is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(myContext).unregisterReceiver(networkReceiver);
        requestQueue.stop();
        super.onDestroyView();
    }

    /**
     * Closes the no-network dialog if it is showing, then drops the reference. The null check in
     * dismissProgressDialog covers any later call.
     */
    @Override
    public void onDestroy() {
        Log.d("fragment", "Destroy");
        super.onDestroy();
        Log.d("fragmentprogress", "destroyPro");
        dismissProgressDialog();
        internetDialog = null;

    }

    /**
     * This and the following lifecycle overrides only log and then call the superclass.
     */
    @Override
    public void onPause() {
        Log.d("fragment", "Pasuse");

        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("fragment", "Resume");


        super.onResume();
    }

    @Override
    public void onStart() {
        Log.d("fragment", "Start");

        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("fragment", "Stop");

        super.onStop();
    }

    /**
     * Despite its name, acts on internetDialog and dismisses it only when it is showing. The null
     * checks let it run after onDestroy has cleared the field.
     */
    private void dismissProgressDialog() {
        if (myContext != null && internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
        }
    }
}
