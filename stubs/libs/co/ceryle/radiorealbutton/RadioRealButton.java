// Stand-in for ceryle's co.ceryle.radiorealbutton.RadioRealButton: a plain TextView (android:text
// etc. from XML) that RadioRealButtonGroup marks as selected. No custom XML attributes.
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RadioRealButton extends TextView {

    public RadioRealButton(Context context) {
        this(context, null);
    }

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
