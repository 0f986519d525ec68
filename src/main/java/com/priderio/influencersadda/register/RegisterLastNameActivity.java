/*
 * Collects a non-blank last name and starts RegisterPhoneNumberActivity. It carries forward the
 * email, password, first_name and typeOfUser extras received from the first-name screen, together
 * with the new last_name. Validation is only a trim and an emptiness test, and no server call is
 * made.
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

public class RegisterLastNameActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    TextView errorText;
    EditText lastNameInput;
    /**
     * lastName is the only value produced here; the others come from the intent in onCreate and
     * are passed on unchanged.
     */
    String email, password, firstName, lastName, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_last_name);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // These keys match the ones RegisterFirstNameActivity puts, and a missing extra reads as
        // null.
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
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
        lastNameInput = findViewById(R.id.registerLastName);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:
                lastName = lastNameInput.getText().toString();
                // After trimming, "  " counts as empty and " Lee " becomes "Lee".
                lastName = lastName.trim();
                if (lastName == null || lastName.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Last Name cannot be empty");
                } else {

                    // Hiding and blanking the error clears any message left by an earlier empty
                    // attempt before moving on.
                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");
                    // Key names must match the ones RegisterPhoneNumberActivity reads in its
                    // onCreate.
                    Intent phoneNumberPage = new Intent(this, RegisterPhoneNumberActivity.class);
                    phoneNumberPage.putExtra("email", email);
                    phoneNumberPage.putExtra("password", password);
                    phoneNumberPage.putExtra("first_name", firstName);
                    phoneNumberPage.putExtra("last_name", lastName);
                    phoneNumberPage.putExtra("typeOfUser", userType);
                    startActivity(phoneNumberPage);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

        }

    }
}
