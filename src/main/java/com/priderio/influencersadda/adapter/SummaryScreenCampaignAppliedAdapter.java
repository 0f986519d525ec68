/*
 * Shows the campaigns a user has applied to as a RecyclerView list, with each row giving a poster,
 * title, short description and coloured approval status, and opens the campaign details screen
 * when a row is tapped. Because getItemViewType returns the position, RecyclerView passes each
 * row's position to onCreateViewHolder as viewType, and that method uses it to index the list.
 * onBindViewHolder then reads the item at the same position, fills the row and attaches the click
 * handler.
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

import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.campaignDetails.CampaignDetailsActivity;
import com.priderio.influencersadda.model.SummaryScreenCampaignApplied;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SummaryScreenCampaignAppliedAdapter extends RecyclerView.Adapter<SummaryScreenCampaignAppliedAdapter.MyViewHolder> {

    /**
     * Held by reference from the caller, so getItemCount and every get during binding see the
     * caller's current contents.
     */
    private ArrayList<SummaryScreenCampaignApplied> data;
    /**
     * Used only to resolve the status text colours through ContextCompat.
     */
    Context context;


    /**
     * Keeps the default, which returns RecyclerView.NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Each position is its own view type. With 3 campaigns the types are 0, 1 and 2, so a holder
     * made for position 1 is only reused for position 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public SummaryScreenCampaignAppliedAdapter(ArrayList<SummaryScreenCampaignApplied> campaigns, Context context) {
        this.data = campaigns;
        this.context = context;
    }

    @Override
    public SummaryScreenCampaignAppliedAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                               final int viewType) {


        // viewType equals the row's position here, so this picks the campaign for the row being
        // created.
        final SummaryScreenCampaignApplied campaign = data.get(viewType);
        Log.d("data ki sixe", data.size() + "");


        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_screen_campaign_applied, parent, false);


        return new MyViewHolder(view, campaign.getCampaignId(), campaign.getCampaignReportStatus(), campaign.getCampaignTitle(), campaign.getCampaignShortDescription(),campaign.getCampaignPosterCompanyImage());
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // fit() waits until the ImageView is measured, then scales the poster to that size.
        Picasso.get().load(data.get(position).getCampaignPosterCompanyImage()).fit().into(holder.posterImage);
        holder.titleView.setText(data.get(position).getCampaignTitle());

        // Adds the raw status to the Crashlytics log, which is kept with any later crash report.
        Crashlytics.log(1, "appliedCampaingStatus", data.get(position).getCampaignReportStatus());
        Log.d("campaingStatus",data.get(position).getCampaignReportStatus());
        // "1" becomes Approved in green, "2" Declined in the accent colour and "0" Pending in the
        // highlight colour. Any other string leaves the status view as it was, and a null status
        // throws NullPointerException at this first equals.
        if(data.get(position).getCampaignReportStatus().equals("1"))
        {
            holder.statusView.setText("Approved");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.green));
        }

        else if(data.get(position).getCampaignReportStatus().equals("2"))
        {
            holder.statusView.setText("Declined");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.accentColor));
        }

        else if(data.get(position).getCampaignReportStatus().equals("0"))
        {
            holder.statusView.setText("Pending");
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.highlightColor));
        }

        holder.descriptionView.setText(data.get(position).getCampaignShortDescription());


        // position is final, so the listener reads the item at the position this row was bound
        // for.
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the campaign id is sent, under the "campaignId" extra.
                Intent i = new Intent(v.getContext(), CampaignDetailsActivity.class);
                Crashlytics.log(1, "appliedCampaingId", data.get(position).getCampaignId());
                i.putExtra("campaignId", data.get(position).getCampaignId());

                // The transition override must follow startActivity to apply to this launch. The
                // cast requires the row's context to be an Activity, otherwise it throws
                // ClassCastException.
                v.getContext().startActivity(i);

                ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });




    }


    /**
     * Caches the row's child views so that binding does not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        TextView descriptionView;
        public RelativeLayout viewForeground;
        ImageView posterImage;

        public MyViewHolder(View view, String campaignId, String campaignStatus, String campaignTitle, String campaignDescription,String posterImagei) {
            super(view);

            viewForeground = view.findViewById(R.id.summary_screen_campaign_applied);
            posterImage = view.findViewById(R.id.paymentIcon);
            titleView = view.findViewById(R.id.TitleMessage);
            statusView = view.findViewById(R.id.campaign_status);
            descriptionView = view.findViewById(R.id.short_description);



        }


    }

    /**
     * Reads the live list size, so callers that change the list must notify the adapter.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


}
