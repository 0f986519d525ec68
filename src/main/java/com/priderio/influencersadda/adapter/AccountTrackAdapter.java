/*
 * Shows an editable list of TrackAccount rows, each with a title label and an input field whose
 * hint comes from the model. Every keystroke is written back into the matching TrackAccount
 * through the holder's text watcher, so the caller's list holds the typed values after editing
 * without a separate save step. Holders are built in onCreateViewHolder, filled in
 * onBindViewHolder and given one view type per row by getItemViewType.
 */
package com.priderio.influencersadda.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priderio.influencersadda.R;
import com.priderio.influencersadda.model.TrackAccount;

import java.util.ArrayList;

public class AccountTrackAdapter extends RecyclerView.Adapter<AccountTrackAdapter.MyViewHolder> {


    /**
     * Held by reference from the caller, so edits land in these same objects and the row count
     * follows the list's current size.
     */
    private ArrayList<TrackAccount> data;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder{


        TextView title;
        EditText editValue;

        /**
         * Binds the two views and attaches a single watcher for the holder's lifetime; the watcher
         * looks up the row index when the text changes rather than capturing it at creation, so it
         * writes to the row the holder currently shows.
         */
        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.image_icon_amenities);
            editValue = view.findViewById(R.id.amenities_text);

            editValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    int currentposition  = getAdapterPosition();
                    TrackAccount trackAccount = data.get(currentposition);
                    trackAccount.setEditTextValue(editValue.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

    public AccountTrackAdapter(ArrayList<TrackAccount> data,Context context){
        this.data = data;
        this.context = context;
    }

    @Override
    public AccountTrackAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.project_details_page_amenities_list,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountTrackAdapter.MyViewHolder holder, int position) {

        // Only the title and hint are set here; the field's text is not restored from the model,
        // so whatever was typed lives in the EditText itself.
        holder.title.setText(data.get(position).getEditTextTitle());
        holder.editValue.setHint(data.get(position).getEditTextHint());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
