/*
 * Tests the influencer's campaign flows, building on InfluencerTest's signed-in influencer and
 * brand. It covers the Adda feed and its details screen, applying with a follower link, campaign
 * support queries, and the details screen's application states. It also covers the approved,
 * pending and declined status tabs, report progress and expiry, offline behaviour, and a reply
 * that arrives after the status screen is gone. Set-up uses campaign, the inherited apply, and the
 * stub server's approve and decline calls. Each check waits on the looper for replies before it
 * reads views.
 */
package com.priderio.influencersadda;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusCompleted;
import com.priderio.influencersadda.campaignDetails.CampaignDetailsActivity;
import com.priderio.influencersadda.campaignDetails.CheckFollowerUrl;
import com.priderio.influencersadda.campaign_support.CampaignSupport;
import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CampaignsTest extends InfluencerTest {

    @Test
    public void theAddaFeedListsCampaignsAndOpensTheirDetails() throws Exception {
        String title = unique("Turmeric");
        campaign(brand, title, 0, 10);
        HomeActivity home = home(null);
        click(home, R.id.nav_adda);
        waitFor("the feed", () -> count(home, R.id.list_of_builders) > 0);
        View row = row(home, R.id.list_of_builders, 0);
        assertTrue(shows(row, title));
        // Three positions remain because campaign() always asks for 3 influencers and nobody has
        // applied yet.
        assertTrue(shows(row, "Remaining Positions Available : 3"));

        row.performClick();
        CampaignDetailsActivity details = open(CampaignDetailsActivity.class, waitForStarted(home));
        waitFor("the details", () -> text(details, R.id.Title).equals(title));
        assertEquals("Cook with our spices", text(details, R.id.project_details));
        assertEquals("3", text(details, R.id.total_innfluencer_remaining));
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_apply).getVisibility());
    }

    @Test
    public void theAddaFeedListsEachCampaignOnceWhenItsViewIsMadeAgain() throws Exception {
        campaign(brand, unique("Cassia"), 0, 10);
        HomeActivity home = home(null);
        click(home, R.id.nav_adda);
        waitFor("the feed", () -> count(home, R.id.list_of_builders) > 0);
        int campaigns = count(home, R.id.list_of_builders);
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment adda = fragments.findFragmentById(R.id.home_frame);
        // Detaching and reattaching the fragment destroys and rebuilds its view but keeps the
        // fragment instance, so its list loads a second time.
        fragments.beginTransaction().detach(adda).commitNow();
        fragments.beginTransaction().attach(adda).commitNow();
        // Reads the private progressBar field by reflection. The bar leaving the visible state
        // marks the second load as done.
        waitFor("the feed again", () -> ((View) ReflectionHelpers.getField(adda, "progressBar")).getVisibility() != View.VISIBLE);
        // An unchanged row count shows the second load did not add the campaigns again.
        assertEquals(campaigns, count(home, R.id.list_of_builders));
    }

    @Test
    public void anInfluencerAppliesWithAFollowerLinkAndAsksSupport() throws Exception {
        int campaign = campaign(brand, unique("Fennel"), 0, 10);
        CampaignDetailsActivity details = details(campaign);
        click(details, R.id.Apply);
        CheckFollowerUrl link = open(CheckFollowerUrl.class, waitForStarted(details));
        type(link, R.id.checkfollower, "https://instagram.example/asha");
        click(link, R.id.btn_next);
        // After applying, the link screen returns to the home screen.
        assertEquals(HomeActivity.class.getName(), waitForStarted(link).getComponent().getClassName());
        StubServer.Application application = server.application(user, campaign);
        // The new application is stored with status "0" and the link as typed.
        assertEquals("0", application.status);
        assertEquals("https://instagram.example/asha", application.followersCheckUrl);

        click(details, R.id.Support);
        CampaignSupport support = open(CampaignSupport.class, waitForStarted(details));
        type(support, R.id.queryAboutApp, "When is the payment made?");
        click(support, R.id.btn_next);
        // Campaign support returns to the details screen rather than home.
        assertEquals(CampaignDetailsActivity.class.getName(), waitForStarted(support).getComponent().getClassName());
        assertEquals("your query submitted.We will respond in 24 hours", lastToast());
        StubServer.SupportQuery query = server.supportQueries().get(server.supportQueries().size() - 1);
        assertEquals(user, query.userId);
        // The query is stored against both the user and the campaign.
        assertEquals(campaign, query.campaignId);
        assertEquals("When is the payment made?", query.query);
    }

    @Test
    public void theApplyAndSupportFormsRefuseBadInput() throws Exception {
        int campaign = campaign(brand, unique("Sumac"), 0, 10);
        CampaignDetailsActivity details = details(campaign);
        click(details, R.id.Apply);
        CheckFollowerUrl link = open(CheckFollowerUrl.class, waitForStarted(details));
        click(link, R.id.btn_next);
        assertEquals("url can not be empty", text(link, R.id.error));
        type(link, R.id.checkfollower, "instagram.example/asha");
        click(link, R.id.btn_next);
        // A link without http or https is refused with a toast rather than in the error field.
        assertEquals("It is not valid url please use http or https", lastToast());

        // Three other influencers apply and are approved, which fills all three positions
        // campaign() asks for.
        for (int i = 0; i < 3; i++) {
            int other = influencer(unique("ravi"));
            api("/api/apply", "UId", "" + other, "Cid", "" + campaign, "FollowersCheckUrl", "");
            server.approveApplication(other, campaign);
        }
        type(link, R.id.checkfollower, "https://instagram.example/asha");
        click(link, R.id.btn_next);
        // The refusal comes from the server's reply, so the test waits for it.
        waitFor("the refusal", () -> text(link, R.id.error).equals("No positions available"));
        // No application was stored for the signed-in influencer.
        assertNull(server.application(user, campaign));

        click(details, R.id.Support);
        CampaignSupport support = open(CampaignSupport.class, waitForStarted(details));
        int queries = server.supportQueries().size();
        click(support, R.id.btn_next);
        assertEquals("Query cannot be empty", text(support, R.id.error));
        // The empty query never reached the server.
        assertEquals(queries, server.supportQueries().size());
    }

    @Test
    public void theDetailsShowTheApplicationStateInsteadOfApply() throws Exception {
        int pending = campaign(brand, "Chili Days", 0, 10);
        int approved = campaign(brand, "Mint Week", 0, 10);
        int declined = campaign(brand, "Dill Month", 0, 10);
        for (int campaign : new int[] {pending, approved, declined}) {
            // The signed-in influencer applies to every campaign before two of the applications
            // are decided.
            apply(campaign);
        }
        server.approveApplication(user, approved);
        server.declineApplication(user, declined);

        CampaignDetailsActivity details = details(pending);
        assertEquals("Already Applied : Pending Approval", text(details, R.id.Pending));
        // A pending application hides the apply row and shows its state in the Pending text
        // instead.
        assertEquals(View.GONE, details.findViewById(R.id.linear_apply).getVisibility());
        // An approved application shows the way to reports instead of the apply row.
        assertEquals(View.VISIBLE, details(approved).findViewById(R.id.GoToReports).getVisibility());
        assertEquals("Declined", text(details(declined), R.id.Pending));
    }

    @Test
    public void emptyStatusTabsSayNothingWasFound() {
        HomeActivity home = home("reportsPending");
        // Each of the three empty messages is awaited in turn, and all must appear on the same
        // screen.
        waitFor("the approved", () -> shows(home, "No Approved Campaign Found"));
        waitFor("the pending", () -> shows(home, "No Pending Campaign Found"));
        waitFor("the declined", () -> shows(home, "No Decliend Campaign Found"));
    }

    @Test
    public void theStatusTabsListApprovedPendingAndDeclinedApplications() throws Exception {
        int approved = campaign(brand, "Ginger Fest", 0, 10);
        int pending = campaign(brand, "Garlic Days", 0, 10);
        int declined = campaign(brand, "Basil Week", 0, 10);
        for (int campaign : new int[] {approved, pending, declined}) {
            apply(campaign);
        }
        server.approveApplication(user, approved);
        server.declineApplication(user, declined);

        HomeActivity home = home("reportsPending");
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The first tab is labelled "Approve" and lists only the approved campaign.
        assertEquals("Approve", tabs.getTabAt(0).getText());
        waitFor("the approved", () -> count(home, R.id.list_of_account) == 1);
        assertTrue(shows(row(home, R.id.list_of_account, 0), "Ginger Fest"));

        // Selecting a tab changes which list is read; each list id belongs to one tab.
        tabs.getTabAt(1).select();
        assertEquals("Pending", tabs.getTabAt(1).getText());
        waitFor("the pending", () -> count(home, R.id.list_of_pending) == 1);
        assertTrue(shows(row(home, R.id.list_of_pending, 0), "Garlic Days"));

        tabs.getTabAt(2).select();
        assertEquals("Declined", tabs.getTabAt(2).getText());
        waitFor("the declined", () -> count(home, R.id.list_of_disapprove) == 1);
        assertTrue(shows(row(home, R.id.list_of_disapprove, 0), "Basil Week"));
    }

    @Test
    public void aCampaignWithTodaysReportOpensItsCompletedStatus() throws Exception {
        // The campaign started yesterday and ends in five days, so it is running today.
        int campaign = campaign(brand, "Nutmeg Nights", -1, 5);
        apply(campaign);
        server.approveApplication(user, campaign);
        int question = server.addReportQuestion(campaign, "How many views?", "views");
        // Submits today's report directly. ResponseData is a JSON string whose views entry packs
        // the answer and the question id as "1200,<id>".
        api("/api/report/submit", "ResponseData", "{\"campaignId\":\"" + campaign + "\",\"userid\":\"" + user
                + "\",\"views\":\"1200," + question + "\"}");

        HomeActivity home = home("reportsPending");
        waitFor("the approved", () -> count(home, R.id.list_of_account) == 1);
        View row = row(home, R.id.list_of_account, 0);
        // With today's report in, the approved row reads "Up To Date".
        assertTrue(shows(row, "Up To Date"));
        row.performClick();
        AppliedCampaignStatusCompleted status = open(AppliedCampaignStatusCompleted.class, waitForStarted(home));
        assertEquals("Nutmeg Nights", text(status, R.id.TitleMessage));
        assertEquals("Spice Co", text(status, R.id.status));
        assertEquals("Up To Date", text(status, R.id.daily_status_update));
        // The one submitted report is counted, and the end date five days ahead reads as "5 days".
        assertEquals("1", text(status, R.id.total_working_update));
        assertEquals("5 days", text(status, R.id.expire_time));
    }

    @Test
    public void anExpiredCampaignDoesNotOpen() throws Exception {
        int campaign = campaign(brand, "Cardamom Week", -5, 5);
        apply(campaign);
        server.approveApplication(user, campaign);
        // Moves the stored end date to yesterday after approval, so the approved row reads as
        // expired.
        server.campaign(campaign).endDate = LocalDate.now().minusDays(1);

        HomeActivity home = home("reportsPending");
        waitFor("the approved", () -> count(home, R.id.list_of_account) == 1);
        View row = row(home, R.id.list_of_account, 0);
        assertTrue(shows(row, "Expired"));
        row.performClick();
        assertEquals("Campaign Expired", lastToast());
        // Tapping an expired row shows a toast and opens no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void offlineTheStatusTabShowsASnackbar() {
        // Reports the active network as disconnected before the screen opens; the next set-up goes
        // online again.
        online(false);
        HomeActivity home = home("reportsPending");
        waitFor("the snackbar", () -> shows(home, "Internet not available"));
        assertEquals(0, count(home, R.id.list_of_account));
    }

    @Test
    public void aFailedReplyAfterTheStatusTabsAreLeftIsDropped() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {   // takes the requests and never answers
            System.setProperty("https.proxyPort", "" + silent.getLocalPort());   // the next set-up restores it
            // Builds the status screen by hand with the same TAG extra and keeps its controller,
            // so the screen can be torn down.
            ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TAG", "reportsPending")).setup();
            assertEquals(0, count(screen.get(), R.id.list_of_account));   // its request is sent
            // Destroys the screen while its requests are still waiting on the silent socket.
            screen.pause().stop().destroy();
            Thread.sleep(3000);
            shadowOf(Looper.getMainLooper()).idle();   // the time-outs arrive, and must not crash
        }
    }

    private static CampaignDetailsActivity details(int campaign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignDetailsActivity.class);
        // The campaign id is passed as a string extra named campaignId.
        CampaignDetailsActivity details = open(CampaignDetailsActivity.class, intent.putExtra("campaignId", "" + campaign));
        // An empty title means the details have not arrived yet.
        waitFor("the details", () -> !text(details, R.id.Title).isEmpty());
        return details;
    }
}
