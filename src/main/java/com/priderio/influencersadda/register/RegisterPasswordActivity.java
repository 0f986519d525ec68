/*
 * Asks for a password once the email check has passed, rejects a blank entry, and starts
 * RegisterFirstNameActivity with the email, the password and typeOfUser. No strength or length
 * rule is applied, so any non-blank text is accepted.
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

public class RegisterPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    /**
     * password is set in onClick; email and userType arrive from RegisterEmailActivity under
     * "email" and "typeOfUser".
     */
    String password,userType;
    ImageView backButton;
    TextView errorText;
    EditText passwordInput;

    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_password);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        email = getIntent().getStringExtra("email");
        userType = getIntent().getStringExtra("typeOfUser");

        backButton = findViewById(R.id.ivBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton = findViewById(R.id.btn_next);
        passwordInput = findViewById(R.id.registerPassword);
        errorText = findViewById(R.id.error);

        nextButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View field) {
        switch (field.getId()) {
            case R.id.btn_next:
                password = passwordInput.getText().toString();
                // The value is trimmed before both the empty check and forwarding, so outer spaces
                // are dropped: " pa ss " goes on as "pa ss".
                password = password.trim();
                if (password == null || password.isEmpty()) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText("Password cannot be empty");
                } else {

                    errorText.setVisibility(View.INVISIBLE);
                    errorText.setText("");
                    // Only these three extras exist at this point; later screens add first_name,
                    // last_name, phone_number and gender.
                    Intent firstNamePage = new Intent(this,RegisterFirstNameActivity.class);
                    firstNamePage.putExtra("email",email);
                    firstNamePage.putExtra("password",password);
                    firstNamePage.putExtra("typeOfUser",userType);
                    startActivity(firstNamePage);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;

        }

    }
}
