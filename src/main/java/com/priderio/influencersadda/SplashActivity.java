/*
 * Login screen that also routes the user at launch. On create, if a login email and user id are
 * stored and the stored type is "0" or "1", it opens the matching home screen and finishes;
 * otherwise it shows the login form. Tapping login checks the fields and posts them through
 * Volley. A successful reply stores the user's email, id and type and then routes the same way.
 * Each failure goes through showError, which hides the spinner and shows the message.
 */
package com.priderio.influencersadda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.priderio.influencersadda.brand.BrandActivity;
import com.priderio.influencersadda.forgotPassword.ForgotNewPasswordActivity;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.register.RegisterBrandInfluencerActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    EditText emailInput, passwordInput;
    Button loginButton;
    TextView errorText, signUpText, forgotPasswordText;
    ProgressBar progressBar;
    /**
     * Copied from the inputs at click time and read by loginUser when it builds the request body.
     */
    String email, password;
    /**
     * Wraps this activity and supplies the context for SharedPrefManager and the request queue.
     */
    private WeakReference<Context> cReference;
    /**
     * Created in onCreate only when the form is shown. That is the only way to reach loginUser,
     * through the login button.
     */
    private RequestQueue requestQueue;

    // opens the home screen of the user type; false for an unknown type
    private boolean openUserHome(String userType) {
        Intent intent;
        if ("0".equals(userType)) {
            intent = new Intent(this, HomeActivity.class);
        } else if ("1".equals(userType)) {
            intent = new Intent(this, BrandActivity.class);
        } else {
            // An unknown or null type returns false before any screen is started, and the caller
            // decides whether to show the form or an error.
            return false;
        }
        // Clearing the task means Back from the home screen does not return to this login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        return true;
    }

    private void showError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    private void loginUser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Email", email);
        params.put("Password", password);

        JsonObjectRequest request = new JsonObjectRequest("https://203.0.113.10/api/login", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d("loginResponse", "" + response);
                            // getInt and getString throw JSONException for a missing key, which
                            // lands in the catch and shows the generic server message.
                            int returnCode = response.getInt("ReturnCode");
                            String returnMessage = response.getString("ReturnMessage");
                            if (returnCode == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                // Only the first element of ReturnData is used. An empty array
                                // throws and also lands in the catch.
                                JSONObject user = response.getJSONArray("ReturnData").getJSONObject(0);
                                String userType = user.getString("UserType");
                                SharedPrefManager.getInstance(cReference.get()).userLogIn(user.getString("Email"));
                                // The numeric Id is stored as text, so 42 becomes "42".
                                SharedPrefManager.getInstance(cReference.get()).userID("" + user.getInt("Id"));
                                SharedPrefManager.getInstance(cReference.get()).userType(userType);
                                // The email, id and type are saved before routing. With an unknown
                                // type, the next launch finds them but still shows the form
                                // because openUserHome returns false.
                                if (!openUserHome(userType)) {
                                    showError("Unknown user type");
                                }
                            } else {
                                showError(returnMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError("Server down try after some time");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error without a message gets a fixed network-problem text instead of null.
                if (error.getMessage() == null) {
                    showError("No Internet Connection Or Some Network Issue");
                } else {
                    showError(error.getMessage());
                }
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            // The email is trimmed but the password is kept as typed, so spaces in it count.
            email = emailInput.getText().toString().trim();
            password = passwordInput.getText().toString();
            if (email.isEmpty() || password.isEmpty()) {
                showError("Email and password cannot be empty");
                return;
            }
            // Hides any earlier error before the new request starts.
            errorText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            loginUser();
        } else if (v.getId() == R.id.text_sign_up) {
            startActivity(new Intent(this, RegisterBrandInfluencerActivity.class));
        } else if (v.getId() == R.id.text_forgot_password) {
            Intent intent = new Intent(this, ForgotNewPasswordActivity.class);
            // Passes the typed email, which may be empty, as the "email" extra.
            intent.putExtra("email", emailInput.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cReference = new WeakReference<Context>(this);
        SharedPrefManager prefManager = SharedPrefManager.getInstance(cReference.get());
        // All three checks must pass. openUserHome runs last and finishes this activity when it
        // succeeds, so the return skips building the layout.
        if (prefManager.getUserLogIn() != null && prefManager.getUserID() != null
                && openUserHome(prefManager.getUserType())) {
            return;
        }

        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        requestQueue = Volley.newRequestQueue(cReference.get());

        emailInput = findViewById(R.id.login_email);
        passwordInput = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.btn_login);
        errorText = findViewById(R.id.error);
        progressBar = findViewById(R.id.homeprogress);
        signUpText = findViewById(R.id.text_sign_up);
        forgotPasswordText = findViewById(R.id.text_forgot_password);

        loginButton.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }
}
