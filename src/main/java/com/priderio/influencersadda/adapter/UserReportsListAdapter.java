/*
 * Lists reports, with each row showing a report number and date coloured by whether the report's
 * status is "Missing". Tapping a missing report shows a toast with its date, and tapping any other
 * report opens its details. As in the other adapters here, getItemViewType returns the position,
 * so onCreateViewHolder uses viewType as the list index and builds one holder per row.
 */
package com.priderio.influencersadda.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.UserReportsList;
import com.priderio.influencersadda.singleReportDetails.SingleReportDetails;

import java.util.ArrayList;

public class UserReportsListAdapter extends RecyclerView.Adapter<UserReportsListAdapter.MyViewHolder> {

    /**
     * Held by reference and indexed directly by position.
     */
    private ArrayList<UserReportsList> data;
    Context context;


    /**
     * Each position is its own view type. With 7 reports the types are 0 to 6.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public UserReportsListAdapter(ArrayList<UserReportsList> reports, Context context) {
        this.data = reports;
        this.context = context;
    }

    @Override
    public UserReportsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  final int viewType) {


        // viewType is the position, so this is the report for the new row.
        final UserReportsList report = data.get(viewType);



        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_reports_list, parent, false);


        return new MyViewHolder(view, report.getReportId(), report.getReportDate(), report.getReportNumber(), report.getReportStatus());
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // The comparison is case-sensitive, so only exactly "Missing" takes this branch; "missing"
        // gets the other colour. A null status throws NullPointerException here.
        if(data.get(position).getReportStatus().equals("Missing")){
            holder.reportNumberView.setTextColor(Color.parseColor("#696969"));
            holder.reportDateView.setTextColor(Color.parseColor("#696969"));
        }
        else{
            // Every status other than "Missing" gets this second colour.
            holder.reportNumberView.setTextColor(Color.parseColor("#dc0a1d"));
            holder.reportDateView.setTextColor(Color.parseColor("#dc0a1d"));
        }

        // Number and date are set after the colours, both taken from the same item.
        holder.reportNumberView.setText(data.get(position).getReportNumber());
        holder.reportDateView.setText(data.get(position).getReportDate());

        // The final position ties the handler to the item this row was bound for.
        holder.reportsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same "Missing" test as the colouring, so greyed and clickable rows stay in
                // step.
                if(data.get(position).getReportStatus().equals("Missing")){
                    Log.d("card missing",data.get(position).getReportId());
                    Toast.makeText(view.getContext(), "you missed report on " + data.get(position).getReportDate(), Toast.LENGTH_SHORT).show();



                }else {
                    // Only the report id is passed, under the "ReportId" extra.
                    Intent intent = new Intent(view.getContext(), SingleReportDetails.class);
                    intent.putExtra("ReportId", data.get(position).getReportId());

                    // The transition override must follow startActivity, and the context must be
                    // an Activity for the cast to succeed.
                    view.getContext().startActivity(intent);

                    ((Activity) view.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

            }

        });



    }


    /**
     * Caches the clickable layout and the two text views of a row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView reportNumberView;
        TextView reportDateView;
        RelativeLayout reportsLayout;


        public MyViewHolder(View view, String reportId, String reportDate, String reportNumber, String reportStatus) {
            super(view);
            reportsLayout = view.findViewById(R.id.reports_linear);

            reportNumberView = view.findViewById(R.id.report_number);
            reportDateView = view.findViewById(R.id.report_date);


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
