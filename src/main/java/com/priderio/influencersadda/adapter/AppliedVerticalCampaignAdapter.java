/*
 * Shows the user's applied campaigns as tappable cards with a round company poster, title, company
 * name, daily status, total working days and expiry text. onBindViewHolder fills each card, loads
 * the poster through Glide, colors the status by its value, and attaches a click listener. That
 * listener either warns about an expired campaign or opens one of two status screens, passing the
 * campaign's details as extras. Rows match on exact display strings such as "Up To Date" and
 * "Expired", so these texts decide both colors and navigation.
 */
package com.priderio.influencersadda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusCompleted;
import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusPending;
import com.priderio.influencersadda.model.AppliedCampaignVertical;
import com.priderio.influencersadda.other.CircleTransform;

import java.util.ArrayList;

public class AppliedVerticalCampaignAdapter extends RecyclerView.Adapter<AppliedVerticalCampaignAdapter.MyViewHolder> {

    private ArrayList<AppliedCampaignVertical> data;
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView posterImage;
        TextView title;
        TextView companyName;
        TextView dailyStatus;
        TextView totalWorkingDays;
        TextView expireTime;
        RelativeLayout card;

        /**
         * Only binds the seven views of the row layout; all text and the image are applied later
         * in onBindViewHolder.
         */
        public MyViewHolder(View view, String campaignId, String userDailyStatus, String title, String companyName, String posterImage, String totalWorkingDays, String expireTime) {

            super(view);

            Log.d("call","onviewholder");

            card = view.findViewById(R.id.card);
            this.posterImage = view.findViewById(R.id.paymentIcon1);
            this.title = view.findViewById(R.id.TitleMessage);
            this.companyName = view.findViewById(R.id.status);
            this.dailyStatus = view.findViewById(R.id.daily_status_update);
            this.totalWorkingDays = view.findViewById(R.id.total_working_update);
            this.expireTime = view.findViewById(R.id.expire_time);




        }
    }

    public AppliedVerticalCampaignAdapter(ArrayList<AppliedCampaignVertical> data,Context context){

        this.data= data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type equal to its position, which onCreateViewHolder then
        // uses as an index into data.
        return position;
    }

    @Override
    public AppliedVerticalCampaignAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("call","oncreateview");
        // viewType is the position here, so this reads the campaign the holder is being created
        // for.
        AppliedCampaignVertical campaign = data.get(viewType);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applied_campaign_vertical_single_row1,parent,false);

        return new MyViewHolder(view, campaign.getCampaignId(), campaign.getCampaignUserDailyStatus(), campaign.getCampaignTitle(), campaign.getCampaignCompanyName(), campaign.getCampaignPosterCompanyImage(), campaign.getCampaignUserTotalWorkingDays(), campaign.getCampaignExpire());


    }

    @Override
    public void onBindViewHolder(final AppliedVerticalCampaignAdapter.MyViewHolder holder, final int position) {

        Log.d("call","onbind");


        // Loads the poster with a 5000 ms cross-fade and a half-size thumbnail first, shows the
        // placeholder until the image is ready, crops it to a circle, and disk-caches both the
        // source and the transformed image.
        Glide.with(context).load(data.get(position).getCampaignPosterCompanyImage())
                .crossFade(5000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterImage);

        holder.title.setText(data.get(position).getCampaignTitle());
        holder.companyName.setText(data.get(position).getCampaignCompanyName());
        holder.dailyStatus.setText(data.get(position).getCampaignUserDailyStatus());
        holder.totalWorkingDays.setText(data.get(position).getCampaignUserTotalWorkingDays());
        holder.expireTime.setText(data.get(position).getCampaignExpire());

        // The expiry text always uses the primary color, whatever its value.
        holder.expireTime.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));

        Log.d("Name",data.get(position).getCampaignCompanyName());


        // Only the exact text "Up To Date" turns the status green; any other value, including
        // different casing, is shown in the primary color.
        if (data.get(position).getCampaignUserDailyStatus().equals("Up To Date")){

            holder.dailyStatus.setTextColor(ContextCompat.getColor(context,R.color.green));

        }

        else{
            holder.dailyStatus.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));
        }


        holder.dailyStatus.setText(data.get(position).getCampaignUserDailyStatus());

        // Every bind sets a new listener that replaces the previous one; it captures this bind's
        // position, so a tap reads whatever item sits at that index when it is clicked.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("campaignid",data.get(position).getCampaignId()+" "+data.get(position).getCampaignTitle());

                // A campaign whose expiry text is exactly "Expired" only shows a toast and opens
                // nothing.
                if (data.get(position).getCampaignExpire().equals("Expired")){

                    Toast.makeText(view.getContext(),"Campaign Expired",Toast.LENGTH_LONG).show();
                }

                else{

                    Intent intent;
                    // Up-to-date campaigns open the completed-status screen; every other status
                    // opens the pending screen, which is the only one of the two that is sent the
                    // campaign id.
                    if (data.get(position).getCampaignUserDailyStatus().equals("Up To Date")){

                        intent = new Intent(view.getContext(), AppliedCampaignStatusCompleted.class);
                    }

                    else{
                        Toast.makeText(view.getContext(),"may be called",Toast.LENGTH_LONG).show();
                        intent = new Intent(view.getContext(), AppliedCampaignStatusPending.class);

                        intent.putExtra("campaignId",data.get(position).getCampaignId());

                    }

                    // Both target screens receive these same six display extras under the same
                    // keys.
                    intent.putExtra("campaignTitle",data.get(position).getCampaignTitle());
                    intent.putExtra("campaignCompanyName",data.get(position).getCampaignCompanyName());
                    intent.putExtra("campaignCompanyPosterImage",data.get(position).getCampaignPosterCompanyImage());
                    intent.putExtra("campaignUserTotalWorkingDays",data.get(position).getCampaignUserTotalWorkingDays());
                    intent.putExtra("campaignExpire",data.get(position).getCampaignExpire());
                    intent.putExtra("dailyStatus",data.get(position).getCampaignUserDailyStatus());


                    // The following cast requires the card's context to be an Activity, otherwise
                    // it throws ClassCastException; the slide animation replaces the default
                    // transition for the launch just started.
                    view.getContext().startActivity(intent);
                    ((Activity)view.getContext()).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
            }
        });
    }
}
