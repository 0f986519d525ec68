/*
 * Tests the login form on the launch screen. login() types the email and password and clicks the
 * button. The tests then check the started home screen and the stored session, the server's
 * refusal, or the refusal of empty fields before any request.
 */
package com.priderio.influencersadda;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Returns the launch screen without waiting, so callers wait for the outcome themselves;
     * ForgotPasswordTest reuses it.
     */
    static SplashActivity login(String email, String password) {
        SplashActivity splash = open(SplashActivity.class);
        type(splash, R.id.login_email, email);
        type(splash, R.id.login_password, password);
        click(splash, R.id.btn_login);
        return splash;
    }

    @Test
    public void anInfluencerLogsInAndHerHomeOpens() throws Exception {
        String email = unique("login");
        int id = influencer(email);
        SplashActivity splash = login(email, "secret1");

        HomeActivity home = open(HomeActivity.class, waitForStarted(splash));
        // The launch screen finishes once the home screen starts.
        assertTrue(splash.isFinishing());
        assertEquals(R.id.nav_summary,
                ((BottomNavigationView) home.findViewById(R.id.home_navigation)).getSelectedItemId());
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        // A successful login stores the email, the user id as a string and the influencer type
        // "0".
        assertEquals(email, prefs.getUserLogIn());
        assertEquals("" + id, prefs.getUserID());
        assertEquals("0", prefs.getUserType());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String email = unique("login");
        influencer(email);
        SplashActivity splash = login(email, "wrong");

        // The refusal arrives asynchronously, so the test waits for the error text before reading
        // it.
        waitFor("the refusal", () -> text(splash, R.id.error).length() > 0);
        assertEquals("Invalid email or password", text(splash, R.id.error));
        // The progress view is hidden again after the refusal.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.homeprogress).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(SharedPrefManager.getInstance(splash).getUserID());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // An empty password is refused synchronously, so the checks need no wait.
        SplashActivity splash = login(unique("login"), "");
        assertEquals(View.VISIBLE, splash.findViewById(R.id.error).getVisibility());
        assertEquals("Email and password cannot be empty", text(splash, R.id.error));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.homeprogress).getVisibility());
    }
}
