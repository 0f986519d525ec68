/*
 * Shows CampaignVertical1 items in the applied_campaign_vertical_for_pending_or_disapproved
 * layout. Each row gets a circular Glide image, the title, posted date, remaining positions,
 * required influencers and company name, with fixed text colours. It has no click handling. As
 * with the other campaign adapters, the position is used as the view type, so onCreateViewHolder
 * indexes the list with viewType.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.CampaignVertical1;
import com.priderio.influencersadda.other.CircleTransform;

import java.util.ArrayList;

public class VerticalCampaignForStatusAdapter extends RecyclerView.Adapter<VerticalCampaignForStatusAdapter.MyViewHolder> {
    /**
     * Held by reference, and read on every bind and when a holder is created.
     */
    private ArrayList<CampaignVertical1> data;
    private Context context;

    public VerticalCampaignForStatusAdapter(ArrayList<CampaignVertical1> data, Context context) {
        this.data = data;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Every position becomes its own view type; onCreateViewHolder depends on this to read
     * data.get(viewType).
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Concatenating with an empty string turns a null URL into the text "null" for the log
        // line.
        Log.d("image data", "" + data.get(position).getCampaignImage());

        // Same Glide setup as the company image in VerticalCampaignAdapter: a 2000 ms cross-fade,
        // a placeholder, a half-size thumbnail, a circular crop and full disk caching.
        Glide.with(context).load(data.get(position).getCampaignImage())
                .crossFade(2000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.campaignImage);
        holder.title.setText(data.get(position).getTitle());
        holder.postedDate.setText(data.get(position).getPosted_Date());
        holder.remainingPosition.setText(data.get(position).getRemaining_position());
        holder.influencersRequired.setText(data.get(position).getInfluencers_required());
        holder.companyName.setText(data.get(position).getCompanyName());
        // The colours are set again on every bind, so a holder always shows these three fixed
        // colours, whatever it displayed before.
        holder.influencersRequired.setTextColor(Color.parseColor("#dc0a1d"));
        holder.remainingPosition.setTextColor(Color.parseColor("#efc206"));
        holder.postedDate.setTextColor(Color.parseColor("#dc0a1d"));
    }

    /**
     * viewType is the adapter position, so this reads the item the new holder is created for.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the item position, see getItemViewType
        final CampaignVertical1 campaignVertical = data.get(viewType);

        // LayoutInflater is used to take types of views as parameter and return specific view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.applied_campaign_vertical_for_pending_or_disapproved, parent, false);

        // The campaign id reaches the holder constructor only to be logged.
        return new MyViewHolder(v,campaignVertical.getCampaignID());
    }

    /**
     * The field names and layout ids differ. For example, companyName is R.id.status and
     * influencersRequired is R.id.daily_status_update, so check the ids before editing the layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout card;
        TextView companyName;
        ImageView campaignImage;
        TextView influencersRequired;
        TextView remainingPosition;
        TextView postedDate;
        TextView title;

        public MyViewHolder(final View view,String campaignID) {
            super(view);
            Log.d("caaaaid", campaignID);
            card = view.findViewById(R.id.card);
            companyName = view.findViewById(R.id.status);
            campaignImage = view.findViewById(R.id.paymentIcon1);
            influencersRequired = view.findViewById(R.id.daily_status_update);
            remainingPosition = view.findViewById(R.id.total_working_update);
            postedDate = view.findViewById(R.id.expire_time);
            title = view.findViewById(R.id.TitleMessage);
        }
    }
}
