/*
 * Brand user's home screen: it hosts BrandFragment in brand_frame, and its upload-campaign button
 * opens BrandCampaignActivity.
 */
package com.priderio.influencersadda.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.brand_campaign.BrandCampaignActivity;
import com.priderio.influencersadda.fragment.BrandFragment;

public class BrandActivity extends AppCompatActivity implements View.OnClickListener {

    Button uploadCampaignButton;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_upload_campaign) {
            startActivity(new Intent(this, BrandCampaignActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        uploadCampaignButton = findViewById(R.id.btn_upload_campaign);
        uploadCampaignButton.setOnClickListener(this);

        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.brand_frame, new BrandFragment()).commit();
        }
    }
}
