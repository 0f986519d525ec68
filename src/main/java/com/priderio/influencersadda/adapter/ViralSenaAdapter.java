/*
 * Shows one text row per ViralSenaDetailsModel, filled with its title. getItemViewType returns the
 * position, so every row has its own view type and holders are not shared between positions.
 * onCreateViewHolder ignores the type and always inflates viral_sena_vertical_single_row.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.ViralSenaDetailsModel;

import java.util.ArrayList;

public class ViralSenaAdapter extends RecyclerView.Adapter<ViralSenaAdapter.MyViewHolder> {
    /**
     * Held by reference; the item count follows its current size.
     */
    private ArrayList<ViralSenaDetailsModel> data;
    private Context context;

    public ViralSenaAdapter(ArrayList<ViralSenaDetailsModel> data, Context context) {
        this.data = data;
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the title is shown; other model fields are not read here.
        holder.viralText.setText(data.get(position).getTitle());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater is used to take types of views as parameter and return specific view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viral_sena_vertical_single_row, parent, false);

        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView viralText;

        /**
         * Finds the single text view once, when the holder is built.
         */
        public MyViewHolder(final View view) {
            super(view);
           viralText = view.findViewById(R.id.viral_text);
        }
    }
}
