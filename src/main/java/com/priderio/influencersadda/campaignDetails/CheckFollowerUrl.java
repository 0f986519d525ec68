/*
 * Collects an optional follower-check URL and submits the user's application to a campaign.
 * onCreate takes the campaign id from the intent extra "campaignId" and the user id from
 * SharedPrefManager. Next validates the typed URL before sending, while Skip sends with url set to
 * null. Apply() posts UId, Cid and FollowersCheckUrl through Volley. ReturnCode 1 returns to
 * HomeActivity, and anything else is shown in the error text view. The visible progress bar
 * doubles as an in-flight flag that ignores further taps.
 */
package com.priderio.influencersadda.campaignDetails;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;
import com.priderio.influencersadda.home.HomeActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckFollowerUrl extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBackButton;
    TextView tvTitleHeader, error;
    Button skip,next;
    EditText editUrl;
    String url;
    RelativeLayout rel;
    ProgressBar progressBar;
    RequestQueue requestQueue;
    /**
     * uid comes from shared preferences and cid from the intent extra "campaignId"; both are sent
     * in the apply request.
     */
    String uid,cid;
    WeakReference<Context> cReference;
    boolean validURL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_follower_url);
        ivBackButton=findViewById(R.id.ivBackButton);
        rel=findViewById(R.id.relative);
        error=findViewById(R.id.error);
        progressBar=findViewById(R.id.homeprogress);
        cReference=new WeakReference<>(this);
        requestQueue=Volley.newRequestQueue(cReference.get());
        uid= SharedPrefManager.getInstance(cReference.get()).getUserID();
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Requires the launching intent to carry extras, since getExtras() returns null when none
        // were set.
        cid=bundle.getString("campaignId");
        next=findViewById(R.id.btn_next);
        skip=findViewById(R.id.btn_skip);
        editUrl=findViewById(R.id.checkfollower);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvTitleHeader=findViewById(R.id.tvTitleHeader);
        tvTitleHeader.setText("Fill URL");
        tvTitleHeader.setVisibility(View.VISIBLE);
        next.setOnClickListener(this);
        skip.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        // The bar is shown just before each Apply() call, and every response, parse-failure and
        // error path hides it again, so taps are accepted once the request finishes.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return; // the application is already on its way
        }
        if (haveNetwork()) {
            if(v.getId()==R.id.btn_next){
                url = editUrl.getText().toString();
                // Empty input only shows the message and sends nothing.
                if(url==null||url.isEmpty()){
                    error.setVisibility(View.VISIBLE);
                    error.setText("url can not be empty");
                }else {
                    validURL = URLUtil.isValidUrl(url);
                    if (validURL) {
                        error.setVisibility(View.INVISIBLE);
                        error.setText("");
                        progressBar.setVisibility(View.VISIBLE);
                        Apply();
                    } else {
                        error.setVisibility(View.VISIBLE);
                        error.setText("It is not valid url please use http or https");
                        Toast.makeText(getApplicationContext(), "It is not valid url please use http or https", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if(v.getId()==R.id.btn_skip){
                // Resetting url means a URL typed earlier is not sent when the user skips.
                url = null;
                progressBar.setVisibility(View.VISIBLE);
                Apply();
            }
        }else if(!haveNetwork()) {
            Snackbar.make(rel, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
        }
    }

    private void Apply() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("UId",uid);
            requestBody.put("Cid",cid);

            // JSONObject.put with a null value removes the key, so a skipped application sends no
            // FollowersCheckUrl field at all.
            requestBody.put("FollowersCheckUrl",url);

            Log.d("Uid",uid);
            Log.d("cid",cid);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JsonObjectRequest applyRequest = new JsonObjectRequest("https://203.0.113.10/api/apply", requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("rse",""+response);
                            int ReturnCode=response.getInt("ReturnCode");
                            String ReturnMessage=response.getString("ReturnMessage");

                            // On success, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
                            // HomeActivity if an instance is already in the task, which takes the
                            // user off this form and the details screen.
                            if(ReturnCode==1){
                                progressBar.setVisibility(View.INVISIBLE);
                                Log.d("token status",ReturnMessage);
                                error.setVisibility(View.INVISIBLE);
                                Intent intent=new Intent(CheckFollowerUrl.this,HomeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                startActivity(intent);
                            }else {
                                progressBar.setVisibility(View.INVISIBLE);
                                error.setVisibility(View.VISIBLE);
                                error.setText(ReturnMessage);
                                Log.d("response",ReturnMessage);

                                Toast.makeText(getApplicationContext(),ReturnMessage, Toast.LENGTH_LONG).show();

                            }

                        }
                        catch(Exception e){

                            // Reached when the response lacks ReturnCode or ReturnMessage, or
                            // either has the wrong type.
                            error.setVisibility(View.VISIBLE);
                            error.setText("Server not responding");
                            progressBar.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The outer class is named explicitly because the VolleyError parameter called
                // error hides the TextView field of the same name.
                CheckFollowerUrl.this.progressBar.setVisibility(View.INVISIBLE);
                CheckFollowerUrl.this.error.setVisibility(View.VISIBLE);
                CheckFollowerUrl.this.error.setText("No Internet Connection Or Some Network Issue");

                VolleyLog.e("Error: ", error.getMessage());

            }

        });
        // add it to the RequestQueue
        requestQueue.add(applyRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no queued request is processed after the activity is
        // destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Counts the device as online only when a WIFI or MOBILE network (case-insensitive type name)
     * is connected.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(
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
}
