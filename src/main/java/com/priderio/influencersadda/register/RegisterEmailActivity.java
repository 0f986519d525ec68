/*
 * Collects the email address on the first registration screen, lower-cases and trims it, and
 * checks it against Android's email pattern. It then checks for a connected Wi-Fi or mobile
 * network and posts the address as {"Email": ...} to the server's email-check endpoint. The click
 * handler stores the address in the email field, and checkEmail's response listener reads that
 * field later to forward it. Only a ReturnCode of 1 opens RegisterPasswordActivity with the email
 * and typeOfUser extras; every other outcome hides the progress bar and shows an error. The
 * request queue is created in onCreate and stopped in onDestroy.
 */
package com.priderio.influencersadda.register;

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

import org.json.JSONObject;

public class RegisterEmailActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    String userType;
    ImageView backButton;
    TextView errorText;
    EditText emailInput;
    /**
     * Written by onClick just before checkEmail is called and read again inside the response
     * listener, so the listener sees the value from the most recent click.
     */
    String email;
    private RequestQueue requestQueue;
    private WeakReference<Context> cReference;
    ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    ConnectivityManager connectivityManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_email);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Account type supplied by the caller; it is not used on this screen, only forwarded to
        // the password screen, and is null if the extra was not set.
        userType = getIntent().getStringExtra("typeOfUser");
        cReference = new WeakReference<Context>(this);
        // The weak reference is dereferenced at once while this activity is alive, so the queue
        // gets a live context; the queue's threads run until stop() in onDestroy.
        requestQueue = Volley.newRequestQueue(cReference.get());

        relativeLayout = findViewById(R.id.coordinatorLayout);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Sends the address asynchronously, and Volley calls the listeners later on the main thread.
     * It relies on onClick having already set email and shown the progress bar.
     */
    private void checkEmail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Email", email);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest("https://203.0.113.10/api/email/check",
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("response", response + "");
                            // getInt and getString throw if either key is missing or has the wrong
                            // type; that exception lands in the catch below, which shows the
                            // connectivity text instead of a server message.
                            int returnCode = response.getInt("ReturnCode");
                            String returnMessage = response.getString("ReturnMessage");
                            // 1 is the only code that continues to the password step; any other
                            // code is shown to the user through the server's ReturnMessage text as
                            // received.
                            if (returnCode == 1) {

                                progressBar.setVisibility(View.INVISIBLE);

                                errorText.setVisibility(View.INVISIBLE);

                                Intent passwordRegisterPage = new Intent(RegisterEmailActivity.this, RegisterPasswordActivity.class);
                                passwordRegisterPage.putExtra("email", email);
                                passwordRegisterPage.putExtra("typeOfUser", userType);
                                startActivity(passwordRegisterPage);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMessage);
                                Log.d("response", returnMessage);
                                Crashlytics.log(1, "checkEmail", returnMessage);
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
                // A null error message gets a generic toast; otherwise the library's own message
                // is toasted.
                if (error.getMessage() == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Server down try after some time", Toast.LENGTH_LONG).show();

                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Both branches also leave the inline error visible until a later click resets it.
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("No Internet Connection Or Some Network Issue");

            }
        });
        requestQueue.add(jsonObjReq);
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true if at least one network
     * of type WIFI or MOBILE is connected. Other types never count, and an empty array gives
     * false.
     */
    private boolean haveNetwork() {
        boolean have_WIFI = false;
        boolean have_MobileData = false;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo info : infos) {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
                if (info.isConnected())
                    have_WIFI = true;
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                if (info.isConnected())
                    have_MobileData = true;
        }
        return have_WIFI || have_MobileData;
    }

    private boolean validateEmail(String email) {
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }


    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:
                email = emailInput.getText().toString();
                email = email.toLowerCase().trim();
                Log.d("emailRegister", email);
                // Whitespace-only input is already empty after the trim and takes this branch.
                if (email == null || email.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Email cannot be empty");
                } else {
                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");
                    if (validateEmail(email)) {
                        errorText.setVisibility(View.INVISIBLE);
                        errorText.setText("");
                        // The progress bar is shown only when a request is actually sent, and
                        // every listener path hides it again.
                        if (haveNetwork()) {
                            progressBar.setVisibility(View.VISIBLE);
                            checkEmail();
                        } else {

                            if (!haveNetwork()) {
                                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG)
                                        .setDuration(5000)
                                        .show();
                            }
                        }

                    } else {
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("invalid email addresss");
                    }
                }

                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Stops this activity's own request queue so its dispatcher threads do not outlive the
        // screen.
        requestQueue.stop();
        super.onDestroy();
    }
}
