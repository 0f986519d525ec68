/*
 * Collects the brand name, the step between the password screen and the contact-name screen.
 * onCreate keeps the email, password and user type from the incoming intent. onClick trims the
 * typed name and, if anything is left, starts the contact-name screen with those three values plus
 * brand_name; otherwise it shows an error and stays put.
 */
package com.priderio.influencersadda.register_brand;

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

public class RegisterBrandNameActivity extends AppCompatActivity implements View.OnClickListener {

    EditText brandNameInput;
    Button nextButton;
    TextView errorText;
    ImageView backButton;
    /**
     * email, password and userType come from the intent and are only passed along; brandName is
     * set on each Next tap.
     */
    String email, password, brandName, userType;


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_next){

            brandName = brandNameInput.getText().toString();
            brandName = brandName.trim();

            // An input of only spaces trims to "" and is rejected here, so an empty brand name
            // never reaches the next screen.
            if( brandName != null && !brandName.isEmpty()) {

                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");

                Intent intent = new Intent(this, RegisterBrandContactNameActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("password", password);
                intent.putExtra("brand_name" , brandName);
                intent.putExtra("typeOfUser",userType);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Brand Name cannot be empty");
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_brand_name);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        userType = getIntent().getStringExtra("typeOfUser");


        backButton = findViewById(R.id.ivBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        // The brand name is read from the view with id registerFirstName. The id must exist in
        // this layout, or findViewById returns null and onClick cannot read the text.
        brandNameInput = findViewById(R.id.registerFirstName);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);

    }
}
