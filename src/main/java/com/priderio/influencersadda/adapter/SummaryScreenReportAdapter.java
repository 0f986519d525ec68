/*
 * Lists campaigns with reports, with each row giving a circular company poster, title, report
 * status and due-by text, and opens the reports-filled screen for the tapped campaign. As in the
 * other summary adapters, getItemViewType returns the position, so onCreateViewHolder receives the
 * row's position as viewType and builds one holder per row. onBindViewHolder logs every field it
 * uses to Crashlytics, fills the row, and wires a click handler that copies seven of the item's
 * fields into the launch Intent. removeItem changes the list it shares with the caller and redraws
 * every row.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.SummaryScreenReport;
import com.priderio.influencersadda.other.CircleTransform;
import com.priderio.influencersadda.summary_screen_reports_filled.SummaryScreenReportsFilled;

import java.util.ArrayList;

public class SummaryScreenReportAdapter extends RecyclerView.Adapter<SummaryScreenReportAdapter.MyViewHolder> {

    /**
     * Held by reference, so removeItem also shrinks the caller's list.
     */
    private ArrayList<SummaryScreenReport> data;
    /**
     * Needed by Glide and by CircleTransform when loading the poster.
     */
    Context context;


    /**
     * Keeps the default RecyclerView.NO_ID, so rows have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * One view type per position. With 4 reports the types are 0 to 3, and holders are never
     * shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public SummaryScreenReportAdapter(ArrayList<SummaryScreenReport> reports, Context context) {
        this.data = reports;
        this.context = context;
    }

    @Override
    public SummaryScreenReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      final int viewType) {


        // viewType is the position, so this is the report for the row being created.
        final SummaryScreenReport report = data.get(viewType);
        Log.d("data ki sixe", data.size() + "");


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.summary_screen_report_section, parent, false);


        return new MyViewHolder(view, report.getCampaignId(), report.getCampaignReportStatus(), report.getCampaignTitle(), report.getCampaignDueBy(),report.getCampaignPosterCompanyImage());
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // All nine fields are logged before the views are filled, so a crash during binding has
        // them in the Crashlytics log.
        Crashlytics.log(1, "reportCampaignCompanyPoster", data.get(position).getCampaignPosterCompanyImage());
        Crashlytics.log(1, "reportCampaignTitle", data.get(position).getCampaignTitle());
        Crashlytics.log(1, "reportCampaignReportStatus", data.get(position).getCampaignReportStatus());
        Crashlytics.log(1, "reportCampaignDueBy", data.get(position).getCampaignDueBy());
        Crashlytics.log(1, "reportCampaignId", data.get(position).getCampaignId());
        Crashlytics.log(1, "reportCompanyName", data.get(position).getCampaignCompanyName());
        Crashlytics.log(1, "reportUserTotalWorkingDays", data.get(position).getCampaignWorkingDays());
        Crashlytics.log(1, "reportCampaignExpire", data.get(position).getCampaignExpireIn());
        Crashlytics.log(1, "reportDailyStatus", data.get(position).getCampaignStatus());

        // Shows no_image1 until the load finishes, shows a half-resolution thumbnail first (0.5f),
        // cross-fades over 2000 ms and crops the result to a circle. DiskCacheStrategy.ALL caches
        // both the source image and the transformed image on disk.
        Glide.with(context).load(data.get(position).getCampaignPosterCompanyImage())
                .crossFade(2000)
                .placeholder(R.drawable.no_image1)
                .thumbnail(0.5f)
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.posterImage);

        holder.titleView.setText(data.get(position).getCampaignTitle());

        // The status string is shown as is, unlike the applied-campaign list, which maps status
        // codes to labels.
        holder.statusView.setText(data.get(position).getCampaignReportStatus());

        holder.dueByView.setText(data.get(position).getCampaignDueBy());


        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Besides the id, the Intent carries the title, company name, poster, working
                // days, expiry and daily status, each read from this row's item.
                Intent intent = new Intent(view.getContext(), SummaryScreenReportsFilled.class);
                intent.putExtra("campaignId", data.get(position).getCampaignId());
                intent.putExtra("campaignTitle", data.get(position).getCampaignTitle());
                intent.putExtra("campaignCompanyName", data.get(position).getCampaignCompanyName());
                intent.putExtra("campaignCompanyPosterImage", data.get(position).getCampaignPosterCompanyImage());
                intent.putExtra("campaignUserTotalWorkingDays", data.get(position).getCampaignWorkingDays());
                intent.putExtra("campaignExpire", data.get(position).getCampaignExpireIn());
                intent.putExtra("dailyStatus", data.get(position).getCampaignStatus());
                // The transition must follow startActivity, and the context must be an Activity or
                // the cast throws ClassCastException.
                view.getContext().startActivity(intent);

                ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });


    }


    /**
     * Caches the row's foreground, background, poster and text views.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        TextView dueByView;
        public RelativeLayout viewForeground;
        public RelativeLayout viewBackground;
        ImageView posterImage;



        public MyViewHolder(View view, String campaignId, String campaignStatus, String campaignTitle, String campaignDueBy,String posterImagei) {
            super(view);
            viewForeground = view.findViewById(R.id.view_foreground);
            viewBackground = view.findViewById(R.id.view_background);
            posterImage = view.findViewById(R.id.paymentIcon);

            titleView = view.findViewById(R.id.TitleMessage);
            statusView = view.findViewById(R.id.endsIn);
            dueByView = view.findViewById(R.id.due_by);


        }


    }


    /**
     * Removes the item and shifts later items down by one. position must lie in 0 to size-1,
     * otherwise ArrayList throws IndexOutOfBoundsException. notifyDataSetChanged rebinds every
     * row, so removing index 1 of 3 redraws the old index-2 item at position 1.
     */
    public void removeItem(int position)
    {

        data.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Live list size, so the count drops as soon as removeItem runs.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


}
