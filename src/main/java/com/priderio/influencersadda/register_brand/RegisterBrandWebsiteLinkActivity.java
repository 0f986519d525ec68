/*
 * Runs the last step of brand sign-up: it takes an optional website, sends every collected field
 * to the signup endpoint and, on success, stores the returned user and opens the brand home
 * screen. onCreate reads the six values the earlier screens passed as extras. onClick fills in a
 * placeholder website and calls registerUser only when haveNetwork finds a connection.
 * registerUser queues a Volley JSON request. Its success listener saves the returned id, email and
 * user type through SharedPrefManager and clears the task before starting BrandActivity, while any
 * failure shows a message and keeps the user here.
 */
package com.priderio.influencersadda.register_brand;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.priderio.influencersadda.brand.BrandActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterBrandWebsiteLinkActivity extends AppCompatActivity implements View.OnClickListener {

    EditText websiteInput;
    Button nextButton;
    TextView errorText, titleHeader;
    ImageView backButton;
    /**
     * signupUserType is the type sent with the request, taken from the intent; userType is later
     * overwritten with the type the server returns.
     */
    String email, password, brandName, contactName,contactPhone, userType, signupUserType, website;
    private RequestQueue requestQueue;
    private WeakReference<Context> cReference;
    ProgressBar progressBar;
    /**
     * Set from the server's ReturnData; userIdText is the string form of userId that is passed to
     * SharedPrefManager as the user id.
     */
    String responseEmail,userIdText;
    int userId;
    ConnectivityManager connectivityManager;
    private RelativeLayout relativeLayout;

    /**
     * Same check as on the email screen: true if any WIFI or MOBILE typed network is connected.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();

        for (NetworkInfo info : networkInfos) {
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
     * Reads the field values set in onCreate and onClick, so website must be filled in first; the
     * response is handled later by the listeners below.
     */
    private void registerUser() {

        Map<String, String> jsonParams = new HashMap<>();


        jsonParams.put("Email", email);
        jsonParams.put("Password", password);
        jsonParams.put("BrandName", brandName);
        jsonParams.put("ContactPerson", contactName);
        jsonParams.put("ContactPersonPhone", contactPhone);
        jsonParams.put("Website", website);
        jsonParams.put("UserType", signupUserType);


        // The request body is built from the full map, including Password; the copy made next is
        // for logging only.
        JSONObject jsonObject = new JSONObject(jsonParams);
        // Log the request without the password
        JSONObject loggedParams = new JSONObject(jsonParams);
        // Removing the key from the copy leaves jsonObject unchanged, so the password is still
        // sent but is not written to the log.
        loggedParams.remove("Password");
        Log.d("brand all",""+loggedParams);

        String url = "https://203.0.113.10/api/signup";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("response","" + response);
                            int returnCode = response.getInt("ReturnCode");
                            String returnMessage = response.getString("ReturnMessage");

                            if(returnCode ==  1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                // On success ReturnData must be an array; if it is absent or not
                                // an array, the exception is caught below and the generic network
                                // message is shown.
                                JSONArray array = response.getJSONArray("ReturnData");

                                // Each entry overwrites the same fields, so with several entries
                                // the values stored are those of the last one.
                                for(int i=0;i<array.length();i++) {
                                    JSONObject userData = array.getJSONObject(i);

                                    userId = userData.getInt("Id");
                                    responseEmail = userData.getString("Email");
                                    userType = userData.getString("UserType");

                                    Log.d("useridddd",""+userIdText);
                                    Log.d("userEmail",responseEmail);
                                }

                                // Concatenation with "" turns, for example, 42 into "42" for
                                // storage.
                                userIdText = ""+userId;

                                // Passes the returned email, id and user type to SharedPrefManager
                                // before the home screen starts, using the activity held by
                                // cReference as the context.
                                SharedPrefManager.getInstance(cReference.get()).userLogIn(responseEmail);
                                SharedPrefManager.getInstance(cReference.get()).userID(userIdText);
                                SharedPrefManager.getInstance(cReference.get()).userType(userType);

                                Intent intent = new Intent(RegisterBrandWebsiteLinkActivity.this, BrandActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes every activity of the
                                // current task, so Back from BrandActivity cannot return to the
                                // sign-up screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                                Log.d("response",returnMessage);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("No Internet Connection Or Some Network Issue");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // With no message, the toast shows the network response, which prints as "null"
                // when none was received.
                if(error.getMessage()==null){
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),""+error.networkResponse,Toast.LENGTH_LONG).show();
                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                }

                errorText.setVisibility(View.VISIBLE);
                errorText.setText("No Internet Connection Or Some Network Issue");

            }
        });

        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_next){

            website = websiteInput.getText().toString();
            website = website.trim();

            // A blank or all-space entry is sent as "Not Available", so the website field of the
            // request is never empty.
            if(website == null || website.isEmpty() ) {
                website = "Not Available";
            }

            // The progress bar is shown before the request and hidden again in every listener
            // branch.
            if(haveNetwork()) {
                progressBar.setVisibility(View.VISIBLE);
                registerUser();
            } else if(!haveNetwork()){
                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG)
                        .setDuration(5000)
                        .show();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_brand_website_link);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        brandName = getIntent().getStringExtra("brand_name");
        contactName = getIntent().getStringExtra("contact_name");
        contactPhone = getIntent().getStringExtra("contact_person_phone_number");
        signupUserType = getIntent().getStringExtra("typeOfUser");

        Log.d("type", signupUserType);
        cReference = new WeakReference<Context>(this);
        // The queue is created here and reused by each registerUser call.
        requestQueue = Volley.newRequestQueue(cReference.get());
        titleHeader = findViewById(R.id.tvTitleHeader);
        websiteInput = findViewById(R.id.registerAbout);
        relativeLayout = findViewById(R.id.coordinatorLayout);

        errorText = findViewById(R.id.error);
        backButton = findViewById(R.id.ivBackButton);
        progressBar = findViewById(R.id.homeprogress);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

    }

}
