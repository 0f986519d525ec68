/*
 * Receives the email and new password from ForgotNewPasswordActivity and takes the verification
 * code the user types. When a Wi-Fi or mobile connection is up, it sends code, password and email
 * together to the server's update-password endpoint. A progress bar covers the round trip.
 * ReturnCode 1 opens SplashActivity, and any other outcome hides the bar and shows a message in
 * the error text. The pin is reread on every Next tap, so a retry after an error sends the current
 * input.
 */
package com.priderio.influencersadda.forgotPassword;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import com.priderio.influencersadda.SplashActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPinActivity extends AppCompatActivity implements View.OnClickListener {
    Button nextButton;
    ConnectivityManager connectivityManager;
    EditText pinInput;
    TextView messageText, errorText;
    /**
     * Overwritten on each Next tap and read by resetPassword when it builds the body.
     */
    String pin;
    /**
     * Read once in onCreate from the extras that ForgotNewPasswordActivity puts under "email" and
     * "password".
     */
    String email,password;
    private RequestQueue requestQueue;
    ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private WeakReference<Context> cReference;
    ImageView backButton;

    /**
     * Same check as in ForgotNewPasswordActivity: true only if a connection whose type name is
     * WIFI or MOBILE is connected.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
    /**
     * Sends Code, Password and Email in one body and handles the reply on the main thread. The
     * keys here are capitalised, while ForgotNewPasswordActivity sends a lowercase "email", so
     * each request keeps its own key spelling. ReturnCode 1 moves on to SplashActivity; every
     * other path hides the progress bar and shows an error.
     */
    private void resetPassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Code",pin);
            jsonObject.put("Password",password);
            jsonObject.put("Email",email);

        } catch (JSONException e) {
            // A failed put leaves that key out but the request is still queued.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/updatepassword", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("rse", response + "");
                            // A reply without a numeric ReturnCode throws here and is handled by
                            // the catch below.
                            int result = response.getInt("ReturnCode");
                            String message = response.getString("ReturnMessage");


                            // SplashActivity is started without finishing this activity or adding
                            // flags, so this screen and the earlier ones stay on the back stack.
                            if (result == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                Intent intent=new Intent(ForgotPinActivity.this,SplashActivity.class);
                                startActivity(intent);
                            } else {
                                // The server's message is shown inline and as a toast; the pin
                                // input is left as typed so the user can correct it and tap Next
                                // again.
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(message);
                                Log.d("response",message);
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Unlike the server-error branch, a malformed reply shows only the
                            // inline text and no toast.
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("No Internet Connection or Some Network Issue");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures get the same inline message as a malformed reply.
                progressBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("No Internet Connection or Some Network Issue");
                VolleyLog.e("Error: ", error.getMessage());
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_next){
            pin=pinInput.getText().toString();
            // No trimming or format check: any non-empty text, including spaces, is sent as the
            // code.
            if(pin!=null&&!pin.isEmpty()){
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");
                // The bar is made visible before queuing so it covers the whole request; when
                // offline only the Snackbar is shown and the bar stays hidden.
                if(haveNetwork()){
                    progressBar.setVisibility(View.VISIBLE);
                    resetPassword();
                }
                else if (!haveNetwork()) {
                    Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();
                }
            }else{
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Pin cannot be empty");
            }
        }
    }

    /**
     * Only reads the extras and binds the views; unlike the previous screen, no request starts
     * until Next is tapped. If an extra is absent, that key is left out of the body, because
     * JSONObject.put with a null value removes the mapping.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        password=getIntent().getStringExtra("password");
        email=getIntent().getStringExtra("email");
        cReference = new WeakReference<Context>(ForgotPinActivity.this);
        requestQueue = Volley.newRequestQueue(cReference.get());
        progressBar = findViewById(R.id.homeprogress);
        relativeLayout = findViewById(R.id.coordinatorLayout);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        pinInput= findViewById(R.id.loginPin);
        messageText= findViewById(R.id.textView4);
        errorText= findViewById(R.id.error);
        // Only Next uses the activity as its listener; the back arrow has its own.
        nextButton.setOnClickListener(this);
    }

    /**
     * Stops the queue created in onCreate.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
