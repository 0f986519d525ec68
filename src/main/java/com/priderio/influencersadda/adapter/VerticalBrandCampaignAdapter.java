/*
 * Shows brand campaigns as vertical cards, each with a rounded campaign image, circular company
 * poster, title, posted date, status and required-influencer count. getItemViewType returns the
 * position, so onCreateViewHolder uses viewType as the list index. The campaign image loads
 * through Picasso with a callback that hides the row's progress bar whether the load succeeds or
 * fails, and it animates in only on success. The company poster loads separately through Glide.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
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
import com.priderio.influencersadda.model.BrandCampaignVertical;
import com.priderio.influencersadda.other.CircleTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VerticalBrandCampaignAdapter extends RecyclerView.Adapter<VerticalBrandCampaignAdapter.MyViewHolder> {



    /**
     * Shared with the caller by reference.
     */
    private ArrayList<BrandCampaignVertical> data;
    /**
     * Used for Glide's load and for CircleTransform.
     */
    private Context context;




    /**
     * Overrides the adapter method even without the annotation. With 3 campaigns the view types
     * are 0, 1 and 2.
     */
    public int getItemViewType(int position) {
        return position;


    }




    public VerticalBrandCampaignAdapter(ArrayList<BrandCampaignVertical> campaigns, Context context) {
        this.data = campaigns;
        this.context = context;
    }

    @Override
    public VerticalBrandCampaignAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                    final int viewType) {


        // viewType equals the position, so this is the campaign for the row.
        final BrandCampaignVertical campaign = data.get(viewType);


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_campaign_vertical_single_row, parent, false);


        // Only the campaign id is handed to the holder.
        return new MyViewHolder(view, campaign.getCampaignID());
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        Log.d("image data", data.get(position).getCampaignImage());
        // 20 is the corner radius passed to RoundedCornersTransformation, along with a second
        // argument of 0.
        int radius = 20;
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, 0);


        // Shows no_image1 while loading and fits the image to the ImageView before rounding it.
        // The callback reports the outcome.
        Picasso.get().load(data.get(position).getCampaignImage()).placeholder(R.drawable.no_image1).fit().transform(transformation).into(holder.campaignImageView, new Callback.EmptyCallback() {
            // On failure the progress bar still hides, so no row keeps a spinner after its load
            // ends.
            @Override public void onError(Exception e) {
                holder.progressBar.setVisibility(View.GONE);
                super.onError(e);
            }

            @Override
            public void onSuccess() {

                // On success the spinner hides first, then the image is animated in over 5000 ms.
                holder.progressBar.setVisibility(View.GONE);

                MaterialImageLoading.animate(holder.campaignImageView)
                        .setDuration(5000)
                        .start();
            }

        });


        // The poster fades in over 2000 ms after a half-size thumbnail and is cropped to a circle.
        // Glide caches both the source image and the result on disk.
        Glide.with(this.context).load(data.get(position).getCampaignPosterCompanyImage())
                .crossFade(2000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(this.context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterView);

        // Text fields are filled straight from the model getters.
        holder.titleView.setText(data.get(position).getTitle());
        holder.postedDateView.setText(data.get(position).getPosted_Date());
        holder.campaignStatusView.setText(data.get(position).getCampaign_status());
        holder.requiredInfluencersView.setText(data.get(position).getInfluencers_required());


        Log.d("title info", data.get(position).getTitle());


    }



    /**
     * Looks up every view of a card once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView posterView;
        TextView postedDateView;
        TextView requiredInfluencersView;
        TextView campaignStatusView;
        ImageView campaignImageView;
        ProgressBar progressBar;
        FrameLayout frameLayout;
        RelativeLayout cardLayout;



        public MyViewHolder(View view, String campaignId) {
            super(view);

            // The campaign id is used here only for logging.
            Log.d("caaaaid",campaignId);

            frameLayout = view.findViewById(R.id.frameLayout);
            posterView = view.findViewById(R.id.launchTwitterAnimation);
            campaignImageView = view.findViewById(R.id.imageView);
            requiredInfluencersView = view.findViewById(R.id.required_influencers);
            campaignStatusView = view.findViewById(R.id.remaining_position);
            postedDateView = view.findViewById(R.id.date_of_posted);
            titleView = view.findViewById(R.id.Title);
            progressBar = view.findViewById(R.id.homeprogress);
            cardLayout = view.findViewById(R.id.addaCardView);
        }


    }

    /**
     * Live list size.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


}
