// Stand-in for ceryle's co.ceryle.radiorealbutton.RadioRealButtonGroup: only the members this app
// calls. A LinearLayout of RadioRealButtons; a tap selects one (selected state + accent-tinted background)
// and reports the change. The first button starts selected, as the app's screens assume position 0.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RadioRealButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition);
    }

    private final List<RadioRealButton> buttons = new ArrayList<>();
    private OnPositionChangedListener listener;
    private int position = -1;

    public RadioRealButtonGroup(Context context) {
        this(context, null);
    }

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof RadioRealButton)) {
            return;
        }
        final RadioRealButton button = (RadioRealButton) child;
        buttons.add(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                select(buttons.indexOf(button));
            }
        });
        show(button, buttons.size() == 1);
        if (buttons.size() == 1) {
            position = 0;
        }
    }

    private void select(int newPosition) {
        if (newPosition < 0 || newPosition == position) {
            return;
        }
        int lastPosition = position;
        position = newPosition;
        for (int i = 0; i < buttons.size(); i++) {
            show(buttons.get(i), i == position);
        }
        if (listener != null) {
            listener.onPositionChanged(buttons.get(position), position, lastPosition);
        }
    }

    private void show(RadioRealButton button, boolean selected) {
        button.setSelected(selected);
        // A light tint of the accent colour, so the button's text stays readable.
        button.setBackgroundColor(selected ? (accentColor() & 0x00FFFFFF) | 0x40000000 : Color.TRANSPARENT);
    }

    private int accentColor() {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.LTGRAY;
    }
}
