/*
 * Lists similar campaigns, with each row giving a poster, title, short description and
 * required-influencer count, and opens campaign details for the tapped row. getItemViewType
 * returns the position, so onCreateViewHolder receives each row's position as viewType and uses it
 * to look up the campaign. onBindViewHolder logs the four fields it displays to Crashlytics before
 * filling the views. The click handler sends only the campaign id.
 */
package com.priderio.influencersadda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.priderio.influencersadda.model.SummaryScreenSimilarCampaign;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SummaryScreenSimilarCampaignAdapter extends RecyclerView.Adapter<SummaryScreenSimilarCampaignAdapter.MyViewHolder> {

    /**
     * Shared with the caller by reference and indexed directly by position.
     */
    private ArrayList<SummaryScreenSimilarCampaign> data;
    Context context;


    /**
     * Default RecyclerView.NO_ID, so there are no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Position doubles as view type. With 5 campaigns there are 5 types, and each holder is reused
     * only for its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public SummaryScreenSimilarCampaignAdapter(ArrayList<SummaryScreenSimilarCampaign> campaigns, Context context) {
        this.data = campaigns;
        this.context = context;
    }

    @Override
    public SummaryScreenSimilarCampaignAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                               final int viewType) {


        // viewType is the row's position, so this picks that row's campaign.
        final SummaryScreenSimilarCampaign campaign = data.get(viewType);
        Log.d("data ki sixe", data.size() + "");


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_screen_similar_campaign, parent, false);


        return new MyViewHolder(view, campaign.getCampaignId(), campaign.getCampaignShortDescription(), campaign.getCampaignTitle(), campaign.getCampaignRequiredInfluencers(),campaign.getCampaignPosterCompanyImage());
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // These entries go into the Crashlytics log so a later crash report shows what this row
        // was showing.
        Crashlytics.log(1, "similarPosterCompanyImage", data.get(position).getCampaignPosterCompanyImage());
        Crashlytics.log(1, "similarTitle", data.get(position).getCampaignTitle());
        Crashlytics.log(1, "similarShortDesc", data.get(position).getCampaignShortDescription());
        Crashlytics.log(1, "similarRequiredInfluencer", data.get(position).getCampaignRequiredInfluencers());
        // fit() defers the load until the ImageView has a size, then scales the poster to it.
        Picasso.get().load(data.get(position).getCampaignPosterCompanyImage()).fit().into(holder.posterImage);
        holder.titleView.setText(data.get(position).getCampaignTitle());

        holder.descriptionView.setText(data.get(position).getCampaignShortDescription());

        // The required-influencer value is set as text directly.
        holder.influencersView.setText(data.get(position).getCampaignRequiredInfluencers());


        // The final position makes the listener read the item this row was bound to.
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is logged to Crashlytics before launch, then sent as the "campaignId"
                // extra.
                Intent i = new Intent(v.getContext(), CampaignDetailsActivity.class);
                Crashlytics.log(1, "similarCampaignId", data.get(position).getCampaignId());
                i.putExtra("campaignId", data.get(position).getCampaignId());

                // The animation override applies only when called right after startActivity, and
                // it needs an Activity context or the cast fails.
                v.getContext().startActivity(i);

                ((Activity) v.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });




    }


    /**
     * Caches the row's views, which are looked up once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        TextView influencersView;
        public RelativeLayout viewForeground;
        ImageView posterImage;



        public MyViewHolder(View view, String campaignId, String campaignDescription, String campaignTitle, String campaignRequiredInfluencer,String posterImagei) {
            super(view);
            viewForeground = view.findViewById(R.id.view_foreground);
            posterImage = view.findViewById(R.id.paymentIcon);

            titleView = view.findViewById(R.id.TitleMessage);
            descriptionView = view.findViewById(R.id.short_description);
            influencersView = view.findViewById(R.id.required_influencer);


        }


    }

    /**
     * Reads the live list size on every call.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


}
