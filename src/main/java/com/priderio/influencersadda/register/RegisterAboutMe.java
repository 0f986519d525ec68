/*
 * Collects the last sign-up field, a free-text "about me", and submits the whole registration to
 * the server. onCreate reads the values gathered by the earlier registration screens from the
 * intent extras and builds the request queue. Tapping Next checks connectivity, shows the progress
 * bar and calls registerUser. The response handler either stores the returned user's email, id and
 * type in SharedPrefManager and opens HomeActivity as a fresh task, or hides the progress bar and
 * shows an error; the progress bar and error text are shared between onClick and these async
 * callbacks.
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
import com.priderio.influencersadda.home.HomeActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterAboutMe extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    EditText aboutEditText;
    private WeakReference<Context> cReference;
    private RequestQueue requestQueue;
    /**
     * Holds the sign-up values passed in from earlier screens plus the values parsed from the
     * server reply; userIdString is set only after a successful response.
     */
    String email, password, firstName, lastName, phoneNumber, city, gender, userType, categories, about, userIdString, userEmail, responseUserType;
    TextView titleHeader, errorText;
    private RelativeLayout relativeLayout;
    ProgressBar progressBar;
    ConnectivityManager connectivityManager;
    /**
     * Id taken from the last ReturnData entry, kept as an int and turned into userIdString before
     * it is stored.
     */
    int userId;

    /**
     * Returns true if any network entry named WIFI or MOBILE is connected; with Wi-Fi off but
     * mobile data up, the second check alone makes it true. Other network types are not counted.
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
        return have_WIFI || have_MobileData;
    }

    /**
     * Builds the sign-up body from the fields read in onCreate plus about, and queues a JSON
     * request whose listeners run later on the main thread; it needs the requestQueue created in
     * onCreate.
     */
    private void registerUser(){

        Map<String, String> registerUserParams = new HashMap<>();
        registerUserParams.put("Email", email);
        registerUserParams.put("Password", password);
        registerUserParams.put("FirstName", firstName);
        registerUserParams.put("LastName", lastName);
        registerUserParams.put("About", about);
        registerUserParams.put("Gender", gender);
        registerUserParams.put("PhoneNumber", phoneNumber);
        registerUserParams.put("Category", categories);
        registerUserParams.put("City", city);
        registerUserParams.put("UserType", userType);

        // log the request body without the password
        JSONObject loggedParams = new JSONObject(registerUserParams);
        loggedParams.remove("Password");
        Log.d("ss",""+loggedParams);

        // Sends the map as the JSON body; both accepted and rejected sign-ups arrive in the
        // success listener, because the server reports the outcome in ReturnCode.
        JsonObjectRequest jsonRequest = new JsonObjectRequest("https://203.0.113.10/api/signup", new JSONObject(registerUserParams),

                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.d("signupResponse",  ""+response);

                            // getInt and getString throw if the key is missing, which sends
                            // control to the catch block below and its generic message.
                            int returnCode = response.getInt("ReturnCode");
                            String returnMsg = response.getString("ReturnMessage");

                            //conditions for successful signup
                            if (returnCode == 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                JSONArray returnDataArray = response.getJSONArray("ReturnData");
                                // Each entry overwrites userId, userEmail and responseUserType, so
                                // with several entries the last one's values are stored; an empty
                                // array leaves them at their earlier values.
                                for (int i = 0; i < returnDataArray.length(); i++) {
                                    JSONObject obj = returnDataArray.getJSONObject(i);
                                    userId = obj.getInt("Id");
                                    userEmail = obj.getString("Email");
                                    responseUserType = obj.getString("UserType");

                                    Log.d("useridddd",""+userIdString);
                                    Log.d("userEmail", userEmail);
                                    Log.d("UserType", responseUserType);
                                }

                                // Turns the int id into text for storage, so 42 becomes "42".
                                userIdString = ""+userId;

                                // Persists the returned user's email, id and type for later
                                // screens such as the payment dashboard, which reads the user id.
                                SharedPrefManager.getInstance(cReference.get()).userLogIn(userEmail);
                                SharedPrefManager.getInstance(cReference.get()).userID(userIdString);
                                SharedPrefManager.getInstance(cReference.get()).userType(responseUserType);

                                //finish signup section
                                Intent i = new Intent(RegisterAboutMe.this, HomeActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes every registration
                                // screen from the back stack, so pressing Back on HomeActivity
                                // does not return to the sign-up flow.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            } else {
                                //other return codes: show the server message
                                progressBar.setVisibility(View.INVISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                                errorText.setText(returnMsg);
                                Log.d("response", returnMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.INVISIBLE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText("No Internet Connection Or Some Network Issue");
                        }

                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {

                // When the error has no message the toast falls back to a fixed text; on both
                // paths the progress bar is hidden and the error line below is shown.
                if (error.getMessage() == null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Server down try after some time", Toast.LENGTH_LONG).show();
                }else {
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }

                errorText.setVisibility(View.VISIBLE);
                errorText.setText("No Internet Connection Or Some Network Issue");
            }
        });

        requestQueue.add(jsonRequest);
    }

    @Override
    public void onClick(View view) {

        // A blank about text is replaced by a default prompt, so the request always carries an
        // About value.
        if (view.getId() == R.id.btn_next) {

            about = aboutEditText.getText().toString();
            about = about.trim();

            if (about == null || about.isEmpty()) {
                about = "Tell Us about your self. Click On the edit button and fill it right now.";
            }

            // Without a connection no request is made and a snackbar is shown; the progress bar
            // appears only when a request is actually queued.
            if (haveNetwork()) {

                progressBar.setVisibility(View.VISIBLE);

                registerUser();

            } else if (!haveNetwork()){
                // setDuration replaces the LENGTH_LONG value passed to make.
                Snackbar.make(relativeLayout, "Internet not available", Snackbar.LENGTH_LONG)
                        .setDuration(5000) // 5 seconds
                        .show();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_about_me);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // These extra keys match the ones RegisterCategories puts; any key it did not pass comes
        // back null.
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        city = getIntent().getStringExtra("city");
        gender = getIntent().getStringExtra("gender");
        categories = getIntent().getStringExtra("categories");
        userType = getIntent().getStringExtra("typeOfUser");
        Log.d("type", userType);

        // The queue must exist before Next is tapped, since registerUser adds to it directly.
        cReference = new WeakReference<Context>(this);
        requestQueue = Volley.newRequestQueue(cReference.get());

        titleHeader = findViewById(R.id.tvTitleHeader);
        aboutEditText = findViewById(R.id.registerAbout);
        titleHeader.setText("About Me");
        titleHeader.setVisibility(View.VISIBLE);

        // The snackbar for a missing connection is anchored to this view.
        relativeLayout = findViewById(R.id.coordinatorLayout);

        errorText = findViewById(R.id.error);
        backButton = findViewById(R.id.ivBackButton);
        progressBar = findViewById(R.id.homeprogress);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

    }

}
