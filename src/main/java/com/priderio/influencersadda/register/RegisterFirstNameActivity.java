/*
 * Reads the email, password and typeOfUser extras from the password screen and requires a
 * non-blank first name. It then starts RegisterLastNameActivity with those values plus the trimmed
 * name under "first_name". Nothing is checked against a server here; the values are only carried
 * forward.
 */
package com.priderio.influencersadda.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderio.influencersadda.R;

public class RegisterFirstNameActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    TextView errorText;
    EditText firstNameInput;
    /**
     * Values from earlier screens are kept as received, possibly null, and forwarded unchanged;
     * only firstName is produced here.
     */
    String email, password, firstName, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_first_name);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // getStringExtra returns null for any key the previous screen did not set.
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        userType = getIntent().getStringExtra("typeOfUser");


        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        firstNameInput = findViewById(R.id.registerFirstName);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:
                // Trimming first means input like "   " is rejected as empty, while " Ann " is
                // forwarded as "Ann".
                firstName = firstNameInput.getText().toString();
                firstName = firstName.trim();
                if (firstName == null || firstName.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("First Name cannot be empty");
                } else {

                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");
                    // These extra keys must match what RegisterLastNameActivity reads: email,
                    // password, first_name and typeOfUser.
                    Intent lastNamePage = new Intent(this, RegisterLastNameActivity.class);
                    lastNamePage.putExtra("email", email);
                    lastNamePage.putExtra("password", password);
                    lastNamePage.putExtra("first_name", firstName);
                    lastNamePage.putExtra("typeOfUser", userType);
                    startActivity(lastNamePage);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

        }

    }
}
