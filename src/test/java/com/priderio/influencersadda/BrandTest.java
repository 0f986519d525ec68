/*
 * Tests the brand side of the app: the brand page listing campaigns with their status, uploading a
 * campaign through the form with dates, categories and cropped images, the form's field checks,
 * and the forced-update dialog. Private helpers sign in a new brand and read text from list rows.
 * Other helpers drive the date picker, the category dialog and the image picker with its cropper
 * as a user would, and idle the main looper after each dialog.
 */
package com.priderio.influencersadda;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.priderio.influencersadda.brand.BrandActivity;
import com.priderio.influencersadda.brand_campaign.BrandCampaignActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real bitmap encoding, so the picked pictures and their cropped copies
 * are genuine JPEG files.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrandTest extends AppTest {

    private static int brandSignedIn() throws Exception {
        String email = unique("spice");
        int id = brand(email);
        // User type "1" marks a brand, the same value the brand sign-up call sends.
        signIn(id, email, "1");
        return id;
    }

    private static String row(RecyclerView list, int position, int id) {
        // Indexes the RecyclerView's laid-out children, which match adapter positions only while
        // every row is on screen.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity form, int id, int days) {
        click(form, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(days);
        // DatePicker months start at 0 and LocalDate months start at 1, hence the minus one.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickCategories(Activity form, int... positions) {
        click(form, R.id.categories);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int position : positions) {
            // Clicks each given position in the dialog's list, using a row view taken from its
            // adapter.
            items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        }
        // Confirms the dialog even when no position was clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks a real JPEG and returns it through the cropper, as the user's gallery and crop screen would. */
    private static void pickImage(Activity form, int id, int color) throws Exception {
        click(form, id);
        // The form answers the gallery pick by starting the crop screen, and that intent is taken
        // next.
        pickPicture(form, color);
        ShadowActivity shadow = shadowOf(form);
        Intent crop = shadow.getNextStartedActivity();
        CropImageActivity cropper = open(CropImageActivity.class, crop);
        // Hands the cropper's own result code and intent back to the form, as Android would when
        // the cropper finishes.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void fill(Activity form, String title) {
        type(form, R.id.title, title);
        type(form, R.id.description, "Cook a dish with our masala");
        type(form, R.id.requiredInfluencer, "4");
        type(form, R.id.companyName, "Spice Co");
        type(form, R.id.aboutCompany, "Spices since 1990");
        type(form, R.id.webLink, "http://spice.example");
    }

    @Test
    public void theBrandPageListsItsCampaignsWithTheirStatus() throws Exception {
        int brand = brandSignedIn();
        campaign(brand, "Chili Week", 0, 10);
        // The declined campaign is created second and is expected in the first row below.
        server.declineCampaign(campaign(brand, "Pepper Days", 0, 10));
        BrandActivity page = open(BrandActivity.class);
        RecyclerView list = page.findViewById(R.id.list_of_builders);
        waitFor("the campaigns", () -> list.getChildCount() == 2);
        assertEquals("Pepper Days", row(list, 0, R.id.Title));
        assertEquals("Campaign Status : Declined", row(list, 0, R.id.remaining_position));
        assertEquals("Chili Week", row(list, 1, R.id.Title));
        assertEquals("Campaign Status : Accepted", row(list, 1, R.id.remaining_position));
        assertEquals("Number of Infuencers required : 3", row(list, 1, R.id.required_influencers));
        // No dialog is shown here, unlike when the server reports a newer app version.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aBrandUploadsACampaignWithItsImages() throws Exception {
        int brand = brandSignedIn();
        BrandActivity page = open(BrandActivity.class);
        click(page, R.id.btn_upload_campaign);
        BrandCampaignActivity form = open(BrandCampaignActivity.class, waitForStarted(page));
        fill(form, "Masala Month");
        pickDate(form, R.id.startdate, 2);
        pickDate(form, R.id.endDate, 9);
        assertEquals(date(2), text(form, R.id.startdate));
        assertEquals(date(9), text(form, R.id.endDate));
        // Positions 4 and 9 in the category list are expected to read "Food" and "Travel".
        pickCategories(form, 4, 9);
        assertEquals("Food, Travel", text(form, R.id.categories));
        pickImage(form, R.id.campaignImage, Color.RED);
        pickImage(form, R.id.companyLogo, Color.BLUE);
        // The image field's text is expected to hold the path of the cropped file.
        assertTrue(new File(text(form, R.id.campaignImage)).isFile());
        click(form, R.id.btn_next);

        Intent next = waitForStarted(form);
        StubServer.Campaign campaign = server.campaignByTitle("Masala Month");
        assertEquals(brand, campaign.brandId);
        // The chosen offsets of 2 and 9 days must arrive as the stored start and end dates.
        assertEquals(LocalDate.now().plusDays(2), campaign.startDate);
        assertEquals(LocalDate.now().plusDays(9), campaign.endDate);
        assertEquals(4, campaign.requiredInfluencers);
        assertEquals("[Food, Travel]", campaign.categories.toString());
        assertEquals("Spice Co", campaign.companyName);
        for (String file : new String[] {campaign.image, campaign.companyLogo}) {
            byte[] data = server.file(file);
            // Both stored files must begin with the JPEG start-of-image bytes 0xFF 0xD8. This
            // shows the picked pictures were uploaded rather than placeholder bytes.
            assertEquals((byte) 0xFF, data[0]);
            assertEquals((byte) 0xD8, data[1]);
        }
        // Opens the screen the form started after uploading, to check that the new campaign is
        // listed as pending.
        BrandActivity listed = open(BrandActivity.class, next);
        RecyclerView list = listed.findViewById(R.id.list_of_builders);
        waitFor("the new campaign", () -> list.getChildCount() == 1);
        assertEquals("Masala Month", row(list, 0, R.id.Title));
        assertEquals("Campaign Status : Pending", row(list, 0, R.id.remaining_position));
    }

    @Test
    public void theFormChecksItsFieldsBeforeUploading() throws Exception {
        brandSignedIn();
        BrandCampaignActivity form = open(BrandCampaignActivity.class);
        click(form, R.id.btn_next);
        assertEquals("Title can not be empty", text(form, R.id.error));

        fill(form, "Too Early");
        pickDate(form, R.id.startdate, 5);
        pickDate(form, R.id.endDate, 2);
        click(form, R.id.btn_next);
        // A start 5 days out with an end 2 days out puts the end first, and the form refuses that.
        assertEquals("You can't choose end date is before start date", text(form, R.id.error3));

        pickDate(form, R.id.endDate, 8);
        click(form, R.id.btn_next);
        assertEquals("categories can not be empty", text(form, R.id.error9));
        pickCategories(form);   // OK with none checked
        click(form, R.id.btn_next);
        assertEquals("categories can not be empty", text(form, R.id.error9));

        // Checking position 0 clears the category error, so the next missing field, the campaign
        // image, is reported.
        pickCategories(form, 0);
        click(form, R.id.btn_next);
        assertEquals("Please upload campaign Image", text(form, R.id.error14));
        idle();
        // Nothing was started and the server holds no campaign with this title, so the checks
        // stopped the upload.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(server.campaignByTitle("Too Early"));
    }

    @Test
    public void aNewerAppVersionForcesAnUpdate() throws Exception {
        // Set-up sets version 1 before every test. Raising it to 2 here makes the server report a
        // newer version.
        server.setAppVersion(2);
        brandSignedIn();
        BrandActivity page = open(BrandActivity.class);
        // The page still shows its empty-list message while the update dialog opens.
        waitFor("the reply", () -> "No Campaign Uploaded".equals(text(page, R.id.error)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version available, select update to update our app",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Choosing update opens the app's store listing and finishes the page.
        assertEquals("market://details?id=com.priderio.influencersadda", store.getDataString());
        assertTrue(page.isFinishing());
    }
}
