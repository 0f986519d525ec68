/*
 * Binds each CampaignVertical in the list to one inflated row. The campaign image loads through
 * Picasso with a corner transformation, and the row's progress bar is hidden when that load ends.
 * The poster company image loads through Glide as a circle, and the four text fields are copied
 * from the item. Tapping the row card or the company image opens CampaignDetailsActivity for that
 * campaign. Because getItemViewType returns the position, onCreateViewHolder can read the item at
 * index viewType, and a holder is only reused for the same position.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.florent37.materialimageloading.MaterialImageLoading;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.RoundedCornersTransformation;
import com.priderio.influencersadda.campaignDetails.CampaignDetailsActivity;
import com.priderio.influencersadda.model.CampaignVertical;
import com.priderio.influencersadda.other.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VerticalCampaignAdapter extends RecyclerView.Adapter<VerticalCampaignAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied. Item count, binding and click handling all read this list
     * when they run.
     */
    private ArrayList<CampaignVertical> data;
    private Context context;

    public VerticalCampaignAdapter(ArrayList<CampaignVertical> data, Context context) {
        this.data = data;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Giving each position its own view type is what lets onCreateViewHolder use viewType as a
     * list index. For example, row 3 gets viewType 3, so its holder is built from data.get(3), and
     * the pool only hands that holder back for position 3.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Logs the image URL before the load starts.
        Log.d("image data", data.get(position).getCampaignImage());
        RoundedCornersTransformation transformer = new RoundedCornersTransformation(20, 0);
       // fit() resizes the image to the ImageView's bounds, so the transformation is applied to
       // the resized bitmap.
       Picasso.get().load(data.get(position).getCampaignImage())
                .placeholder(R.drawable.no_image1)
                .fit()
                .transform(transformer)
                .into(holder.campaignImage, new Callback.EmptyCallback() {
                    @Override
                    public void onError(Exception e) {
                        holder.progressBar.setVisibility(View.GONE);
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess() {
                       holder.progressBar.setVisibility(View.GONE);
                       MaterialImageLoading.animate(holder.campaignImage).setDuration(5000).start();
                    }
                });
        // Glide settings: a 2000 ms cross-fade, the placeholder until loading finishes, a
        // half-size thumbnail shown first, a circular crop, and disk caching of both the source
        // and the transformed result.
        Glide.with(context).load(data.get(position).getCampaignPosterCompanyImage())
                .crossFade(2000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterCompanyImage);
        // Text values are set as they are, with no formatting or null handling here.
        holder.title.setText(data.get(position).getTitle());
        holder.postedDate.setText(data.get(position).getPosted_Date());
        holder.remainingPosition.setText(data.get(position).getRemaining_position());
        holder.requiredInfluencers.setText(data.get(position).getInfluencers_required());

            // The card and the company image both start the same screen with the same "campaignId"
            // extra. position is captured at bind time, and data.get(position) is read at click
            // time, so the id comes from whatever item sits at that index when the tap happens.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  Intent intent = new Intent(view.getContext(),CampaignDetailsActivity.class);
                  intent.putExtra("campaignId",data.get(position).getCampaignID());
                  view.getContext().startActivity(intent);
                }
            });

        holder.posterCompanyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), CampaignDetailsActivity.class);
                intent.putExtra("campaignId",data.get(position).getCampaignID());
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * viewType equals the adapter position, so data.get(viewType) is the item this holder will
     * first display.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the item position, see getItemViewType
        final CampaignVertical campaignVertical = data.get(viewType);

        // LayoutInflater is used to take types of views as parameter and return specific view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.campaign_vertical_single_row1, parent, false);

        // The campaign id goes to the holder, whose constructor only logs it.
        return new MyViewHolder(v,campaignVertical.getCampaignID());
    }

    /**
     * Looks up each child view once, when the holder is created, so onBindViewHolder can set
     * values without calling findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        FrameLayout frameLayout;
        ImageView posterCompanyImage;
        ImageView campaignImage;
        TextView requiredInfluencers;
        TextView remainingPosition;
        TextView postedDate;
        TextView title;
        ProgressBar progressBar;
        RelativeLayout cardView;

        public MyViewHolder(final View view,String campaignID) {
            super(view);
            Log.d("caaaaid", campaignID);
           frameLayout = view.findViewById(R.id.frameLayout);
           // The company image view is found under the layout id launchTwitterAnimation.
           posterCompanyImage = view.findViewById(R.id.launchTwitterAnimation);
           campaignImage = view.findViewById(R.id.imageView);
           requiredInfluencers = view.findViewById(R.id.required_influencers);
           remainingPosition = view.findViewById(R.id.remaining_position);
           postedDate = view.findViewById(R.id.date_of_posted);
           title = view.findViewById(R.id.Title);
           progressBar = view.findViewById(R.id.homeprogress);
           cardView = view.findViewById(R.id.addaCardView);
        }
    }
}
