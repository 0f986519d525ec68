/*
 * Lists campaigns for report tracking as cards with a round poster, title, company name, report
 * status, total reports and expiry text. onBindViewHolder fills each card, colors the status by
 * its value, and sets a click listener that opens the report history screen for that campaign's
 * id. The adapter reads the caller's list directly and gives each position its own view type,
 * which onCreateViewHolder uses to fetch the row's item.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.Reports;
import com.priderio.influencersadda.other.CircleTransform;
import com.priderio.influencersadda.user_reports_history.UserReportsHistory;

import java.util.ArrayList;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.MyViewHolder> {

    private ArrayList<Reports> data;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView posterImage;
        TextView title;
        TextView companyName;
        TextView reportStatus;
        TextView totalReports;
        TextView expireTime;
        RelativeLayout card;

        /**
         * Binds the seven views of the row layout; all text and the image are applied in
         * onBindViewHolder.
         */
        public MyViewHolder(View view, String campaignId, String reportStatus, String title, String companyName, String posterImage, String totalReports, String expireTime) {
            super(view);

            card = view.findViewById(R.id.card);
            this.posterImage = view.findViewById(R.id.paymentIcon1);
            this.title = view.findViewById(R.id.TitleMessage);
            this.companyName = view.findViewById(R.id.endsIn);
            this.reportStatus = view.findViewById(R.id.report_status_update);
            this.totalReports = view.findViewById(R.id.total_reports_update);
            this.expireTime = view.findViewById(R.id.expire_time);
        }
    }

    public ReportsAdapter(ArrayList<Reports> data,Context context){

        this.data= data;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so data.get(viewType) in onCreateViewHolder reads
        // this row; for example, row 2 is built from data.get(2).
        return position;
    }

    @Override
    public ReportsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Reports report = data.get(viewType);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reports_status_vertical_single_row,parent,false);

        return new MyViewHolder(view, report.getCampaignId(), report.getCampaignReportStatus(), report.getCampaignTitle(), report.getCampaignCompanyName(), report.getCampaignPosterCompanyImage(), report.getCampaignTotalReports(), report.getCampaignExpire());
    }

    @Override
    public void onBindViewHolder(ReportsAdapter.MyViewHolder holder, final int position) {

        // Uses the same Glide setup as the applied-campaign list: placeholder, half-size
        // thumbnail, 5000 ms fade, circular crop and full disk caching.
        Glide.with(context).load(data.get(position).getCampaignPosterCompanyImage())
                .crossFade(5000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterImage);

        holder.title.setText(data.get(position).getCampaignTitle());
        holder.companyName.setText(data.get(position).getCampaignCompanyName());
        holder.totalReports.setText(data.get(position).getCampaignTotalReports());

        // Total reports and expiry text both use the primary color regardless of value.
        holder.totalReports.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));

        holder.expireTime.setText(data.get(position).getCampaignExpire());
        holder.expireTime.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));

        Log.d("Name",data.get(position).getCampaignCompanyName());


        // Only the exact text "Active" gives a green status; any other value uses the primary
        // color.
        if (data.get(position).getCampaignReportStatus().equals("Active")){

            holder.reportStatus.setTextColor(ContextCompat.getColor(context,R.color.green));

        }

        else{
            holder.reportStatus.setTextColor(ContextCompat.getColor(context,R.color.primaryColor));
        }


        holder.reportStatus.setText(data.get(position).getCampaignReportStatus());


        // Each bind replaces the card's listener with one tied to this position's campaign.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the applied-campaign list, only the campaign id is passed, under the key
                // "campaignId".
                Intent intent = new Intent(view.getContext(), UserReportsHistory.class);
                intent.putExtra("campaignId",data.get(position).getCampaignId());

                Log.d("caaa",data.get(position).getCampaignId());
                // The Activity cast that follows needs the card's context to be an Activity; the
                // slide animation then applies to this launch.
                view.getContext().startActivity(intent);
                ((Activity)view.getContext()).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

            }
        });
    }
}
