/*
 * Lists transactions as a mix of date header rows and detail rows, chosen per item by its
 * campaign-view flag: the value "0" marks a date header, and anything else marks a detail entry
 * with status, campaign name and earned amount. onCreateViewHolder inflates one of two layouts,
 * the holder finds its views by the inflated root's id, and onBindViewHolder fills the set that
 * matches the same flag, so the layout root ids and the flag must agree.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.AllTranscation;

import java.util.ArrayList;

public class AllTranscationAdapter extends RecyclerView.Adapter<AllTranscationAdapter.MyViewHolder> {

    private ArrayList<AllTranscation> data;
    private Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView status;
        TextView campaignNameText;
        TextView earnedValue;
        TextView date;

        public MyViewHolder(View view) {

            super(view);


            // Dispatches on the root view's id, so each holder gets only the fields of its own
            // layout and the rest stay null; a root id matching neither case leaves every field
            // null.
            switch (view.getId()){

               case  R.id.transcation_date_relative:

                   date = view.findViewById(R.id.transcation_date);

                   break;

               case R.id.transcation_details_relative:

                   status = view.findViewById(R.id.TitleMessage);
                   campaignNameText = view.findViewById(R.id.due_by);
                   earnedValue = view.findViewById(R.id.expire);

                   break;
           }
        }
    }

    public AllTranscationAdapter(ArrayList<AllTranscation> data,Context context){

        this.data= data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as view type lets onCreateViewHolder recover the item from viewType;
        // for example, viewType 4 reads data.get(4) to choose the layout.
        return position;
    }

    @Override
    public AllTranscationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        AllTranscation transaction = data.get(viewType);

        if (transaction.getCampaignView().equals("0")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transaction_date_item, parent, false);
        }

        else {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transaction_details_item, parent, false);

        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllTranscationAdapter.MyViewHolder holder, int position) {


        AllTranscation transaction = data.get(position);

        // Repeats the flag check from onCreateViewHolder; because each holder is created for its
        // own position's type, the header branch reaches a holder built from the date layout.
        if(transaction.getCampaignView().equals("0")){

            holder.date.setText(transaction.getDate());

        }

        else{

            holder.status.setText(transaction.getCampaignStatus());
            holder.campaignNameText.setText(transaction.getCampaignName());
            holder.earnedValue.setText(transaction.getCampaignEarnedValue());
        }
    }
}
