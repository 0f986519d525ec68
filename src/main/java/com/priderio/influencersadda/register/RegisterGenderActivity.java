/*
 * Lets the user pick a gender from a three-button radio group, then starts RegisterCity with every
 * value gathered so far plus the chosen gender. The group's position-change listener copies the
 * selected index into selectedPosition, and the Next handler maps that index to a text value only
 * at click time. No empty-input check is needed because a position is always held, starting at 0.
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
import android.widget.ImageView;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.priderio.influencersadda.R;

public class RegisterGenderActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    String email, password, firstName,lastName,phoneNumber,gender,userType;
    ImageView backButton;
    private RadioRealButtonGroup radioGroup;
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_gender);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Starting at 0 means a user who never touches the group is sent on as "Male".
        selectedPosition = 0;

        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        userType = getIntent().getStringExtra("typeOfUser");
        Log.d("ff",email);

        backButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioRealButtonGroup_1);
        // Fires only when the position changes, and only the index is stored, so the order of the
        // buttons in the layout decides the mapping in onClick.
        radioGroup.setOnPositionChangedListener(
                new RadioRealButtonGroup.OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {

                        setSelectedPosition(currentPosition);

                    }
                });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton = findViewById(R.id.btn_next);

        nextButton.setOnClickListener(this);


    }

    private void setSelectedPosition(int position) {
        selectedPosition = position;

    }

    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:

                // 0 becomes "Male", 1 becomes "Female" and 2 becomes "Others"; a position outside
                // 0–2 leaves gender with whatever it held before.
                if(selectedPosition == 0)
                    gender = "Male";
                else if(selectedPosition == 1)
                    gender = "Female";
                else if (selectedPosition == 2)
                    gender = "Others";
                Log.d("sdf",gender);
                // Forwards seven extras: the six received, including the +91-prefixed phone_number
                // from the phone screen, plus the new gender key.
                Intent cityPage = new Intent(this, RegisterCity.class);
                cityPage.putExtra("email", email);
                cityPage.putExtra("password", password);
                cityPage.putExtra("first_name", firstName);
                cityPage.putExtra("last_name", lastName);
                cityPage.putExtra("phone_number", phoneNumber);
                cityPage.putExtra("gender", gender);
                cityPage.putExtra("typeOfUser", userType);
                startActivity(cityPage);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

        }

    }
}
