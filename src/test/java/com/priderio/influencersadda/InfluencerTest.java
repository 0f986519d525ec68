/*
 * Base of the influencer-side tests. Before each test it creates a fresh influencer, signs in as
 * that user and creates a brand, keeping both ids in fields for the test. Its helpers open the
 * home screen on a given tab, apply to a campaign through the API, count or lay out list rows, and
 * search a view tree for visible text.
 */
package com.priderio.influencersadda;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the influencer-side tests: a signed-in influencer, the network, list rows. */
public abstract class InfluencerTest extends AppTest {

    /**
     * Set anew by signInAnInfluencer before each test.
     */
    protected int user, brand;

    @Before
    public void signInAnInfluencer() throws Exception {
        String email = unique("asha");
        user = influencer(email);
        // "0" is the user type stored for influencers; LaunchTest signs brands in with "1".
        signIn(user, email, "0");
        brand = brand(unique("spice"));
    }

    protected static HomeActivity home(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return open(HomeActivity.class, tag == null ? intent : intent.putExtra("TAG", tag));
    }

    protected void apply(int campaign) throws Exception {
        api("/api/apply", "UId", "" + user, "Cid", "" + campaign, "FollowersCheckUrl", "http://insta.example/asha");
    }

    protected static int count(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // Returns -1 when the list or its adapter is not there yet, so that case stays apart from
        // an empty list's 0.
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getItemCount();
    }

    /** The row at a position, scrolled into view and laid out. */
    protected static View row(Activity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at 480 by 800 so the scrolled-to row gets a view
        // holder; without a layout pass, the lookup below can find none.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a view with this text is in the tree (Snackbars and list rows). */
    protected static boolean shows(View view, String text) {
        // A matching view counts only if it and its ancestors are visible; a hidden match returns
        // false here, and the search moves on to its siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }
}
