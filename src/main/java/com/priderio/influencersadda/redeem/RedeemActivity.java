/*
 * Shows the redeem screen under the header text "Redeem". onCreate inflates the payment redeem
 * layout, binds the back arrow to the normal back handling and reads the stored user id from
 * SharedPrefManager.
 */
package com.priderio.influencersadda.redeem;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.SharedPrefManager;

import java.lang.ref.WeakReference;

public class RedeemActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    RelativeLayout relativeLayout;
    TextView titleHeader;
    WeakReference<Context> contextReference;
    String userId;
    private void Init() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_redeem);
        Init();
        backButton = findViewById(R.id.ivBackButton);
        relativeLayout = findViewById(R.id.relative);
        contextReference = new WeakReference<Context>(this);
        // The weak reference was created on the line above and the activity is still running here,
        // so get() returns this activity.
        userId = SharedPrefManager.getInstance(contextReference.get()).getUserID();
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                }
        );
        titleHeader = findViewById(R.id.tvTitleHeader);
        titleHeader.setText("Redeem");
        titleHeader.setVisibility(View.VISIBLE);
    }
}
