/*
 * Lists the campaigns linked to the current user's account in a vertical list. onCreate binds the
 * views, shows the progress bar, reads the user id from shared preferences and attaches the
 * adapter to the empty modelList. It then calls ApprovedCampaignReportStatus if WiFi or mobile
 * data is connected. That method posts the user id, turns each entry of the Campaigns array into a
 * row with an absolute image URL, and appends the row to the shared list. Replies with another
 * code, empty lists, parse errors and transport failures each end with the progress bar hidden and
 * a message in errorText. Going back always leads to the home activity.
 */
package com.priderio.influencersadda.viral_sena;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.ViralSenaVerticalCampaignAdapter;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.model.AppliedCampaignVertical;
import com.priderio.influencersadda.util.Globalvariable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViralSenaAccount extends AppCompatActivity {


    private RecyclerView recyclerView;
    private ViralSenaVerticalCampaignAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; it is cleared once in onCreate and
     * afterwards only appended to, so rows added in the callback show up without handing over a
     * new list.
     */
    private ArrayList<AppliedCampaignVertical> modelList = new ArrayList<>();
    /**
     * Weak reference to this activity, used as the Context for preferences, the queue, the layout
     * manager and the adapter while onCreate runs.
     */
    WeakReference<Context> contextReference;

    ImageView backButton;
    TextView titleText;
    TextView errorText;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    /**
     * userId is set once in onCreate; the campaign fields are scratch values overwritten for every
     * JSON entry before its row is built.
     */
    String userId,campaignId,expireIn,workingDays,status,title,imageUrl,companyName;


    /**
     * Posts userId under the key Uid as a JSON body; userId and requestQueue are both set in
     * onCreate before the only call here. Results reach modelList or errorText asynchronously
     * through the listeners below.
     */
    private void ApprovedCampaignReportStatus(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("Uid", userId);


        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest request=new JsonObjectRequest(Globalvariable.BASE_URL+"vs/account/campaigns",parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            Log.d("login",""+response);
                            // ReturnCode 1 is success; any other code puts ReturnMessage in
                            // errorText. A missing key throws a JSONException, which is handled by
                            // the catch below.
                            int returnCode=response.getInt("ReturnCode");
                            String returnMessage=response.getString("ReturnMessage");
                            if(returnCode==1) {
                                progressBar.setVisibility(View.INVISIBLE);


                                JSONObject jsonObject=response.getJSONObject("ReturnData");
                                JSONArray jsonArray = jsonObject.getJSONArray("Campaigns");
                                // An empty Campaigns array leaves the list empty and shows the
                                // no-records message.
                                if(jsonArray.length()==0){
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText("No Records Available");
                                }else {

                                    errorText.setVisibility(View.INVISIBLE);


                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject object = jsonArray.getJSONObject(i);
                                        campaignId = object.getString("Id");
                                        companyName = object.getString("CompanyName");
                                        title = object.getString("Title");
                                        status = object.getString("Status");
                                        workingDays = object.getString("WorkingDays");
                                        imageUrl = object.getString("Image");
                                        expireIn = object.getString("ExpireIn");

                                        // Image arrives as a path relative to the server. BASE_URL
                                        // already ends in a slash, so a value such as
                                        // uploads/c.jpg becomes BASE_URL followed directly by
                                        // uploads/c.jpg.
                                        imageUrl=Globalvariable.BASE_URL+imageUrl;


                                        // Arguments go in this order: id, title, company name,
                                        // status, working days, expiry, image URL. This differs
                                        // from the parse order above, so keep the two in step when
                                        // fields change.
                                        modelList.add(new AppliedCampaignVertical(

                                                campaignId,
                                                title,
                                                companyName,
                                                status,
                                                workingDays,
                                                expireIn,
                                                imageUrl
                                        ));
                                        // The adapter is notified after each append, so the list
                                        // refreshes once per campaign.
                                        adapter.notifyDataSetChanged();

                                    }
                                }


                            }else {
                                progressBar.setVisibility(View.INVISIBLE);

                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);

                            }
                        }catch (Exception e){
                            // Any parse failure, such as a missing ReturnData, Campaigns or
                            // campaign field, hides the progress bar and is shown as a server
                            // problem.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("Server Down Please Try again later");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley sends timeouts, lost connections and error HTTP statuses here alike, and
                // all of them are reported as a connection failure.
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Internet connection failed");



            }
        });
        requestQueue.add(request);
    }

    /**
     * True when any entry whose type name is WIFI or MOBILE, case ignored, is connected; entries
     * of other types never count.
     */
    private boolean haveNetwork(){
        boolean have_WIFI=false;
        boolean have_MobileData=false;

        ConnectivityManager connectivityManager=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos=connectivityManager.getAllNetworkInfo();
        for(NetworkInfo info : networkInfos){
            if(info.getTypeName().equalsIgnoreCase("WIFI")){
                if(info.isConnected())
                    have_WIFI=true;
            }
            if(info.getTypeName().equalsIgnoreCase("MOBILE")){
                if(info.isConnected())
                    have_MobileData=true;
            }

        }
        return have_WIFI ||have_MobileData;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viral_sena_account);
        contextReference=new WeakReference<>(ViralSenaAccount.this);
        recyclerView= findViewById(R.id.list_of_account);

        backButton= findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText= findViewById(R.id.tvTitleHeader);
        titleText.setText("Viral Sena Account");
        titleText.setVisibility(View.VISIBLE);
        progressBar= findViewById(R.id.homeprogress);
        errorText= findViewById(R.id.error);
        progressBar.setVisibility(View.VISIBLE);
        // The user id and the request queue must exist before ApprovedCampaignReportStatus runs
        // below.
        userId = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        requestQueue = Volley.newRequestQueue(contextReference.get());
        // A vertical list, one campaign per row; the adapter is attached before any data arrives.
        LinearLayoutManager layoutManager=new LinearLayoutManager(contextReference.get());


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        modelList.clear();
        adapter = new ViralSenaVerticalCampaignAdapter(modelList, contextReference.get());
        recyclerView.setAdapter(adapter);

        // The request is sent only when connected; otherwise a five-second snackbar is shown, and
        // the else branch checks connectivity a second time.
        if(haveNetwork()) {

            ApprovedCampaignReportStatus();



        }else if(!haveNetwork()){
            // rootLayout is never bound, so fall back to the content view
            Snackbar.make(rootLayout != null ? rootLayout : findViewById(android.R.id.content),"Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }
    /**
     * Default back handling finishes this screen; then the home activity is started with CLEAR_TOP
     * and NEW_TASK, so activities above an existing home instance are cleared, and TAG
     * reportsPending is passed along. The toolbar back button also routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ViralSenaAccount.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TAG", "reportsPending");
        startActivity(intent);
    }
}
