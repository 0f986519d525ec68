/*
 * Shows a list of profile category names, one text row per ProfileCategories item taken from the
 * list passed to the constructor. The caller owns the list, and the row count is read from its
 * current size, so changes appear once the adapter is notified.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.ProfileCategories;

import java.util.ArrayList;

public class ProfileCategoriesAdapter extends RecyclerView.Adapter<ProfileCategoriesAdapter.MyViewHolder> {

    private ArrayList<ProfileCategories> data;
    Context context;


    public ProfileCategoriesAdapter(ArrayList<ProfileCategories> data, Context context){

        this.data= data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position so that every row has its own view type; RecyclerView then reuses a
        // holder only for the same type, at the cost of one inflation per row.
        return position;
    }

    @Override
    public ProfileCategoriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_categories_list,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileCategoriesAdapter.MyViewHolder holder, int position) {

        // Only the category name is bound, taken from the item at this position.
        holder.categoryName.setText(data.get(position).getCategory());

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        public MyViewHolder(View view) {
            super(view);

            categoryName = view.findViewById(R.id.category_name);

        }
    }
}
