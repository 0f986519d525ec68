/*
 * Covers the influencer's profile page and the screens it opens. These are the profile as loaded
 * from the server, the update screen with its picture upload and field checks, and the payment
 * dashboard with its transaction tabs and redeem page. Each test starts from profile(), which
 * waits until the profile has arrived. It then reaches the next screen through a menu item or a
 * click and waits for that screen to start.
 */
package com.priderio.influencersadda;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.priderio.influencersadda.fragment.AllTranscationFragment;
import com.priderio.influencersadda.fragment.CreditFragment;
import com.priderio.influencersadda.fragment.DebitFragment;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.payment.PaymentDashActivity;
import com.priderio.influencersadda.redeem.RedeemActivity;
import com.priderio.influencersadda.transcation.TransactionsActivity;
import com.priderio.influencersadda.updateProfile.UpdateProfile;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends InfluencerAccountBase {

    private static UpdateProfile updateScreen(HomeActivity profile) {
        // The notification menu item is what opens the update screen.
        shadowOf(profile).clickMenuItem(R.id.action_notification);
        return open(UpdateProfile.class, waitForStarted(profile));
    }

    @Test
    public void theProfileShowsTheUserAndAnUpdateSavesItsFieldsAndNewPicture() throws Exception {
        HomeActivity home = profile();
        assertEquals("Asha Rao", text(home, R.id.name));
        assertEquals(server.user(user).email, text(home, R.id.email_details));
        // Waits for both categories; the second row holds the later one in the list.
        RecyclerView categories = rows(home, R.id.list_of_categories, 2);
        assertEquals("Travel", text(row(categories, 1), R.id.category_name));

        UpdateProfile update = updateScreen(home);
        assertEquals("Asha", text(update, R.id.firstName));
        // Granting the permission at system level lets the click open the chooser at once.
        shadowOf(update.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);   // no saved flag yet
        click(update, R.id.paymentIcon1);
        pickPicture(update, Intent.ACTION_CHOOSER);
        // The upload sets the user's image to a path under the profile uploads folder, and the
        // file behind that path is not empty.
        waitFor("the new picture", () -> server.user(user).image.startsWith("uploads/profile/"));
        assertTrue(server.file(server.user(user).image).length > 0);

        type(update, R.id.firstName, "Meera");
        type(update, R.id.phoneNumber, "+919812345678");
        type(update, R.id.city, "Mumbai");
        click(update, R.id.btn_next);
        assertEquals("movies", waitForStarted(update).getStringExtra("TAG"));
        StubServer.User saved = server.user(user);
        // Only the three typed fields change; the last name and about keep their saved values.
        assertEquals(Arrays.asList("Meera", "Rao", "+919812345678", "Mumbai", "I review food"),
                Arrays.asList(saved.firstName, saved.lastName, saved.phoneNumber, saved.city, saved.about));
        assertEquals(Arrays.asList("Food", "Travel"), saved.categories);
    }

    @Test
    public void anUpdateNeedsAFirstNameAndAThirteenCharacterPhone() throws Exception {
        UpdateProfile update = updateScreen(profile());
        type(update, R.id.firstName, "");
        click(update, R.id.btn_next);
        assertEquals("First Name cannot be empty", text(update, R.id.error));

        type(update, R.id.firstName, "Meera");
        click(update, R.id.btn_next);   // still the signed-up "9876543210"
        // The phone must have 13 characters, as +919812345678 does, so the signed-up 10-digit
        // number fails.
        assertEquals("Phone Number not valid", text(update, R.id.error2));
        assertNull(shadowOf(update).getNextStartedActivity());
        // Neither refusal saved anything on the server.
        assertEquals("Asha", server.user(user).firstName);
    }

    @Test
    public void thePaymentDashListsTheUsersTransactionsByTabAndOpensRedeem() throws Exception {
        // This credit goes to the first user, who is then replaced by a second signed-in user, so
        // it must not appear in the balance.
        server.creditWallet(user, 70);
        String email = unique("ravi");
        int ravi = influencer(email);   // signed in as the later user, never member 1
        signIn(ravi, email, "0");
        server.creditWallet(ravi, 500);
        server.debitWallet(ravi, 200);
        HomeActivity home = profile();
        // The balance shown is the second user's 500 credited minus 200 debited, which gives 300.
        assertEquals("\u20B9 300", text(home, R.id.total_payment));
        click(home, R.id.relative_campaign_user_info);
        PaymentDashActivity dash = open(PaymentDashActivity.class, waitForStarted(home));

        click(dash, R.id.text_transaction);
        TransactionsActivity transactions = open(TransactionsActivity.class, waitForStarted(dash));
        TabLayout tabs = (TabLayout) transactions.findViewById(R.id.transactions_tabs);
        assertEquals("Debit", tabs.getTabAt(2).getText().toString());
        Class<?>[] pages = {AllTranscationFragment.class, CreditFragment.class, DebitFragment.class};
        String[][] amounts = {{"-200", "+500"}, {"+500"}, {"-200"}};
        // Each tab's fragment lists a date row first and then its amounts, newest first: the all
        // tab shows -200, then +500.
        for (int t = 0; t < pages.length; t++) {
            Fragment page = null;
            // Finds the page by class among the manager's fragments; if several match, the last
            // one wins.
            for (Fragment f : transactions.getSupportFragmentManager().getFragments()) {
                if (pages[t].isInstance(f)) page = f;
            }
            // Waits for the amounts plus one date row: 3 rows for the all tab and 2 for each of
            // the others.
            RecyclerView list = rows((RecyclerView) page.getView().findViewById(R.id.list_of_pending), amounts[t].length + 1);
            // Row 0 is the header with today's date, its slashes shown as dashes.
            assertEquals(date(0).replace('/', '-'), text(row(list, 0), R.id.transcation_date));
            for (int i = 0; i < amounts[t].length; i++) {
                assertEquals(amounts[t][i], text(row(list, i + 1), R.id.expire));
            }
        }

        click(dash, R.id.text_redeem);
        RedeemActivity redeem = open(RedeemActivity.class, waitForStarted(dash));
        // The redeem page opens from the dashboard's redeem link.
        assertEquals("Redeem", text(redeem, R.id.tvTitleHeader));
    }
}
