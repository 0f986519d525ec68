/*
 * Shows one campaign's details to the signed-in user and leads them to apply, ask for support,
 * open the campaign link or view reports. onCreate reads the campaign id from the launching intent
 * and the user id from SharedPrefManager, then binds views in init(). If Wi-Fi or mobile data is
 * connected, it posts both ids to the campaign endpoint through a Volley queue. The response
 * handler copies the campaign fields into activity fields, fills the category grid and text views,
 * and uses Status to pick which action area is visible. onClick later reads those same fields
 * (Link, ReportFillStatus, Id and others), so the report and apply actions depend on a successful
 * response having filled them first.
 */
package com.priderio.influencersadda.campaignDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.florent37.materialimageloading.MaterialImageLoading;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.ProfileCategoriesAdapter;
import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusCompleted;
import com.priderio.influencersadda.campaign_support.CampaignSupport;
import com.priderio.influencersadda.model.ProfileCategories;
import com.priderio.influencersadda.other.CircleTransform;
import com.priderio.influencersadda.summary_screen_reports_filled.SummaryScreenReportsFilled;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener: init() registers it on the link text and the action
 * buttons, and onClick dispatches by view id.
 */
public class CampaignDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    TextView tvTitleHeader;
    ImageView ivBackButton;
    /**
     * Weak reference to this activity, used as the Context for SharedPrefManager, Volley, the
     * adapter and Glide; it is set in onCreate before any of those uses.
     */
    private WeakReference<Context> cReference;

    TextView error;
    ProgressBar progressBar,imageProgressBar;
    ConnectivityManager ConnectionManager;
    /**
     * Uid comes from shared preferences and campaignId from the intent extra "campaignId"; both go
     * into the request body as "Uid" and "Id".
     */
    String  Uid, campaignId;//for api

    RequestQueue requestQueue;
    ImageView imageView,companyLogoImage;

    TextView Title;

    ImageView webIcon;
    TextView webAddress;


    /**
     * Filled only by a response with ReturnCode 1 and null before that. Each element of the
     * Campaign array overwrites them, so the last element's values are the ones shown and passed
     * on.
     */
    String campaignTitle,Id,StartDate,Description,AboutCompany ,Link,ReportStatus,PaymentProcedure, RequiredInfluencer, RemainingInfluencer,Image,CompanyLogo, CompanyName, ReportFillStatus,Category,Status ;

    String WorkingDays;
    String ExpireIn;

    TextView expire_time,total_innfluencer_required;
    TextView total_innfluencer_remaining,about_company,payment_procedure,report_status,project_details;
    boolean validURL;


    Button Support;
    Button Apply;
    RecyclerView recyclerView;
    RelativeLayout relativeLayout;
    private ProfileCategoriesAdapter adapter;
    /**
     * Backing list shared with the adapter; the response handler appends to this same instance, so
     * the adapter sees new entries without being rebuilt.
     */
    private ArrayList<ProfileCategories> modelList = new ArrayList<>();
    LinearLayout linearLayout;
    Button Pending;
    Button GoToReports;
    Button InfluencerDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_screen_campaign_deatils_activity);

        ivBackButton=findViewById(R.id.ivBackButton);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitleHeader=findViewById(R.id.tvTitleHeader);
        tvTitleHeader.setText("Campaign Details");
        tvTitleHeader.setVisibility(View.VISIBLE);



        cReference = new WeakReference<>(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Expects the launching intent to carry extras with a "campaignId" string, because
        // getExtras() returns null when no extras were set.
        campaignId = bundle.getString("campaignId");
        Uid = SharedPrefManager.getInstance(cReference.get()).getUserID();



        requestQueue= Volley.newRequestQueue(cReference.get());





        // init() has to run before the network branch, since it assigns progressBar and
        // relativeLayout, which that branch uses.
        init();


        // With no connected Wi-Fi or mobile network, no request is sent and the screen stays empty
        // apart from the snackbar.
        if (haveNetwork()) {
            progressBar.setVisibility(View.VISIBLE);
            campaignDetails();


        } else if(!haveNetwork()) {

            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();

        }

        // Volley delivers the response later on the main thread, after onCreate returns, so the
        // adapter set up here already exists when onResponse appends categories.
        recyclerView.setLayoutManager(new GridLayoutManager(cReference.get(),3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        modelList.clear();
        adapter = new ProfileCategoriesAdapter(modelList,cReference.get());
        recyclerView.setAdapter(adapter);

    }






    /**
     * Posts {"Id": campaignId, "Uid": Uid} as JSON. The success listener renders the campaign, and
     * the error listener only hides the spinner and shows a snackbar.
     */
    private void campaignDetails(){


        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", campaignId);
        params.put("Uid", Uid);

        Log.d("id",campaignId);
        // The map's entries become the JSON object's keys and values.
        JSONObject jsonObject = new JSONObject(params);
        Log.d("ss",""+jsonObject);

        JsonObjectRequest campaignRequest = new JsonObjectRequest("https://203.0.113.10/api/campaign", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d("response",""+response);

                            // getInt and getString throw if a key is missing or has the wrong
                            // type; the catch below then shows "Server not responding" instead of
                            // ReturnMessage.
                            int ReturnCode=response.getInt("ReturnCode");

                            String ReturnMessage=response.getString("ReturnMessage");




                            // ReturnCode 1 means success. Any other code hides the spinner and
                            // shows the server's ReturnMessage in a snackbar.
                            if(ReturnCode==1){
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONObject returnData=response.getJSONObject("ReturnData");
                                JSONArray jsonArray = returnData.getJSONArray("Campaign");


                                // With two campaign objects, the fields end up holding the second
                                // one's values.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    campaignTitle = object.getString("Title");
                                    Id=object.getString("Id");
                                    StartDate=object.getString("StartDate");
                                    RequiredInfluencer=object.getString("RequiredInfluencer");
                                    RemainingInfluencer=object.getString("RemainingInfluencer");
                                    Description= object.getString("Description");
                                    AboutCompany=object.getString("AboutCompany");

                                    Link=object.getString("Link");
                                    ReportStatus=object.getString("ReportStatus");
                                    CompanyName=object.getString("CompanyName");
                                    ReportFillStatus=object.getString("ReportFillStatus");
                                    PaymentProcedure=object.getString("PaymentProcedure");
                                    Image=object.getString("Image");
                                    CompanyLogo=object.getString("CompanyLogo");
                                    Status=object.getString("Status");

                                    WorkingDays=object.getString("WorkingDays");

                                    ExpireIn=object.getString("ExpireIn");


                                    // The server sends image paths relative to its base address;
                                    // prefixing turns, for example, "logo.png" into the base
                                    // address followed by "logo.png", which Glide and Picasso can
                                    // load.
                                    Image="https://203.0.113.10/"+Image;
                                    CompanyLogo="https://203.0.113.10/"+CompanyLogo;



                                }

                                // Each Categories entry contributes its "Category" string as one
                                // ProfileCategories item, shown in the three-column grid.
                                JSONArray categoryArray = returnData.getJSONArray("Categories");


                                for (int i = 0; i < categoryArray.length(); i++) {
                                    JSONObject categoryObject = categoryArray.getJSONObject(i);

                                    Category= categoryObject.getString("Category");

                                    modelList.add(new ProfileCategories(Category));
                                    adapter.notifyDataSetChanged();


                                }






                                Title.setText(campaignTitle);
                                // The expire_time view receives StartDate. ExpireIn is not
                                // displayed and is only forwarded to the report screens.
                                expire_time.setText(StartDate);
                                total_innfluencer_required.setText(RequiredInfluencer);
                                total_innfluencer_remaining.setText(RemainingInfluencer);
                                total_innfluencer_required.setTextColor(getResources().getColor(R.color.highlightColor));
                                total_innfluencer_remaining.setTextColor(getResources().getColor(R.color.primaryColor));

                                // Status picks the action area. "0" shows Pending with the
                                // approval text, "1" shows only GoToReports, and "2" shows Pending
                                // reading "Declined". Any other value shows the linear_apply
                                // container. InfluencerDone is hidden in every branch. For
                                // example, Status "1" leaves GoToReports as the only visible
                                // action.
                                if(Status.equals("0")){
                                    linearLayout.setVisibility(View.GONE);
                                    Pending.setText("Already Applied : Pending Approval");
                                    Pending.setVisibility(View.VISIBLE);
                                    GoToReports.setVisibility(View.GONE);
                                    InfluencerDone.setVisibility(View.GONE);

                                }else if(Status.equals("1")) {
                                    linearLayout.setVisibility(View.GONE);
                                    Pending.setVisibility(View.GONE);
                                    GoToReports.setVisibility(View.VISIBLE);
                                    InfluencerDone.setVisibility(View.GONE);

                                }else if (Status.equals("2")) {
                                    linearLayout.setVisibility(View.GONE);
                                    Pending.setText("Declined");
                                    Pending.setVisibility(View.VISIBLE);
                                    GoToReports.setVisibility(View.GONE);
                                    InfluencerDone.setVisibility(View.GONE);

                                }
                                else{
                                    linearLayout.setVisibility(View.VISIBLE);
                                    Pending.setVisibility(View.GONE);
                                    GoToReports.setVisibility(View.GONE);

                                    InfluencerDone.setVisibility(View.GONE);
                                }








                                project_details.setText(Description);
                                about_company.setText(AboutCompany);



                                // A null or empty Link shows placeholder text. Tapping webAddress
                                // still validates the Link field, not the displayed text, so the
                                // placeholder is never opened.
                                if(Link != null && !Link.isEmpty()){
                                    webAddress.setText(Link);
                                }else{

                                    webAddress.setText("link is not available");
                                }

                                report_status.setText(ReportStatus);


                                payment_procedure.setText(PaymentProcedure);



                                // Glide shows a half-size thumbnail first, crops the logo to a
                                // circle and keeps both the source and the result in its disk
                                // cache.
                                Glide.with(cReference.get())
                                        .load(CompanyLogo)
                                        .crossFade(2000)
                                        .placeholder(R.drawable.no_image1)
                                        .thumbnail(0.5f)
                                        .bitmapTransform(new CircleTransform(cReference.get()))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(companyLogoImage);

                                // imageProgressBar is hidden whether the banner loads or fails.
                                // Only a successful load runs the 5000 ms material fade-in.
                                Picasso.get().load(Image).placeholder(R.drawable.no_image1).fit().into(imageView, new com.squareup.picasso.Callback.EmptyCallback() {
                                    @Override
                                    public void onSuccess() {
                                        imageProgressBar.setVisibility(View.GONE);
                                        MaterialImageLoading.animate(imageView).setDuration(5000).start();


                                    }
                                    @Override
                                    public void onError(Exception e) {
                                        imageProgressBar.setVisibility(View.GONE);
                                        super.onError(e);
                                    }
                                });



                            }else{

                                progressBar.setVisibility(View.INVISIBLE);
                                Snackbar.make(relativeLayout, ReturnMessage, Snackbar.LENGTH_LONG).setDuration(5000).show();

                            }
                        }
                        catch(Exception e){

                            // Reached by any exception in parsing or view updating, so a
                            // half-filled screen can remain behind this snackbar.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            Snackbar.make(relativeLayout, "Server not responding", Snackbar.LENGTH_LONG).setDuration(5000).show();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure lands here, including HTTP error statuses and timeouts, and
                // all of them are reported as "Internet not available".
                progressBar.setVisibility(View.INVISIBLE);
                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
            }

        });
        // add it to the RequestQueue
        requestQueue.add(campaignRequest);



    }



    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are not processed after the activity is
        // destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE (case-insensitive) reports
     * connected. Other types are ignored, so a device on only another network type counts as
     * offline.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        ConnectionManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = ConnectionManager.getAllNetworkInfo();
        for (NetworkInfo info : networkInfo) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_MobileData || have_WIFI;
    }


    /**
     * Binds the views and registers this activity as the click listener for webAddress, Support,
     * Apply, Pending and GoToReports; InfluencerDone gets no listener. The action area starts
     * hidden until the response decides which part to show.
     */
    public void init(){

        imageView=findViewById(R.id.imageView);

        companyLogoImage=findViewById(R.id.launchTwitterAnimation);

        webIcon=findViewById(R.id.webIcon);

        Title=findViewById(R.id.Title);

        webAddress=findViewById(R.id.webAddress);


        expire_time=findViewById(R.id.expire_time);
        project_details=findViewById(R.id.project_details);
        total_innfluencer_required=findViewById(R.id.total_innfluencer_required);
        total_innfluencer_remaining=findViewById(R.id.total_innfluencer_remaining);
        about_company=findViewById(R.id.about_company);
        report_status=findViewById(R.id.report_status);

        payment_procedure=findViewById(R.id.payment_procedure);



        Support=findViewById(R.id.Support);
        Apply=findViewById(R.id.Apply);
        Pending=findViewById(R.id.Pending);
        GoToReports=findViewById(R.id.GoToReports);
        InfluencerDone=findViewById(R.id.InfluencerDone);

        linearLayout=findViewById(R.id.linear_apply);

        recyclerView=findViewById(R.id.list_of_categories);

        error=findViewById(R.id.error);
        progressBar=findViewById(R.id.homeprogress);
        imageProgressBar=findViewById(R.id.homeprogress1);
        relativeLayout=findViewById(R.id.rel);

        webAddress.setOnClickListener(this);
        Support.setOnClickListener(this);
        Apply.setOnClickListener(this);
        Pending.setOnClickListener(this);
        GoToReports.setOnClickListener(this);
        linearLayout.setVisibility(View.GONE);
        Pending.setVisibility(View.GONE);
        GoToReports.setVisibility(View.GONE);
        InfluencerDone.setVisibility(View.GONE);




    }
    @Override
    public void onClick(View view){




        // Connectivity is checked again on every tap, so even opening the link or the report
        // screens is refused offline.
        if (haveNetwork()) {

            if (view.getId()==R.id.Apply) {

                // CheckFollowerUrl reads "campaignId" from its extras, so this extra must be
                // present.
                Intent i=new Intent(CampaignDetailsActivity.this,CheckFollowerUrl.class);
                i.putExtra("campaignId", campaignId);
                startActivity(i);
            }
            if (view.getId()==R.id.Support) {

                Intent i=new Intent(CampaignDetailsActivity.this, CampaignSupport.class);
                i.putExtra("campaignId", campaignId);
                startActivity(i);
            }

            if(view.getId()==R.id.webAddress){
                // Validates the Link field from the response. A null Link, from a failed or not
                // yet returned request, ends in the toast rather than a browser launch.
                validURL = URLUtil.isValidUrl(Link);
                if(validURL){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Link));
                    startActivity(browserIntent);

                }else{
                    Toast.makeText(getApplicationContext(),"It is not valid url",Toast.LENGTH_LONG).show();
                }

            }

            if (view.getId()==R.id.GoToReports) {
                Intent intent;
                // GoToReports is shown only for Status "1", so by now a response has set
                // ReportFillStatus. A value of "0" opens SummaryScreenReportsFilled with the
                // campaign Id and "Pending". Any other value opens AppliedCampaignStatusCompleted
                // without an id and with "Up To Date".
                if (ReportFillStatus.equals("0")){
                    intent = new Intent(view.getContext(), SummaryScreenReportsFilled.class);
                    intent.putExtra("campaignId",Id);
                    intent.putExtra("campaignTitle",campaignTitle);
                    intent.putExtra("campaignCompanyName",CompanyName);
                    intent.putExtra("campaignCompanyPosterImage",CompanyLogo);
                    intent.putExtra("campaignUserTotalWorkingDays",WorkingDays);
                    intent.putExtra("campaignExpire",ExpireIn);


                    intent.putExtra("dailyStatus","Pending");


                }else {
                    intent = new Intent(view.getContext(), AppliedCampaignStatusCompleted.class);

                    intent.putExtra("campaignTitle",campaignTitle);
                    intent.putExtra("campaignCompanyName",CompanyName);
                    intent.putExtra("campaignCompanyPosterImage",CompanyLogo);
                    intent.putExtra("campaignUserTotalWorkingDays",WorkingDays);
                    intent.putExtra("campaignExpire",ExpireIn);


                    intent.putExtra("dailyStatus","Up To Date");


                }

                // Calling overridePendingTransition right after startActivity applies the
                // slide-in-right / slide-out-left animation to this transition.
                view.getContext().startActivity(intent);

                ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }

        }else if(!haveNetwork()){

            Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();

        }

    }
}
