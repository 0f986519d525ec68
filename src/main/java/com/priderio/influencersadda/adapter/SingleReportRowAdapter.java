/*
 * Shows a read-only list of report questions and their answers, one row per SingleReportRow item
 * from the caller's list. Each holder binds a question view and an answer view from the row
 * layout, and onBindViewHolder fills them for the row's position.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.SingleReportRow;

import java.util.ArrayList;

public class SingleReportRowAdapter extends RecyclerView.Adapter<SingleReportRowAdapter.MyViewHolder> {

    private ArrayList<SingleReportRow> data;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder{


        TextView question;
        TextView answer;

        public MyViewHolder(View view) {
            super(view);

            question = view.findViewById(R.id.reportQuestion);
            answer = view.findViewById(R.id.reportQuestionAnswer);


        }
    }

    public SingleReportRowAdapter(ArrayList<SingleReportRow> data,Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public SingleReportRowAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_report_list,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleReportRowAdapter.MyViewHolder holder, int position) {

        holder.question.setText(data.get(position).getQuestion());
        // The answer is set as the view's hint rather than its text, so it shows only while that
        // view holds no text of its own.
        holder.answer.setHint(data.get(position).getAnswer());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to its own row type, at the cost of
        // one inflation per row.
        return position;
    }


}
