/*
 * Shows a details screen with four actions: download a kit document, download a terms document,
 * open the support screen, or cancel. onCreate binds the views and registers the activity itself
 * as the click listener for all four. onClick checks connectivity first and then dispatches on the
 * view id. Downloads are handed to the system DownloadManager. Cancelling shows the progress bar
 * and calls cancelViralSena, which posts the user id with a fixed status value and, on a success
 * code, opens the home activity. Without a connection, no action runs and a snackbar says so.
 */
package com.priderio.influencersadda.viral_sena;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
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
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.util.Globalvariable;
import com.priderio.influencersadda.viral_sena_support.ViralSenaSupport;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ViralSenaApproved extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    TextView titleText;
    WeakReference<Context> contextReference;
    Button cancelButton;
    RelativeLayout kitLayout,rootLayout,termsLayout,supportLayout;
    DownloadManager downloadManager;
    RequestQueue requestQueue;
    String userId;
    ProgressBar progressBar;
    /**
     * A fixed value sent as vStatus with every cancel request; nothing in this class changes it.
     */
    String viralStatus = "-1";

    /**
     * Posts userId under Id and viralStatus under vStatus; it is called only from onClick for the
     * cancel button, after the progress bar has been made visible.
     */
    private void cancelViralSena(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("Id", userId);
        params.put("vStatus", viralStatus);

        JSONObject parameter = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Globalvariable.BASE_URL+"/vs/apply/status", parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {



                            Log.d("login",""+response);
                            int returnCode=response.getInt("ReturnCode");
                            String returnMessage=response.getString("ReturnMessage");
                            // On ReturnCode 1 the home activity opens with TAG movies and a slide
                            // transition from the right; any other code shows ReturnMessage in a
                            // long toast.
                            if(returnCode==1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(ViralSenaApproved.this, HomeActivity.class);
                                intent.putExtra("TAG", "movies");
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }else {
                                progressBar.setVisibility(View.INVISIBLE);
                                Toast.makeText(getApplicationContext(),returnMessage, Toast.LENGTH_LONG).show();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes timeouts, lost connections and error HTTP statuses here alike;
                // each hides the progress bar and shows the same toast.
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(),"Internet connection failed", Toast.LENGTH_LONG).show();



            }
        });
        requestQueue.add(request);
    }
    /**
     * True when any entry whose type name is WIFI or MOBILE, case ignored, is connected; other
     * network types are ignored.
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
        setContentView(R.layout.viral_sena_approved_activity);

        contextReference=new WeakReference<>(ViralSenaApproved.this);
        backButton= findViewById(R.id.ivBackButton);
        // rootLayout is the anchor for the no-network snackbar in onClick.
        rootLayout= findViewById(R.id.rel);
        requestQueue = Volley.newRequestQueue(contextReference.get());
        // userId and requestQueue must be ready before any cancel click can reach cancelViralSena.
        userId = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        cancelButton= findViewById(R.id.cancel);
        kitLayout= findViewById(R.id.viral_sena_kit);
        termsLayout= findViewById(R.id.viral_sena_terms);
        progressBar= findViewById(R.id.homeprogress);
        supportLayout= findViewById(R.id.viral_sena_support);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titleText= findViewById(R.id.tvTitleHeader);
        titleText.setText("Viral Sena Details");
        titleText.setVisibility(View.VISIBLE);

        // These four views share onClick below, while the back button keeps its own listener.
        cancelButton.setOnClickListener(this);
        supportLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        kitLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Every action, including opening the support screen, requires a connection. The id checks
        // run one after another, and at most one can match a given view.
        if(haveNetwork()) {

            if(view.getId()==R.id.viral_sena_kit){
                Toast.makeText(getApplicationContext(), "Download Start", Toast.LENGTH_LONG).show();
                // The download runs in the system service independently of this activity, and the
                // notification stays visible while it runs and after it completes.
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse("https://203.0.113.10/documents/viral-sena-campaign.pdf"));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);

            }
            // The terms document follows the same download path as the kit: a toast, then a
            // request enqueued with a completion notification.
            if(view.getId()==R.id.viral_sena_terms){
                Toast.makeText(getApplicationContext(), "Download Start", Toast.LENGTH_LONG).show();
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(
                        Uri.parse("https://203.0.113.10/documents/tandc-vs.pdf"));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                downloadManager.enqueue(request);

            }
            // Opens the support screen on top of this one without finishing this activity.
            if(view.getId()==R.id.viral_sena_support){
                Intent intent=new Intent(ViralSenaApproved.this, ViralSenaSupport.class);
                startActivity(intent);
            }
            // Shows the progress bar first; every reply path in cancelViralSena except a parse
            // failure hides it again.
            if(view.getId()==R.id.cancel){
                progressBar.setVisibility(View.VISIBLE);
                cancelViralSena();
            }

        }else if(!haveNetwork()){
            // Reached only when the first connectivity check failed; the snackbar stays for five
            // seconds because setDuration overrides LENGTH_LONG.
            Snackbar.make(rootLayout,"Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }



    }
}
