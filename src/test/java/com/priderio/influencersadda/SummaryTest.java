/*
 * Checks the influencer's home summary against campaigns and applications set up on the StubServer
 * through InfluencerTest's helpers. It covers the pending-reports list, the applied list and its
 * full screen, the similar and apply-now lists, the offline and update dialogs, and the fragment's
 * behaviour while detached. Lists are read only after waitFor sees the expected row counts, since
 * they fill after server replies. Swipes are not real touches: swipe calls the list's
 * ItemTouchHelper callback directly.
 */
package com.priderio.influencersadda;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.summary_screen_apply_now.SummaryScreenApplyNow;
import com.priderio.influencersadda.summary_screen_campaign_applied_full.SummaryScreenCampaignAppliedFull;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SummaryTest extends InfluencerTest {

    @Test
    public void theSummaryShowsPendingReportsAppliedAndSimilarCampaigns() throws Exception {
        // The approved application on this campaign is what puts it in the reports list. The three
        // campaigns that follow are applied to but not approved. The campaign titled by unique is
        // not applied to, and it appears first among the similar campaigns.
        int running = campaign(brand, "Pepper Week", -1, 5);
        apply(running);
        server.approveApplication(user, running);
        for (int i = 0; i < 3; i++) {
            apply(campaign(brand, "Clove Day " + i, 1, 6));
        }
        String similar = unique("Saffron");
        campaign(brand, similar, 0, 30);

        HomeActivity home = home(null);
        // The home applied list shows three rows and starts with the last campaign applied to,
        // Clove Day 2. The full screen further down lists all four applications.
        waitFor("the summary", () -> count(home, R.id.list_of_amenities) == 1
                && count(home, R.id.list_of_amenities1) == 3 && count(home, R.id.list_of_similar_campaign) > 0);
        assertTrue(shows(row(home, R.id.list_of_amenities, 0), "Pepper Week"));
        assertTrue(shows(row(home, R.id.list_of_amenities1, 0), "Clove Day 2"));
        assertTrue(shows(row(home, R.id.list_of_similar_campaign, 0), similar));

        RecyclerView reports = home.findViewById(R.id.list_of_amenities);
        // Swiping the only report to the left empties the list, and the reports_pending view then
        // becomes GONE.
        swipe(reports, reports.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(home, R.id.list_of_amenities));
        assertEquals(View.GONE, home.findViewById(R.id.reports_pending).getVisibility());

        click(home, R.id.show_more);
        SummaryScreenCampaignAppliedFull full = open(SummaryScreenCampaignAppliedFull.class, waitForStarted(home));
        waitFor("all applied campaigns", () -> count(full, R.id.list_of_amenities1) == 4);
        // In the full list the newest application is row 0 and is still Pending. The first one,
        // Pepper Week, is row 3 and shows Approved.
        assertTrue(shows(row(full, R.id.list_of_amenities1, 0), "Pending"));
        assertTrue(shows(row(full, R.id.list_of_amenities1, 3), "Pepper Week"));
        assertTrue(shows(row(full, R.id.list_of_amenities1, 3), "Approved"));
    }

    @Test
    public void withNothingAppliedApplyNowListsTheCampaigns() throws Exception {
        String title = unique("Cumin");
        campaign(brand, title, 0, 10);
        HomeActivity home = home(null);
        // With no applications, campaign_error_message becomes visible and show_more stays GONE.
        // Tapping that message opens SummaryScreenApplyNow, which lists the campaign.
        waitFor("apply now", () -> home.findViewById(R.id.campaign_error_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.show_more).getVisibility());

        click(home, R.id.campaign_error_message);
        SummaryScreenApplyNow applyNow = open(SummaryScreenApplyNow.class, waitForStarted(home));
        waitFor("the campaigns", () -> count(applyNow, R.id.list_of_similar_campaign) > 0);
        assertTrue(shows(row(applyNow, R.id.list_of_similar_campaign, 0), title));
    }

    @Test
    public void offlineTheSummaryShowsADialogThatClosesWhenTheNetworkReturns() throws Exception {
        campaign(brand, unique("Mace"), 0, 10);
        online(false);
        // The app is offline when the screen is created, so the dialog is already showing when
        // home returns, without any wait, and the similar list stays empty. After going back
        // online, the CONNECTIVITY_ACTION broadcast makes the summary load the lists and close the
        // dialog.
        HomeActivity home = home(null);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertTrue(shows(offline.getWindow().getDecorView(), "No Internet Connection"));
        assertEquals(0, count(home, R.id.list_of_similar_campaign));

        online(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the lists", () -> count(home, R.id.list_of_similar_campaign) > 0);
        assertFalse(offline.isShowing());
    }

    @Test
    public void anOlderAppIsToldToUpdate() throws Exception {
        campaign(brand, unique("Anise"), 0, 10);
        server.setAppVersion(2);
        HomeActivity home = home(null);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Our App got Update"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.priderio.influencersadda",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aReportRowSwipedUpLeavesTheList() throws Exception {
        int running = campaign(brand, "Caraway Week", -1, 5);
        apply(running);
        server.approveApplication(user, running);
        HomeActivity home = home(null);
        waitFor("the report", () -> count(home, R.id.list_of_amenities) == 1);
        RecyclerView reports = home.findViewById(R.id.list_of_amenities);
        // row is called before findViewHolderForAdapterPosition, which returns null for a position
        // that has no attached view holder. This list's swipe callback also accepts UP, and that
        // direction removes the row as well.
        row(home, R.id.list_of_amenities, 0);
        swipe(reports, reports.findViewHolderForAdapterPosition(0), ItemTouchHelper.UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count(home, R.id.list_of_amenities));
    }

    @Test
    public void aSummaryWithoutItsViewNoLongerHearsTheNetworkAndListsOnceWhenBack() throws Exception {
        campaign(brand, unique("Caper"), 0, 10);
        HomeActivity home = home(null);
        // homeprogress2 leaving VISIBLE is taken as the end of loading the similar list.
        waitFor("the similar", () -> home.findViewById(R.id.homeprogress2).getVisibility() != View.VISIBLE);
        int similar = count(home, R.id.list_of_similar_campaign);
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment summary = fragments.findFragmentById(R.id.home_frame);
        // Detaching the fragment destroys its view. A connectivity broadcast received while
        // offline must then not show the fragment's private internetDialog, which is read by
        // reflection. After the fragment is attached again online, the similar list must hold as
        // many rows as before, so the second load does not add its rows to the old ones.
        fragments.beginTransaction().detach(summary).commitNow();
        online(false);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Dialog) ReflectionHelpers.getField(summary, "internetDialog")).isShowing());

        online(true);
        fragments.beginTransaction().attach(summary).commitNow();
        waitFor("the similar", () -> home.findViewById(R.id.homeprogress2).getVisibility() != View.VISIBLE);
        assertEquals(similar, count(home, R.id.list_of_similar_campaign));
    }

    /** What the list's first ItemTouchHelper taking this direction does when a row is swiped off. */
    private static void swipe(RecyclerView list, RecyclerView.ViewHolder row, int direction) {
        // ItemTouchHelper attaches itself to a RecyclerView as an item decoration, so the loop
        // finds it there and reads its private mCallback field by reflection. The callback is cast
        // to SimpleCallback for getSwipeDirs. The swipe is sent only if that bitmask contains
        // direction, for example LEFT against a mask of LEFT or RIGHT. onSwiped is then called
        // directly, as the helper would call it after a finished gesture, and the search stops at
        // the first match.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Object callback = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
                if ((((ItemTouchHelper.SimpleCallback) callback).getSwipeDirs(list, row) & direction) != 0) {
                    ((ItemTouchHelper.Callback) callback).onSwiped(row, direction);
                    return;
                }
            }
        }
        // Reached when no helper on the list accepts the direction, which fails the test.
        throw new AssertionError("no swipe helper on the list");
    }
}
