/*
 * Shows a fixed list of four campaign rules and, when the accept button is pressed while Wi-Fi or
 * mobile data is connected, posts the stored user id and a status flag to a remote endpoint.
 * onCreate wires the views, creates the Volley queue and reads the user id from SharedPrefManager,
 * so it must run before any click. onClick checks the network, shows the progress bar and calls
 * ApplyViralSena, whose success and error listeners hide the bar again. A ReturnCode of 1 opens
 * HomeActivity with TAG "movies"; any other code shows the server's ReturnMessage as a toast.
 */
package com.priderio.influencersadda.viral_sena;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.adapter.ViralSenaAdapter;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.model.ViralSenaDetailsModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ViralSenaDetails extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    RelativeLayout rootLayout;
    TextView titleView;
    WeakReference<Context> contextRef;
    ProgressBar progressBar;
    String userId;
    RequestQueue requestQueue;
    /**
     * Sent as the vStatus field; nothing in this file changes it, so each request carries "0".
     */
    String applyStatus= "0";
    Button acceptButton;
    private RecyclerView termsRecyclerView;
    ViralSenaAdapter adapter;
    /**
     * Filled once in onCreate with the rule rows and handed to the adapter.
     */
    private ArrayList<ViralSenaDetailsModel> modelList = new ArrayList<>();

    /**
     * Both values go into the JSON body as strings because the map is String to String. It depends
     * on requestQueue, userId and progressBar, which onCreate sets.
     */
    private void ApplyViralSena(){
        HashMap<String, String> params = new HashMap<>();
        params.put("Id", userId);
        params.put("vStatus", applyStatus);

        JsonObjectRequest request_json = new JsonObjectRequest("https://203.0.113.10//vs/apply/status", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("login", "" + response);
                            // If ReturnCode or ReturnMessage is missing or ReturnCode is not
                            // numeric, a JSONException jumps to the catch below before either
                            // branch runs, so the progress bar stays visible.
                            int status = response.getInt("ReturnCode");
                            String message = response.getString("ReturnMessage");
                            // Only a ReturnCode of exactly 1 counts as success; 0, 2 or any other
                            // value takes the toast branch.
                            if (status == 1) {
                                progressBar.setVisibility(View.INVISIBLE);

                                Intent intent = new Intent(ViralSenaDetails.this, HomeActivity.class);
                                intent.putExtra("TAG","movies");
                                startActivity(intent);
                                // Must follow startActivity directly so the slide animation
                                // applies to that launch.
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Parse failures are only printed; the user sees no message.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, such as a timeout or an HTTP error status, ends here with
                // the same generic message regardless of cause.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Internet connection failed", Toast.LENGTH_LONG).show();

            }
        });
        requestQueue.add(request_json);
    }
    /**
     * Returns true when any network entry whose type name equals WIFI or MOBILE, ignoring case,
     * reports connected. Entries of other types are never counted, so a device connected only
     * through them is treated as offline.
     */
    private boolean haveNetwork(){
        boolean have_WIFI= false;
        boolean have_MobileData = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info: networkInfos){
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        // Example: Wi-Fi disconnected and mobile connected gives false || true, so true.
        return have_MobileData||have_WIFI;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viral_sena_deatils_activity);
        contextRef = new WeakReference<Context>(ViralSenaDetails.this);
        backButton = findViewById(R.id.ivBackButton);
        rootLayout = findViewById(R.id.relative);
        termsRecyclerView = findViewById(R.id.list_of_approve);
        progressBar = findViewById(R.id.homeprogress);
        // Each activity instance builds its own request queue from the activity context.
        requestQueue = Volley.newRequestQueue(contextRef.get());
        userId = SharedPrefManager.getInstance(contextRef.get()).getUserID();
        acceptButton = findViewById(R.id.accept);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = findViewById(R.id.tvTitleHeader);
        titleView.setText("Viral Sena Details");
        titleView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager   = new LinearLayoutManager(contextRef.get());
        termsRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) termsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The numbering is part of each text, so the rule numbers do not depend on list positions.
        modelList.add(new ViralSenaDetailsModel("1. You will be assigned 1 campaign on daily basis for which you have to apply to the campaign and then post the hashtag using your own creativity on twitter"));
        modelList.add(new ViralSenaDetailsModel("2. You have to submit the report of the campaign by posting a link ,photo or something to validate that you have posted the content and successfully completed the campaign at our reports section."));
        modelList.add(new ViralSenaDetailsModel("3. There can be one new campaign daily and we expect an execution rate at nearly 85 percent that means you have applied and successfully completed at-least 85 percent of the campaign."));
        modelList.add(new ViralSenaDetailsModel("4. The reports will be quality checked and after confirimg the staus of your updates you will be paid on per month basis in accordance with your reports."));
        adapter = new ViralSenaAdapter(modelList, contextRef.get());
        termsRecyclerView.setNestedScrollingEnabled(false);
        termsRecyclerView.setFocusable(false);
        termsRecyclerView.setAdapter(adapter);
        // The activity handles this click itself; onClick then filters by the accept button's id.
        acceptButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network is checked before the view id, so a click while offline goes to the snackbar
        // branch; the else-if calls haveNetwork a second time and evaluates it again.
        if (haveNetwork()) {
            if (v.getId() == R.id.accept ) {
                // Shown before the request is queued; the success and error listeners are what
                // hide it.
                progressBar.setVisibility(View.VISIBLE);
                ApplyViralSena();
            }
        }else if (!haveNetwork()) {
            // setDuration(5000) replaces the LENGTH_LONG length, so the snackbar stays up for 5
            // seconds.
            Snackbar.make(rootLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }

    }
}
