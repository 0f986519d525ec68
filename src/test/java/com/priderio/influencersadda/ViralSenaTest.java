/*
 * Follows the Viral Sena membership states from the influencer's profile screen. Each test signs
 * in a new influencer and sets its state on the StubServer. The tests show how the server's
 * vStatus maps to the profile title: a newly registered influencer sees JOIN VIRAL SENA, "0" shows
 * REQUEST PENDING, "2" shows DECLINED and "1" shows WELCOME TO VIRAL SENA, while leaving sets
 * "-1". HomeActivity is opened with a TAG extra, and "movies" is the value that shows the profile.
 */
package com.priderio.influencersadda;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.viral_sena.ViralSenaAccount;
import com.priderio.influencersadda.viral_sena.ViralSenaApproved;
import com.priderio.influencersadda.viral_sena.ViralSenaDetails;
import com.priderio.influencersadda.viral_sena_support.ViralSenaSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ViralSenaTest extends AppTest {

    private static HomeActivity profile(String expectedTitle) {
        // Opens a new HomeActivity on each call, so a status changed on the server in between
        // shows up on the new screen. It waits until viralSenaTitle shows expectedTitle.
        HomeActivity home = open(HomeActivity.class, home("movies"));
        waitFor("the profile", () -> expectedTitle.equals(text(home, R.id.viralSenaTitle)));
        return home;
    }

    private static Intent home(String tag) {
        return new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TAG", tag);
    }

    private static int influencerSignedIn() throws Exception {
        String email = unique("asha");
        // Registers a new influencer and signs in as it with user type "0", returning the id used
        // for the server calls.
        int id = influencer(email);
        signIn(id, email, "0");
        return id;
    }

    private static int member() throws Exception {
        int id = influencerSignedIn();
        // A member is an influencer whose vStatus is set to "1" on the server before any screen
        // opens.
        server.setViralSenaStatus(id, "1");
        return id;
    }

    @Test
    public void anInfluencerAsksToJoinFromTheProfile() throws Exception {
        int id = influencerSignedIn();
        HomeActivity home = profile("JOIN VIRAL SENA");
        click(home, R.id.relative_viral_sena);
        ViralSenaDetails details = open(ViralSenaDetails.class, waitForStarted(home));
        assertEquals("Viral Sena Details", text(details, R.id.tvTitleHeader));
        // Accepting on the details screen sends the join request. The app returns to HomeActivity
        // with TAG "movies", the server then holds "0", and a new profile shows REQUEST PENDING.
        click(details, R.id.accept);
        Intent back = waitForStarted(details);
        assertEquals("movies", back.getStringExtra("TAG"));
        assertEquals("0", server.user(id).vStatus);
        profile("REQUEST PENDING");
    }

    @Test
    public void aPendingOrDeclinedRequestOpensNoViralSenaScreen() throws Exception {
        int id = influencerSignedIn();
        server.setViralSenaStatus(id, "0");
        HomeActivity pending = profile("REQUEST PENDING");
        // While the request is pending, and later when it is declined, a tap on the Viral Sena
        // entry only shows a toast and starts no activity.
        click(pending, R.id.relative_viral_sena);
        assertEquals("your request pending till now", lastToast());
        assertNull(shadowOf(pending).getNextStartedActivity());

        server.setViralSenaStatus(id, "2");
        HomeActivity declined = profile("DECLINED");
        click(declined, R.id.relative_viral_sena);
        assertEquals("you can't join viral sena", lastToast());
        assertNull(shadowOf(declined).getNextStartedActivity());
    }

    @Test
    public void aJoinTheServerRefusesShowsItsReason() throws Exception {
        int id = influencerSignedIn();
        HomeActivity home = profile("JOIN VIRAL SENA");
        click(home, R.id.relative_viral_sena);
        ViralSenaDetails details = open(ViralSenaDetails.class, waitForStarted(home));
        // The server state changes to "2" while the details screen is open, so the join is
        // refused. The app shows the refusal as a toast and stays on the screen, and the status
        // stays "2".
        server.setViralSenaStatus(id, "2");
        click(details, R.id.accept);
        waitFor("the refusal", () -> "Your request was declined".equals(lastToast()));
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals("2", server.user(id).vStatus);
    }

    @Test
    public void aMemberLeavesViralSena() throws Exception {
        int id = member();
        HomeActivity home = profile("WELCOME TO VIRAL SENA");
        assertEquals("1", SharedPrefManager.getInstance(home).getViralSenaStatus());
        click(home, R.id.relative_viral_sena);
        ViralSenaApproved approved = open(ViralSenaApproved.class, waitForStarted(home));
        // Cancelling on the approved screen leaves Viral Sena: home is started again with TAG
        // "movies" and the server holds "-1". The member status "1" is kept in SharedPrefManager
        // once the profile has loaded.
        click(approved, R.id.cancel);
        assertEquals("movies", waitForStarted(approved).getStringExtra("TAG"));
        assertEquals("-1", server.user(id).vStatus);
    }

    @Test
    public void aMemberSeesOnlyViralSenaCampaignsInItsAccount() throws Exception {
        int id = member();
        int brand = brand(unique("spice"));
        int normal = campaign(brand, "Daily Curry", 0, 10);
        int sena = campaign(brand, "Sena Tweets", 0, 10);
        server.setViralSenaCampaign(sena, true);
        // Both campaigns are applied to through the raw apply call and then approved, but only the
        // sena campaign is flagged. ViralSenaAccount must list just that one.
        for (int c : new int[] {normal, sena}) {
            api("/api/apply", "UId", "" + id, "Cid", "" + c);
            server.approveApplication(id, c);
        }
        HomeActivity home = open(HomeActivity.class, home("reportsPending"));
        // relative_image is looked up again on each check because it may not exist yet when the
        // wait starts.
        waitFor("the viral sena entry", () -> home.findViewById(R.id.relative_image) != null
                && home.findViewById(R.id.relative_image).getVisibility() == View.VISIBLE);
        click(home, R.id.relative_image);
        ViralSenaAccount account = open(ViralSenaAccount.class, waitForStarted(home));
        RecyclerView list = account.findViewById(R.id.list_of_account);
        waitFor("the campaigns", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter count is checked first, then the single row view is awaited before its title
        // is read.
        waitFor("the row", () -> list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.TitleMessage);
        assertEquals("Sena Tweets", title.getText().toString());
    }

    @Test
    public void aMemberSendsAViralSenaQuery() throws Exception {
        int id = member();
        ViralSenaApproved approved = open(ViralSenaApproved.class);
        click(approved, R.id.viral_sena_support);
        ViralSenaSupport support = open(ViralSenaSupport.class, waitForStarted(approved));
        // The empty query is refused on the screen at once, with no wait. A whitespace-only query
        // gets past that check and is refused afterwards by a toast, after a wait. A real query
        // returns with TAG "reports" and is the last one the server recorded, with type
        // "viralsena" and this user's id.
        click(support, R.id.btn_next);
        assertEquals("Viral Sena Query cannot be empty", text(support, R.id.error));
        type(support, R.id.queryAboutApp, "   ");
        click(support, R.id.btn_next);
        waitFor("the refusal", () -> "Please write your query".equals(lastToast()));
        assertNull(shadowOf(support).getNextStartedActivity());
        type(support, R.id.queryAboutApp, "When is the payout?");
        click(support, R.id.btn_next);
        assertEquals("reports", waitForStarted(support).getStringExtra("TAG"));
        assertEquals("your query submitted.We will respond in 24 hours", lastToast());
        StubServer.SupportQuery query = server.supportQueries().get(server.supportQueries().size() - 1);
        assertEquals("viralsena", query.type);
        assertEquals(id, query.userId);
        assertEquals("When is the payout?", query.query);
    }
}
