/*
 * Selectable tile built in code: a rounded background with a centered text label. It switches
 * between a SELECTED_COLOR fill with white text and a white fill with a BORDER_COLOR stroke and
 * black text. display(String) sets the label and display(boolean) switches the style; the
 * constructor starts the tile unselected.
 */
package com.priderio.influencersadda.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GridItemView extends FrameLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#E91E63");
    private static final int BORDER_COLOR = Color.parseColor("#BDBDBD");

    private TextView textView;
    private GradientDrawable background;
    private int strokeWidth;

    public GridItemView(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels so the tile looks the same across screen
        // densities. For example, 12dp at density 2.0 is 24px.
        int padding = dp(12);
        strokeWidth = dp(1);

        background = new GradientDrawable();
        background.setCornerRadius(dp(6));
        setBackground(background);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        display(false);
    }

    public void display(String text) {
        textView.setText(text);
    }

    public void display(boolean isSelected) {
        // When selected, the fill and stroke share one color so the border merges into the fill.
        // When unselected, the border is a different color from the fill.
        if (isSelected) {
            background.setColor(SELECTED_COLOR);
            background.setStroke(strokeWidth, SELECTED_COLOR);
            textView.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(strokeWidth, BORDER_COLOR);
            textView.setTextColor(Color.BLACK);
        }
    }

    private int dp(int value) {
        // applyDimension returns a float that is truncated here, so 1dp at density 1.5 gives 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
