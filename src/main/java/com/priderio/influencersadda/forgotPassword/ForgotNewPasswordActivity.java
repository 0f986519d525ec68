/*
 * Reads the email handed over by the previous screen. If a Wi-Fi or mobile connection is up, it
 * shows a blocking wait dialog and posts that email to the server's forget endpoint, which sends a
 * verification code. The reply handlers dismiss the dialog and put either a confirmation naming
 * the email or the server's message into the message text. Tapping Next only checks that a new
 * password was typed, then passes it with the email to ForgotPinActivity, which performs the
 * update; this screen sends no password to the server.
 */
package com.priderio.influencersadda.forgotPassword;

import android.app.ProgressDialog;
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

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotNewPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    Button nextButton;
    EditText passwordInput;
    TextView messageText,errorText;
    ConnectivityManager connectivityManager;
    private RequestQueue requestQueue;
    private WeakReference<Context> cReference;
    /**
     * email is set once in onCreate from the "email" extra and is null if the caller did not
     * supply it; password is set only when Next is tapped.
     */
    String email,password;
    ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    ImageView backButton;
    /**
     * Created in onCreate before any request is queued, and shown only when the network check
     * passes; every branch of both reply handlers dismisses it.
     */
    private ProgressDialog waitDialog;

    /**
     * Builds the body {"email": email}, queues it on this activity's Volley queue and handles the
     * reply on the main thread. ReturnCode 1 shows the confirmation text; any other code shows the
     * server's ReturnMessage inline and as a toast; a reply missing its fields, or a transport
     * error, shows the generic network message instead.
     */
    private void SentEmail() {
        // Creating dict for request parameters
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            Log.d("email",email);

        } catch (JSONException e) {
            // If the put fails, the body is left without the email but the request is still queued
            // below.
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://203.0.113.10/api/forget", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("rse", response + "");
                            // getInt and getString throw when ReturnCode or ReturnMessage is
                            // absent or of the wrong type, so such a reply goes to the catch
                            // below.
                            int result = response.getInt("ReturnCode");
                            String message = response.getString("ReturnMessage");


                            if (result == 1) {
                                Log.d("respose", message);
                                waitDialog.dismiss();
                                messageText.setText("Set your new password with the verification code that was sent to you " + email);
                            } else {
                                Log.d("rse", "Login Failed");
                                waitDialog.dismiss();
                                messageText.setText(message);
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A malformed reply is shown to the user with the same text as a real
                            // connection failure, so the two cannot be told apart on screen.
                            e.printStackTrace();
                            waitDialog.dismiss();
                            messageText.setText("No Internet Connection Or Some Network Issue");
                            Toast.makeText(getApplicationContext(),"No Internet Connection Or Some Network Issue", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed first so the dialog never stays up over a failed request.
                waitDialog.dismiss();

                VolleyLog.e("Error: ", error.getMessage());
                messageText.setText("No Internet Connection Or Some Network Issue");
                Toast.makeText(getApplicationContext(),"No Internet Connection Or Some Network Issue", Toast.LENGTH_LONG).show();

            }
        });

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Walks every NetworkInfo the ConnectivityManager reports and returns true if any entry whose
     * type name is WIFI or MOBILE (case-insensitive) is connected. Other types count as offline;
     * for example, Wi-Fi disconnected with mobile connected returns true, while a device online
     * only by Ethernet returns false.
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

    @Override
    public void onClick(View v) {
        // Only Next is routed here; the back arrow has its own listener set in onCreate.
        if (v.getId() == R.id.btn_next) {
            password=passwordInput.getText().toString();
            // getText().toString() does not return null, so the empty check is the real test; the
            // text is not trimmed, so a password of only spaces is accepted.
            if (password != null && !password.isEmpty()) {
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");
                // ForgotPinActivity reads these two extras by the same key names, so renaming a
                // key on one side breaks the hand-off.
                Intent intent=new Intent(this,ForgotPinActivity.class);
                intent.putExtra("password",password);
                intent.putExtra("email",email);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Password cannot be empty");
            }
        }
    }

    /**
     * Binds the views, creates the Volley queue and, only when a connection is present, starts the
     * email request immediately, so opening this screen is what triggers the code being sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_new_password);
        email=getIntent().getStringExtra("email");
        cReference = new WeakReference<Context>(ForgotNewPasswordActivity.this);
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
        passwordInput = findViewById(R.id.loginPassword);
        messageText= findViewById(R.id.textView4);
        errorText= findViewById(R.id.error);
        nextButton.setOnClickListener(this);
        waitDialog = new ProgressDialog(this);
        // When offline only a Snackbar appears; nothing sends the email later, so the user has to
        // reopen the screen to request a code.
        if (haveNetwork()) {
            waitDialog.setMessage("Sending mail...");
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            SentEmail();
        } else if (!haveNetwork()) {
            Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG).setDuration(5000).show();

        }
    }

    /**
     * Stops the queue this activity created in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
