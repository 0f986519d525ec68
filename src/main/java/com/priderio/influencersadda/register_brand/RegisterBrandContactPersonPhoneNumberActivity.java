/*
 * Collects the contact person's mobile number as the step after the contact name. onCreate takes
 * the earlier values from the intent. onClick checks that the trimmed input is exactly ten
 * characters, prefixes the +91 code, and passes everything on to the website-link screen under the
 * key contact_person_phone_number.
 */
package com.priderio.influencersadda.register_brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.influencersadda.R;

public class RegisterBrandContactPersonPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener {

    EditText phoneInput;
    Button nextButton;
    TextView errorText;
    ImageView backButton;
    /**
     * phoneNumber holds the typed number and, once checked, the prefixed form; the other fields
     * are copied from the intent in onCreate.
     */
    String email, password, brandName, contactName, userType,phoneNumber;


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_next){

            phoneNumber = phoneInput.getText().toString();
            phoneNumber = phoneNumber.trim();


            // Only the length is checked: " 0123456789 " trims to ten characters and passes, while
            // nine or eleven characters show the error and return before any intent is built.
            if(phoneNumber.length() != 10){
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Please put 10 digit mobile number");
                return;
            } else {
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");
            }

            // The prefix is added after the check, so "0123456789" is sent on as "+910123456789",
            // thirteen characters.
            phoneNumber = "+91"+phoneNumber;

            Log.d("phn", phoneNumber);

            Intent intent = new Intent(this, RegisterBrandWebsiteLinkActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("password", password);
            intent.putExtra("brand_name" , brandName);
            intent.putExtra("contact_name", contactName);
            intent.putExtra("contact_person_phone_number", phoneNumber);
            intent.putExtra("typeOfUser", userType);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);



        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_contact_person_phone_number);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        brandName = getIntent().getStringExtra("brand_name");
        // contact_name was added by the contact-name screen; without it the value forwarded in
        // onClick would be null.
        contactName = getIntent().getStringExtra("contact_name");
        userType = getIntent().getStringExtra("typeOfUser");

        Log.d("ff",email + " ");

        backButton = findViewById(R.id.ivBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        phoneInput = findViewById(R.id.registerPhoneNumber);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);

    }
}
