/*
 * Collects the user's city during registration and forwards it, together with the values received
 * from the previous screen, to RegisterCategories. onCreate copies the earlier sign-up values out
 * of the intent extras; city is not read there and is taken from the text box when Next is tapped.
 * A blank or whitespace-only entry shows an error line and keeps the user here. Otherwise the
 * error is cleared and the next screen slides in.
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

public class RegisterCity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    EditText cityEditText;
    TextView errorText;
    /**
     * These fields carry the sign-up data forward unchanged, under the same extra names on both
     * sides.
     */
    String email, password, firstName, lastName, phoneNumber, city, gender, userType;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {

            city = cityEditText.getText().toString();
            // Trimming first means input such as "   " counts as empty and is rejected below.
            city = city.trim();


            if (city == null || city.isEmpty()) {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("City cannot be empty");
            } else {
                // INVISIBLE rather than GONE keeps the error line's space in the layout, so the
                // form does not shift when the message toggles.
                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");

                Intent i = new Intent(RegisterCity.this, RegisterCategories.class);
                i.putExtra("email", email);
                i.putExtra("password", password);
                i.putExtra("first_name", firstName);
                i.putExtra("last_name", lastName);
                i.putExtra("phone_number", phoneNumber);
                i.putExtra("city", city);
                i.putExtra("gender", gender);
                // typeOfUser is forwarded through RegisterCategories to RegisterAboutMe, which
                // sends it to the server as UserType.
                i.putExtra("typeOfUser", userType);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_city);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        gender = getIntent().getStringExtra("gender");
        userType = getIntent().getStringExtra("typeOfUser");

        errorText = findViewById(R.id.error);
        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );

        nextButton = findViewById(R.id.btn_next);
        cityEditText = findViewById(R.id.registerCity);
        nextButton.setOnClickListener(this);

    }

}
