/*
 * Collects the contact person's name as one step of the brand sign-up chain. onCreate reads the
 * email, password, brand name and user type that the brand-name screen put into its intent.
 * onClick adds the trimmed name and forwards all five values as extras to the phone-number screen.
 * Nothing is saved here: the values live only in fields and intent extras until the last screen
 * sends them.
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

public class RegisterBrandContactNameActivity extends AppCompatActivity implements View.OnClickListener {

    EditText nameInput;
    Button nextButton;
    TextView errorText;
    ImageView backButton;
    /**
     * All of these except contactName are filled in onCreate from the incoming intent; contactName
     * is set on each Next tap. Any extra that was not sent stays null and is forwarded as null.
     */
    String email, password, brandName, contactName, userType;


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.btn_next){

            contactName = nameInput.getText().toString();
            contactName = contactName.trim();

            // Trimming runs first, so input of only spaces becomes an empty string and fails here;
            // the error text is shown and no screen is started.
            if( contactName != null && !contactName.isEmpty()) {

                errorText.setVisibility(View.INVISIBLE);
                errorText.setText("");

                Intent intent = new Intent(this, RegisterBrandContactPersonPhoneNumberActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("password", password);
                intent.putExtra("brand_name" , brandName);
                intent.putExtra("contact_name", contactName);
                intent.putExtra("typeOfUser", userType);
                startActivity(intent);
                // Called right after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            } else {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Contact Person Name cannot be empty");
            }


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_contact_name);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        brandName = getIntent().getStringExtra("brand_name");
        userType = getIntent().getStringExtra("typeOfUser");

        // A null email still logs, because the concatenation turns it into "null ".
        Log.d("ff",email + " ");

        backButton = findViewById(R.id.ivBackButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nextButton = findViewById(R.id.btn_next);
        nameInput = findViewById(R.id.registerLastName);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);

    }
}
