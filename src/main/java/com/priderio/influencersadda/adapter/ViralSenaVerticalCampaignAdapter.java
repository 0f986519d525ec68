/*
 * Lists applied campaigns (AppliedCampaignVertical). Each row shows a circular company poster,
 * title, company name, daily status, total working days and expiry. The daily status is shown in
 * green only when it equals "Up To Date", and in the primary colour otherwise. Tapping a row shows
 * a toast if the expiry text is "Expired". Otherwise it opens AppliedCampaignStatusCompleted for
 * up-to-date campaigns or AppliedCampaignStatusPending for the rest, passes the campaign's fields
 * as extras and plays a slide transition. The position doubles as the view type, so
 * onCreateViewHolder reads the item at index viewType.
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
import com.priderio.influencersadda.model.AppliedCampaignVertical;
import com.priderio.influencersadda.other.CircleTransform;
import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusPending;

import java.util.ArrayList;

public class ViralSenaVerticalCampaignAdapter extends RecyclerView.Adapter<ViralSenaVerticalCampaignAdapter.MyViewHolder> {
    private ArrayList<AppliedCampaignVertical> data;
    /**
     * Used for Glide and for resolving colour resources during binding.
     */
    Context context;

    public ViralSenaVerticalCampaignAdapter(ArrayList<AppliedCampaignVertical> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    /**
     * One view type per position; onCreateViewHolder relies on viewType being a valid list index.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.d("call", "onbind");
        // Same Glide setup as the other adapters, but with a longer 5000 ms cross-fade.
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
        // The expiry text always uses the primary colour, whether or not it reads "Expired".
        holder.expireTime.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));
        Log.d("Name", data.get(position).getCampaignCompanyName());
        // equals is an exact, case-sensitive match, so any other text, even "up to date", takes
        // the primary-colour branch. A null status throws a NullPointerException here.
        if (data.get(position).getCampaignUserDailyStatus().equals("Up To Date")) {
            holder.dailyStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        }
        else {
            holder.dailyStatus.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));
        }
        holder.dailyStatus.setText(data.get(position).getCampaignUserDailyStatus());



        // position is captured at bind time; the item at that index is read again when the card is
        // tapped.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("campaignid", data.get(position).getCampaignId() + " " + data.get(position).getCampaignTitle());
               // The expiry check comes first, so an item whose expiry text is "Expired" never
               // opens a status screen, whatever its daily status.
               if (data.get(position).getCampaignExpire().equals("Expired")){

                   Toast.makeText(view.getContext(), "Campaign Expired", Toast.LENGTH_LONG).show();
               }
               else{
                   Intent intent;

                   // Uses the same "Up To Date" test as the colour choice above, so a green status
                   // opens the completed screen and any other status opens the pending one.
                   if (data.get(position).getCampaignUserDailyStatus().equals("Up To Date")) {
                       intent = new Intent(view.getContext(), AppliedCampaignStatusCompleted.class);
                   }
                   else {

                       // The pending branch shows a toast before it starts the activity.
                       Toast.makeText(view.getContext(), "may be called", Toast.LENGTH_LONG).show();
                       intent = new Intent(view.getContext(), AppliedCampaignStatusPending.class);
                       // Only the pending intent sets these flags and the "campaignId" extra.
                       // FLAG_ACTIVITY_CLEAR_TOP reuses an existing AppliedCampaignStatusPending
                       // in the task and finishes the activities above it. The completed screen
                       // receives no "campaignId".
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       intent.putExtra("campaignId", data.get(position).getCampaignId());
                   }
                   // Both target screens receive these six extras, whichever branch built the
                   // intent.
                   intent.putExtra("campaignTitle", data.get(position).getCampaignTitle());
                   intent.putExtra("campaignCompanyName", data.get(position).getCampaignCompanyName());
                   intent.putExtra("campaignCompanyPosterImage", data.get(position).getCampaignPosterCompanyImage());
                   intent.putExtra("campaignUserTotalWorkingDays", data.get(position).getCampaignUserTotalWorkingDays());
                   intent.putExtra("campaignExpire", data.get(position).getCampaignExpire());
                   intent.putExtra("dailyStatus", data.get(position).getCampaignUserDailyStatus());
                   // The transition call that follows casts the row's context to Activity, so this
                   // adapter must be given views whose context is an Activity, or the cast throws.
                   view.getContext().startActivity(intent);
                   ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
               }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the item position, see getItemViewType
        Log.d("call", "oncreateview");
        // viewType is the adapter position, so this is the item this holder is first created for.
        final AppliedCampaignVertical appliedCampaignVertical = data.get(viewType);

        // LayoutInflater is used to take types of views as parameter and return specific view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.applied_campaign_vertical_single_row1, parent, false);

        // Passes the item's seven values to the holder; rows are filled in onBindViewHolder, not
        // here.
        return new MyViewHolder(v,appliedCampaignVertical.getCampaignId(),
                appliedCampaignVertical.getCampaignUserDailyStatus(),
                appliedCampaignVertical.getCampaignTitle(),
                appliedCampaignVertical.getCampaignCompanyName(),
                appliedCampaignVertical.getCampaignPosterCompanyImage(),
                appliedCampaignVertical.getCampaignUserTotalWorkingDays(),
                appliedCampaignVertical.getCampaignExpire());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout card;
        ImageView posterImage;
        TextView title;
        TextView companyName;
        TextView dailyStatus;
        TextView totalWorkingDays;
        TextView expireTime;



        /**
         * The constructor finds the seven child views once, so binding only sets their values.
         */
        public MyViewHolder(View view, String campaignId, String dailyStatusValue, String campaignTitle,
                            String companyNameValue, String posterImageValue, String totalWorkingDaysValue,
                            String expireTimeValue) {
            super(view);
            Log.d("call","onviewholder");

            card = view.findViewById(R.id.card);
            posterImage = view.findViewById(R.id.paymentIcon1);
            title = view.findViewById(R.id.TitleMessage);
            companyName = view.findViewById(R.id.status);
            dailyStatus = view.findViewById(R.id.daily_status_update);
            totalWorkingDays = view.findViewById(R.id.total_working_update);
            expireTime = view.findViewById(R.id.expire_time);

        }
    }
}
