/*
 * Shows a read-only summary of a completed campaign application, using only values passed in the
 * launching intent. onCreate installs a toolbar whose up arrow acts as back, binds the text views
 * and copies six string extras into fields and then into those views. It colours the status and
 * expiry texts and loads the company poster through Glide into a round image. Nothing is fetched
 * from the network except the poster image URL.
 */
package com.priderio.influencersadda.applied_campaign_status;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.other.CircleTransform;

import java.lang.ref.WeakReference;

public class AppliedCampaignStatusCompleted extends AppCompatActivity {
    Toolbar toolbar;
    TextView titleMessage;
    TextView companyNameText;
    String campaignTitle,companyName,companyPosterImage,totalWorkingDays,expireTime,dailyStatus;
    ImageView posterImage;
    TextView dailyStatusText,totalWorkingText,expireTimeText;
    private WeakReference<Context> cReference;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_campaign_status_complete);
        cReference=new WeakReference<Context>(this);
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Report Status");
        posterImage= findViewById(R.id.paymentIcon1);
        titleMessage= findViewById(R.id.TitleMessage);
        companyNameText= findViewById(R.id.status);
        dailyStatusText= findViewById(R.id.daily_status_update);
        totalWorkingText= findViewById(R.id.total_working_update);
        expireTimeText= findViewById(R.id.expire_time);
        // getExtras() returns null when the intent carries no extras, which would throw here; a
        // missing key only yields null, which a TextView shows as empty text.
        campaignTitle=getIntent().getExtras().getString("campaignTitle");
        companyName=getIntent().getExtras().getString("campaignCompanyName");
        companyPosterImage=getIntent().getExtras().getString("campaignCompanyPosterImage");
        totalWorkingDays=getIntent().getExtras().getString("campaignUserTotalWorkingDays");
        expireTime=getIntent().getExtras().getString("campaignExpire");
        dailyStatus=getIntent().getExtras().getString("dailyStatus");
        titleMessage.setText(campaignTitle);
        companyNameText.setText(companyName);
        dailyStatusText.setText(dailyStatus);
        // The status is drawn in the green colour resource and the expiry time in the primary
        // colour resource.
        dailyStatusText.setTextColor(getResources().getColor(R.color.green));
        totalWorkingText.setText(totalWorkingDays);
        expireTimeText.setText(expireTime);
        expireTimeText.setTextColor(getResources().getColor(R.color.primaryColor));
        // Glide shows the placeholder while loading, then a half-size thumbnail, then cross-fades
        // to the full image over 5000 ms through CircleTransform. DiskCacheStrategy.ALL caches
        // both the source and the transformed result.
        Glide.with(cReference.get())
                .load(companyPosterImage)
                .crossFade(5000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(cReference.get()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(posterImage);
    }
}
