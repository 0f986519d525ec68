/*
 * Feeds a grid with one cell per string in the array, and marks the cells whose positions are held
 * in the public selectedPositions list.
 */
package com.priderio.influencersadda.register;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private String[] strings;
    private Activity activity;
    public List<Integer> selectedPositions = new ArrayList<>();

    public GridViewAdapter(String[] strings, Activity activity) {
        this.strings = strings;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is already a GridItemView, and a null or other
        // view gets a new one. Each call sets both the label and the selected state, so a reused
        // cell never keeps its old marking.
        GridItemView customView = (convertView instanceof GridItemView)
                ? (GridItemView) convertView : new GridItemView(activity);
        customView.display(strings[position]);
        customView.display(selectedPositions.contains(position));
        return customView;
    }
}
