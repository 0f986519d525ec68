/*
 * Asks a new user to choose between two account types on a segmented radio button group and sends
 * them to the matching email screen. The group's position-change listener records the chosen index
 * through setSelectedPosition. Tapping Next maps position 0 to user type "0" and position 1 to
 * "1". Type "0" continues to RegisterEmailActivity and type "1" to RegisterBrandEmailActivity, and
 * each receives the type as the typeOfUser extra.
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
import com.priderio.influencersadda.register_brand.RegisterBrandEmailActivity;

public class RegisterBrandInfluencerActivity extends AppCompatActivity implements View.OnClickListener {

    Button nextButton;
    ImageView backButton;
    RadioRealButtonGroup radioGroup;
    String userType;
    /**
     * Starts at 0, so until the group reports a change, Next follows the type "0" path.
     */
    int selectedPosition = 0;

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_next) {

            // Turns the index into the string form carried in the typeOfUser extra; the later
            // screens read it as a string.
            if(selectedPosition == 0)
                userType = "0";
            else if (selectedPosition == 1)
                userType = "1";

                Log.d("sdf",  userType);

            if (userType.equals("0")) {
                Intent i = new Intent(RegisterBrandInfluencerActivity.this, RegisterEmailActivity.class);
                i.putExtra("typeOfUser",  userType);
                startActivity(i);
                // The slide animations bring the next screen in from the right as this one leaves
                // to the left.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (userType.equals("1")) {
                Intent i = new Intent(RegisterBrandInfluencerActivity.this, RegisterBrandEmailActivity.class);
                i.putExtra("typeOfUser",  userType);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_brand_influencer);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        backButton = findViewById(R.id.ivBackButton);
        radioGroup = findViewById(R.id.radioRealButtonGroup_1);
        // Fires on each change of selection with the new and previous index; only the new index is
        // kept.
        radioGroup.setOnPositionChangedListener(new RadioRealButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {
                setSelectedPosition(currentPosition);
            }
        });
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
