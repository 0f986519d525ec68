/*
 * Runs the first step of brand sign-up: it takes an email address, checks it locally, then asks
 * the server whether it may be used before moving to the password screen. onClick lowercases and
 * trims the input, rejects empty or malformed text, and calls checkEmail only when haveNetwork
 * finds a connected Wi-Fi or mobile network. checkEmail queues a Volley JSON request. Its
 * listeners run when the response arrives, hide the progress bar, and either start the password
 * screen with the email and user type or show the server's message. The request queue is created
 * in onCreate and stopped in onDestroy.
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
import android.util.Patterns;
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
import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterBrandEmailActivity extends AppCompatActivity implements View.OnClickListener {

    EditText emailInput;
    Button nextButton;
    TextView errorText;
    ImageView backButton;
    String email;
    String userType;
    ProgressBar progressBar;
    /**
     * Created once per activity in onCreate; every checkEmail call adds to this same queue.
     */
    private RequestQueue requestQueue;
    private WeakReference<Context> cReference;
    ConnectivityManager connectivityManager;
    private RelativeLayout relativeLayout;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_next){
            email = emailInput.getText().toString();
            email = email.toLowerCase().trim();
            Log.d("emailRegister",email);

            if(email==null || email.isEmpty() ) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Email cannot be empty");
                return;
            } else {
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");
            }

            // matches() is used rather than find(), so the whole string must fit
            // Patterns.EMAIL_ADDRESS, not just a part of it.
            if(!validateEmail(email)) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("invalid email addresss");
                return;
            } else {
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");
            }

            if(haveNetwork()) {
                // The bar is shown before the request is queued and hidden again in every branch
                // of both listeners, so it stays visible until a response or error arrives.
                progressBar.setVisibility(View.VISIBLE);
                checkEmail();
            } else if(!haveNetwork()){
                // setDuration(5000) overrides LENGTH_LONG, so the message shows for five seconds.
                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG)
                        .setDuration(5000)
                        .show();
            }


        }

    }

    /**
     * Sends {"Email": email} using the email field set by onClick, so it must be called after that
     * field is filled.
     */
    private void checkEmail() {

        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("Email", email);


        String url = "https://203.0.113.10/api/email/check";

        JSONObject jsonObject = new JSONObject(jsonParams);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.d("response","" + response);
                            // getInt and getString throw if ReturnCode or ReturnMessage is
                            // missing; that lands in the catch below and shows the generic network
                            // message instead.
                            int returnCode = response.getInt("ReturnCode");
                            String returnMessage = response.getString("ReturnMessage");

                            // Only ReturnCode 1 lets sign-up continue; any other code is treated
                            // as a rejection, and its ReturnMessage is shown to the user and
                            // logged to Crashlytics.
                            if(returnCode ==  1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(RegisterBrandEmailActivity.this, RegisterBrandPasswordActivity.class);
                                // Only the email and user type exist at this point; later screens
                                // add the remaining fields as extras.
                                intent.putExtra("email",email);
                                intent.putExtra("typeOfUser",userType);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                                Log.d("response",returnMessage);
                                Crashlytics.log(1,"checkEmail",returnMessage);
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

                // A VolleyError without a message gets a fixed toast; in both cases the error text
                // below is set to the same network message.
                if(error.getMessage()==null){
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(),"Server down try after some time",Toast.LENGTH_LONG).show();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_email);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        userType = getIntent().getStringExtra("typeOfUser");
        cReference = new WeakReference<Context>(this);
        requestQueue = Volley.newRequestQueue(cReference.get());

        relativeLayout = findViewById(R.id.coordinatorLayout);

        backButton = findViewById(R.id.ivBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        progressBar = findViewById(R.id.homeprogress);
        emailInput = findViewById(R.id.registerEmailAddress);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);

    }

    /**
     * Returns true when any network reported as type WIFI or MOBILE is connected. Other types
     * never count, and an empty list returns false.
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

    private boolean validateEmail(String email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the activity goes away, before super.onDestroy runs.
        requestQueue.stop();
        super.onDestroy();
    }
}
