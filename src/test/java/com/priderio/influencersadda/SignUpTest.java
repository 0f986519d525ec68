/*
 * Drives both sign-up flows screen by screen under Robolectric, then reads back what the
 * StubServer stored and what SharedPrefManager holds. Each step is reached through next, which
 * types into one field, taps btn_next and opens the activity the previous screen started, so a
 * test passes each returned screen into the following call. refuses makes the same tap but expects
 * the screen's error text and no new activity. That lets a test stay on one step, try several bad
 * values there and then move on from that same screen.
 */
package com.priderio.influencersadda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.priderio.influencersadda.brand.BrandActivity;
import com.priderio.influencersadda.home.HomeActivity;
import com.priderio.influencersadda.register.*;
import com.priderio.influencersadda.register_brand.*;

import org.junit.Test;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTest {

    /** Opens the choice of account type from the login screen and picks the button at position. */
    static RegisterBrandInfluencerActivity choose(int position) {
        // The sign-up link on SplashActivity starts the account-type screen, which is opened from
        // the intent waitForStarted returns. The tests below use position 0 for the influencer
        // flow and 1 for the brand flow. In the RadioRealButtonGroup used here the first button
        // starts selected and a tap on the selected one changes nothing, so choose(0) keeps the
        // default selection.
        SplashActivity splash = open(SplashActivity.class);
        click(splash, R.id.text_sign_up);
        RegisterBrandInfluencerActivity choice = open(RegisterBrandInfluencerActivity.class, waitForStarted(splash));
        ((ViewGroup) choice.findViewById(R.id.radioRealButtonGroup_1)).getChildAt(position).performClick();
        return choice;
    }

    /**
     * An input of 0 means the step has no text field to fill (account type, gender, categories),
     * so nothing is typed. Otherwise value goes into that field first. After btn_next the screen
     * must have started an activity, and the result is that activity opened from the started
     * intent as class to.
     */
    static <T extends Activity> T next(Activity screen, int input, String value, Class<T> to) {
        if (input != 0) {
            type(screen, input, value);
        }
        click(screen, R.id.btn_next);
        return open(to, waitForStarted(screen));
    }

    /**
     * Handles input as next does, but the step must stay open. The error view has to show exactly
     * message, compared character for character, and be VISIBLE, and no activity may have been
     * started. The wait covers messages that appear only after a server reply, such as the
     * taken-email check.
     */
    static void refuses(Activity screen, int input, String value, String message) {
        if (input != 0) {
            type(screen, input, value);
        }
        click(screen, R.id.btn_next);
        waitFor(message, () -> message.equals(text(screen, R.id.error)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Clicks the grid cell at position, passing position as both the item position and the id. The
     * cell must already be a child of the grid, since getChildAt returns null otherwise. Picking a
     * cell twice deselects it, as the refusal test shows, and positions 4 and 9 come back from the
     * server as Food and Travel.
     */
    static void pickCategory(RegisterCategories screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Walks the influencer flow with valid values up to the categories step and returns that
     * screen. The second gender button is stored as "Female", and the ten-digit phone is stored
     * with +91 in front, as the first test checks.
     */
    static RegisterCategories influencerUpToCategories(String email) {
        RegisterEmailActivity emailStep = next(choose(0), 0, null, RegisterEmailActivity.class);
        RegisterPasswordActivity password = next(emailStep, R.id.registerEmailAddress, email,
                RegisterPasswordActivity.class);
        RegisterFirstNameActivity first = next(password, R.id.registerPassword, "secret9",
                RegisterFirstNameActivity.class);
        RegisterLastNameActivity last = next(first, R.id.registerFirstName, "Meera", RegisterLastNameActivity.class);
        RegisterPhoneNumberActivity phone = next(last, R.id.registerLastName, "Iyer",
                RegisterPhoneNumberActivity.class);
        RegisterGenderActivity gender = next(phone, R.id.registerPhoneNumber, "9123456789",
                RegisterGenderActivity.class);
        ((ViewGroup) gender.findViewById(R.id.radioRealButtonGroup_1)).getChildAt(1).performClick();
        RegisterCity city = next(gender, 0, null, RegisterCity.class);
        return next(city, R.id.registerCity, "Chennai", RegisterCategories.class);
    }

    /**
     * Full influencer path: the about step registers the account and opens HomeActivity. The
     * StubServer record and the preferences must then match every typed value in its stored form:
     * userType "0", the phone as "+91" plus ten digits, the categories in grid order, and the user
     * id kept in preferences as a string.
     */
    @Test
    public void anInfluencerSignsUpStepByStepAndHerHomeOpens() {
        String email = unique("meera");
        RegisterCategories categories = influencerUpToCategories(email);
        pickCategory(categories, 4);
        pickCategory(categories, 9);
        RegisterAboutMe about = next(categories, 0, null, RegisterAboutMe.class);
        type(about, R.id.registerAbout, "I cook and travel");
        click(about, R.id.btn_next);
        open(HomeActivity.class, waitForStarted(about));

        StubServer.User user = server.userByEmail(email);
        assertEquals("secret9", user.password);
        assertEquals("0", user.userType);
        assertEquals("Meera Iyer", user.firstName + " " + user.lastName);
        assertEquals("+919123456789", user.phoneNumber);
        assertEquals("Female", user.gender);
        assertEquals("Chennai", user.city);
        assertEquals(Arrays.asList("Food", "Travel"), user.categories);
        assertEquals("I cook and travel", user.about);
        SharedPrefManager prefs = SharedPrefManager.getInstance(about);
        assertEquals("" + user.id, prefs.getUserID());
        assertEquals("0", prefs.getUserType());
    }

    /**
     * The brand screens reuse the influencer field ids, so registerFirstName holds the brand name,
     * registerLastName the contact person and registerAbout the website. The flow has no category
     * or about step. The website step itself registers the account and opens BrandActivity, and
     * the stored userType is "1".
     */
    @Test
    public void aBrandSignsUpStepByStepAndItsPageOpens() {
        String email = unique("brand");
        RegisterBrandEmailActivity emailStep = next(choose(1), 0, null, RegisterBrandEmailActivity.class);
        RegisterBrandPasswordActivity password = next(emailStep, R.id.registerEmailAddress, email,
                RegisterBrandPasswordActivity.class);
        RegisterBrandNameActivity name = next(password, R.id.registerPassword, "secret9",
                RegisterBrandNameActivity.class);
        RegisterBrandContactNameActivity contact = next(name, R.id.registerFirstName, "Tea Leaf",
                RegisterBrandContactNameActivity.class);
        RegisterBrandContactPersonPhoneNumberActivity phone = next(contact, R.id.registerLastName, "Kiran",
                RegisterBrandContactPersonPhoneNumberActivity.class);
        RegisterBrandWebsiteLinkActivity website = next(phone, R.id.registerPhoneNumber, "9988776655",
                RegisterBrandWebsiteLinkActivity.class);
        BrandActivity page = next(website, R.id.registerAbout, "http://tealeaf.example", BrandActivity.class);

        StubServer.User brand = server.userByEmail(email);
        assertEquals("1", brand.userType);
        assertEquals("secret9", brand.password);
        assertEquals("Tea Leaf", brand.brandName);
        assertEquals("Kiran", brand.contactPerson);
        assertEquals("+919988776655", brand.contactPersonPhone);
        assertEquals("http://tealeaf.example", brand.website);
        assertEquals("" + brand.id, SharedPrefManager.getInstance(page).getUserID());
        assertEquals("1", SharedPrefManager.getInstance(page).getUserType());
    }

    /**
     * A whitespace-only email counts as empty, and "meera@" fails the format check. The taken
     * address typed in upper case still matches the registered one, so the taken check ignores
     * case. All three refusals happen on the same screen, which stays open after each.
     */
    @Test
    public void theEmailStepRefusesEmptyMalformedAndTakenEmails() throws Exception {
        String taken = unique("taken");
        influencer(taken);
        RegisterEmailActivity emailStep = next(choose(0), 0, null, RegisterEmailActivity.class);
        refuses(emailStep, R.id.registerEmailAddress, "  ", "Email cannot be empty");
        refuses(emailStep, R.id.registerEmailAddress, "meera@", "invalid email addresss");
        refuses(emailStep, R.id.registerEmailAddress, taken.toUpperCase(), "Email already registered");
    }

    /**
     * Every influencer step refuses blank or whitespace input. The phone step accepts exactly ten
     * digits, refusing both nine and eleven. On categories, picking position 4 twice leaves
     * nothing selected, so the refusal repeats until position 0 is picked.
     */
    @Test
    public void theInfluencerStepsRefuseMissingOrWrongInput() throws Exception {
        String email = unique("steps");
        RegisterEmailActivity emailStep = next(choose(0), 0, null, RegisterEmailActivity.class);
        RegisterPasswordActivity password = next(emailStep, R.id.registerEmailAddress, email,
                RegisterPasswordActivity.class);
        refuses(password, R.id.registerPassword, "   ", "Password cannot be empty");
        RegisterFirstNameActivity first = next(password, R.id.registerPassword, "secret9",
                RegisterFirstNameActivity.class);
        refuses(first, R.id.registerFirstName, "", "First Name cannot be empty");
        RegisterLastNameActivity last = next(first, R.id.registerFirstName, "Meera", RegisterLastNameActivity.class);
        refuses(last, R.id.registerLastName, "", "Last Name cannot be empty");
        RegisterPhoneNumberActivity phone = next(last, R.id.registerLastName, "Iyer",
                RegisterPhoneNumberActivity.class);
        refuses(phone, R.id.registerPhoneNumber, "912345678", "Please put 10 digit mobile number");
        refuses(phone, R.id.registerPhoneNumber, "91234567890", "Please put 10 digit mobile number");
        RegisterGenderActivity gender = next(phone, R.id.registerPhoneNumber, "9123456789",
                RegisterGenderActivity.class);
        RegisterCity city = next(gender, 0, null, RegisterCity.class);
        refuses(city, R.id.registerCity, " ", "City cannot be empty");
        RegisterCategories categories = next(city, R.id.registerCity, "Chennai", RegisterCategories.class);
        refuses(categories, 0, null, "Please Select at least one category");
        pickCategory(categories, 4);
        pickCategory(categories, 4);
        refuses(categories, 0, null, "Please Select at least one category");
        pickCategory(categories, 0);
        RegisterAboutMe about = next(categories, 0, null, RegisterAboutMe.class);

        // The email is registered only after its own step has passed, so the final submit on the
        // about screen is the only step that can find it taken. That submit must show the refusal
        // and leave the progress view INVISIBLE.
        influencer(email);
        refuses(about, 0, null, "Email already registered");
        assertEquals(View.INVISIBLE, about.findViewById(R.id.homeprogress).getVisibility());
    }

    @Test
    public void theBrandStepsRefuseMissingOrWrongInput() throws Exception {
        String taken = unique("taken");
        brand(taken);
        RegisterBrandEmailActivity emailStep = next(choose(1), 0, null, RegisterBrandEmailActivity.class);
        refuses(emailStep, R.id.registerEmailAddress, "", "Email cannot be empty");
        // An address containing a space is refused as invalid.
        refuses(emailStep, R.id.registerEmailAddress, "tea leaf@example.com", "invalid email addresss");
        refuses(emailStep, R.id.registerEmailAddress, taken, "Email already registered");
        String email = unique("tealeaf");
        RegisterBrandPasswordActivity password = next(emailStep, R.id.registerEmailAddress, email,
                RegisterBrandPasswordActivity.class);
        refuses(password, R.id.registerPassword, " ", "Password cannot be empty");
        RegisterBrandNameActivity name = next(password, R.id.registerPassword, "secret9",
                RegisterBrandNameActivity.class);
        refuses(name, R.id.registerFirstName, "", "Brand Name cannot be empty");
        RegisterBrandContactNameActivity contact = next(name, R.id.registerFirstName, "Tea Leaf",
                RegisterBrandContactNameActivity.class);
        refuses(contact, R.id.registerLastName, "", "Contact Person Name cannot be empty");
        RegisterBrandContactPersonPhoneNumberActivity phone = next(contact, R.id.registerLastName, "Kiran",
                RegisterBrandContactPersonPhoneNumberActivity.class);
        refuses(phone, R.id.registerPhoneNumber, "99887766", "Please put 10 digit mobile number");
        RegisterBrandWebsiteLinkActivity website = next(phone, R.id.registerPhoneNumber, "9988776655",
                RegisterBrandWebsiteLinkActivity.class);

        // The website may be left blank: a whitespace-only value still registers the brand, and
        // the server stores it as "Not Available".
        next(website, R.id.registerAbout, " ", BrandActivity.class);
        assertEquals("Not Available", server.userByEmail(email).website);
    }
}
