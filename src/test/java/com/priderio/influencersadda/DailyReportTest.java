/*
 * Drives the daily report flow end to end against the stub server. A signed-in influencer is
 * approved for a campaign with report questions and opens the report form from the home screen's
 * approve tab or its summary list. The influencer answers each question row, may grant storage
 * access and pick a picture, and sends the report. Each test then reads what the stub server
 * stored (the report's campaign, its answers keyed by question id, its uploaded images) or checks
 * that nothing was stored. Forms are opened through helpers that wait until the question rows are
 * laid out, because answers are typed into rows by position.
 */
package com.priderio.influencersadda;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.priderio.influencersadda.applied_campaign_status.AppliedCampaignStatusPending;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.past_reports.ReportsActivity;
import com.priderio.influencersadda.singleReportDetails.SingleReportDetails;
import com.priderio.influencersadda.summary_screen_reports_filled.SummaryScreenReportsFilled;
import com.priderio.influencersadda.user_reports_history.UserReportsHistory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyReportTest extends InfluencerAccountBase {

    /**
     * The expected permission request and the simulated grant or denial both use this one array,
     * so the check against the last requested permission reads element 0.
     */
    private static final String[] PERMISSION = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Types answer i into row i, so passing fewer answers than there are rows leaves the later
     * rows untouched; each row needs a view holder already, which callers get by waiting with
     * rows().
     */
    private static void answer(RecyclerView questions, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            ((EditText) row(questions, i).findViewById(R.id.amenities_text)).setText(answers[i]);
        }
    }

    private static StubServer.Report reportWithImage(int user) {
        // Waits until the user has exactly one report carrying exactly one image, so a report that
        // arrives before its image, or a second report, keeps the wait going.
        waitFor("the report and its image", () -> server.reportsOf(user).size() == 1
                && server.reportsOf(user).get(0).images.size() == 1);
        return server.reportsOf(user).get(0);
    }

    /** The form of the last of that many approved campaigns. */
    private AppliedCampaignStatusPending reportFormFromTheApproveTab(int campaigns, int questions) {
        // The TAG extra selects the approve tab; after sending, the form starts the home screen
        // with this same tag again.
        HomeActivity home = home("reportsPending");
        // Waits until exactly that many campaign rows show and clicks the last one, at position
        // campaigns - 1; with 2 approved campaigns this opens the second one approved.
        row(rows(home, R.id.list_of_account, campaigns), campaigns - 1).findViewById(R.id.card).performClick();
        AppliedCampaignStatusPending form = open(AppliedCampaignStatusPending.class, waitForStarted(home));
        // Waits for the question rows so the caller can type answers straight away.
        rows(form, R.id.list_of_amenities, questions);
        return form;
    }

    @Test
    public void aReportFilledFromTheApproveTabReachesTheServerWithItsImage() throws Exception {
        int campaign = approvedCampaign("Pepper week", "What did you post?", "post", "Likes so far?", "likes");
        AppliedCampaignStatusPending form = reportFormFromTheApproveTab(1, 2);
        assertEquals(server.campaign(campaign).title, text(form, R.id.TitleMessage));
        RecyclerView questions = (RecyclerView) form.findViewById(R.id.list_of_amenities);
        // The second row shows the second question's text, so rows follow the order in which the
        // questions were added.
        assertEquals("Likes so far?", text(row(questions, 1), R.id.image_icon_amenities));
        answer(questions, "A pepper curry reel", "120");

        click(form, R.id.uploadImage);
        // With no storage flag stored yet, the first upload click only asks for the permission
        // instead of opening the picker.
        assertEquals(PERMISSION[0], shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        // Taking this intent off the queue lets the later picker check see the picker's intent
        // rather than this one.
        shadowOf(form).getNextStartedActivity();   // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The grant is handed to the form's callback directly; its handler stores the flag that
        // the next assertion reads.
        form.onRequestPermissionsResult(123, PERMISSION, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("storage_permission", SharedPrefManager.getInstance(form).getUserStoragePermission());
        // Now that the flag is stored, the same click opens the picker.
        click(form, R.id.uploadImage);
        pickPicture(form, Intent.ACTION_PICK);
        assertEquals("1 file selected for upload", text(form, R.id.fileUrl));

        click(form, R.id.btn_next);
        // Sending returns to the home screen with the approve tab selected again.
        assertEquals("reportsPending", waitForStarted(form).getStringExtra("TAG"));
        StubServer.Report report = reportWithImage(user);
        assertEquals(campaign, report.campaignId);
        List<StubServer.Question> asked = server.campaign(campaign).questions;
        // Answers are keyed by question id in row order, so the text typed in row 0 belongs to the
        // first question added.
        assertEquals(Map.of(asked.get(0).id, "A pepper curry reel", asked.get(1).id, "120"), report.answers);
        // The image reference in the report resolves to a stored file that is not empty.
        assertTrue(server.file(report.images.get(0)).length > 0);
    }

    @Test
    public void aReportFilledFromTheSummaryReachesTheServerWithItsImage() throws Exception {
        approvedCampaign("Cumin days", "Where did you post?", "where");
        // Storing the flag up front makes the first upload click open the picker directly,
        // skipping the permission request.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userStoragePermission("storage_permission");
        // Without a TAG the home screen shows its summary list, whose one row is the campaign
        // awaiting a report.
        HomeActivity home = home(null);
        row(rows(home, R.id.list_of_amenities, 1), 0).findViewById(R.id.view_foreground).performClick();
        SummaryScreenReportsFilled form = open(SummaryScreenReportsFilled.class, waitForStarted(home));
        answer(rows(form, R.id.list_of_amenities, 1), "Instagram");
        click(form, R.id.uploadImage);
        pickPicture(form, Intent.ACTION_PICK);
        click(form, R.id.btn_next);
        // The summary form returns with its own tag, which differs from the approve tab's.
        assertEquals("reportsPending1", waitForStarted(form).getStringExtra("TAG"));
        // The campaign has a single question, so the report's only answer value is the typed one.
        assertEquals("Instagram", reportWithImage(user).answers.values().iterator().next());
    }

    @Test
    public void anUnansweredQuestionStopsTheReportAndOneWithoutImageIsSentAlone() throws Exception {
        approvedCampaign("Clove month", "What did you post?", "post", "Likes so far?", "likes");
        AppliedCampaignStatusPending form = reportFormFromTheApproveTab(1, 2);
        click(form, R.id.uploadImage);
        shadowOf(form).getNextStartedActivity();   // the system's permission dialog
        // A denial shows a toast and stores no flag, so the next upload click would ask again.
        form.onRequestPermissionsResult(123, PERMISSION, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", lastToast());
        assertNull(SharedPrefManager.getInstance(form).getUserStoragePermission());

        answer((RecyclerView) form.findViewById(R.id.list_of_amenities), "A clove tea story");
        // Only one of the two rows is filled, so sending is refused with a toast and no screen
        // starts.
        click(form, R.id.btn_next);
        assertEquals("All Reports Element Should Be Field", lastToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        answer((RecyclerView) form.findViewById(R.id.list_of_amenities), "A clove tea story", "80");
        // With both rows filled and no picture picked, the report is still sent, carrying two
        // answers and no images.
        click(form, R.id.btn_next);
        waitForStarted(form);
        assertEquals(2, server.reportsOf(user).get(0).answers.size());
        assertTrue(server.reportsOf(user).get(0).images.isEmpty());
    }

    /** Answers the form's one question, picks one image and sends the report. */
    private static void sendWithOneImage(Activity form) throws Exception {
        answer(rows(form, R.id.list_of_amenities, 1), "Instagram");
        click(form, R.id.uploadImage);
        pickPicture(form, Intent.ACTION_PICK);
        click(form, R.id.btn_next);
    }

    private List<String> imagesOf(int campaign) {
        // Takes the user's first report for that campaign; get() throws if the campaign has none
        // yet.
        return server.reportsOf(user).stream().filter(r -> r.campaignId == campaign).findFirst().get().images;
    }

    @Test
    public void oneImageJoinsTheReportOfItsOwnCampaignFromBothForms() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userStoragePermission("storage_permission");
        int first = approvedCampaign("Anise week", "Where did you post?", "where");
        // Files a report for the first campaign through the API, with no image; the answer is
        // keyed by the question's hint and its value is the answer followed by a comma and the
        // question id.
        api("/api/report/submit", "ResponseData", new JSONObject().put("campaignId", "" + first).put("userid", "" + user)
                .put("where", "Reel," + server.campaign(first).questions.get(0).id).toString());
        int second = approvedCampaign("Mace week", "Where did you post?", "where");
        // Two approved campaigns now show on the approve tab, and the last row, the second
        // campaign, is opened.
        AppliedCampaignStatusPending form = reportFormFromTheApproveTab(2, 1);
        sendWithOneImage(form);
        waitForStarted(form);
        assertEquals(1, imagesOf(second).size());

        int third = approvedCampaign("Nutmeg week", "Where did you post?", "where");
        HomeActivity home = home(null);
        // The summary list shows a single row here, and its form sends for the third campaign, as
        // the assertion below confirms.
        row(rows(home, R.id.list_of_amenities, 1), 0).findViewById(R.id.view_foreground).performClick();
        Activity summary = open(SummaryScreenReportsFilled.class, waitForStarted(home));
        sendWithOneImage(summary);
        waitForStarted(summary);
        assertEquals(1, imagesOf(third).size());
        // Each image went only to the campaign whose form picked it: the first report, filed
        // through the API, has 0 images, and the second keeps its 1 after the third is sent.
        assertEquals(List.of(0, 1), List.of(imagesOf(first).size(), imagesOf(second).size()));
    }

    @Test
    public void aFailedImageUploadSendsNoReportAndStaysOnTheForm() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userStoragePermission("storage_permission");
        approvedCampaign("Fennel week", "Where did you post?", "where");
        AppliedCampaignStatusPending form = reportFormFromTheApproveTab(1, 1);
        answer(rows(form, R.id.list_of_amenities, 1), "Instagram");
        click(form, R.id.uploadImage);
        pickPicture(form, Intent.ACTION_PICK);
        // Removes every file the pick left in the cache's images folder, so the upload finds
        // nothing to send.
        for (File image : new File(form.getCacheDir(), "images").listFiles()) {
            image.delete();   // Android cleared the app's cache before the user sent the report
        }
        click(form, R.id.btn_next);
        // The progress view stops showing once the failed upload ends; only from then on do the
        // absent navigation and the absent report mean anything.
        waitFor("the upload to end", () -> form.findViewById(R.id.homeprogress).getVisibility() != View.VISIBLE);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(server.reportsOf(user).isEmpty());
    }

    @Test
    public void pastReportsListTheCampaignItsDaysAndADaysAnswers() throws Exception {
        // approvedCampaign starts the campaign two days back, so the history lists three days: two
        // days ago, yesterday and today.
        int campaign = approvedCampaign("Pepper fortnight", "What did you post?", "post");
        int question = server.campaign(campaign).questions.get(0).id;
        // Files today's report through the API, so only the last day has answers.
        api("/api/report/submit", "ResponseData", new JSONObject().put("campaignId", "" + campaign)
                .put("userid", "" + user).put("post", "A pepper curry reel," + question).toString());
        // The home screen's reports tab lists the campaign that has a report.
        RecyclerView tab = rows(home("reports"), R.id.list_of_reports, 1);
        assertEquals(server.campaign(campaign).title, text(row(tab, 0), R.id.TitleMessage));
        HomeActivity home = profile();
        click(home, R.id.relative_past_reports);

        ReportsActivity campaigns = open(ReportsActivity.class, waitForStarted(home));
        RecyclerView list = rows(campaigns, R.id.list_of_reports, 1);
        assertEquals(server.campaign(campaign).title, text(row(list, 0), R.id.TitleMessage));
        row(list, 0).findViewById(R.id.card).performClick();

        UserReportsHistory days = open(UserReportsHistory.class, waitForStarted(campaigns));
        RecyclerView dayList = rows(days, R.id.list_of_reports, 3);
        // Days are listed oldest first, with the date's slashes shown as dashes.
        assertEquals(date(-2).replace('/', '-'), text(row(dayList, 0), R.id.report_date));
        row(dayList, 0).findViewById(R.id.reports_linear).performClick();
        // A day without a report only shows a toast and opens nothing.
        assertEquals("you missed report on " + date(-2).replace('/', '-'), lastToast());
        assertNull(shadowOf(days).getNextStartedActivity());
        // Row 2 is today, the day the report was filed, so clicking it opens the details.
        row(dayList, 2).findViewById(R.id.reports_linear).performClick();

        SingleReportDetails details = open(SingleReportDetails.class, waitForStarted(days));
        RecyclerView answers = rows(details, R.id.list_of_reportQuestions, 1);
        assertEquals("What did you post?", text(row(answers, 0), R.id.reportQuestion));
        // The stored answer shows as the answer field's hint, not as its text.
        assertEquals("A pepper curry reel",
                ((android.widget.TextView) row(answers, 0).findViewById(R.id.reportQuestionAnswer)).getHint().toString());
    }
}
