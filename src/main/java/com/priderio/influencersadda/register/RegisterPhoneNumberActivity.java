/*
 * Takes a mobile number and requires exactly ten characters after trimming. It then prefixes the
 * number with +91 and starts RegisterGenderActivity with it under "phone_number". The email,
 * password, names and typeOfUser received from the last-name screen go along as well. Only the
 * length is checked here.
 */
package com.priderio.influencersadda.register;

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

public class RegisterPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    TextView errorText;
    EditText phoneInput;
    /**
     * phoneNumber is the only value produced here, and each click overwrites it from the input
     * field.
     */
    String email, password, firstName, lastName, phoneNumber, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_phone_number);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        userType = getIntent().getStringExtra("typeOfUser");
        Log.d("ff", email);

        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        phoneInput = findViewById(R.id.registerPhoneNumber);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:
                phoneNumber = phoneInput.getText().toString();
                phoneNumber = phoneNumber.trim();
                // Only the length is tested, not the characters, so "12345 67890" (11 characters)
                // fails and any ten characters pass.
                if (phoneNumber.length() != 10) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Please put 10 digit mobile number");
                } else {

                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");

                    // The prefix is added only after validation, so "0123456789" is forwarded as
                    // "+910123456789". Each click re-reads the field first, so going back and
                    // clicking again never doubles the prefix.
                    phoneNumber = "+91"+phoneNumber;
                    Log.d("phn",phoneNumber);

                    // Extra keys must match the getStringExtra calls in RegisterGenderActivity's
                    // onCreate.
                    Intent genderPage = new Intent(this, RegisterGenderActivity.class);
                    genderPage.putExtra("email", email);
                    genderPage.putExtra("password", password);
                    genderPage.putExtra("first_name", firstName);
                    genderPage.putExtra("last_name", lastName);
                    genderPage.putExtra("phone_number", phoneNumber);
                    genderPage.putExtra("typeOfUser", userType);

                    startActivity(genderPage);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

        }

    }
}
