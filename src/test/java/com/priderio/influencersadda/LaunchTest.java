/*
 * Checks where the launch screen sends a user, depending on the stored sign-in: nowhere without
 * one, to the home screen for an influencer and to the brand page for a brand.
 */
package com.priderio.influencersadda;

import android.content.Intent;

import com.priderio.influencersadda.brand.BrandActivity;
import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void withNoStoredUserTheLoginShows() {
        SplashActivity splash = open(SplashActivity.class);
        assertEquals("Login", text(splash, R.id.btn_login));
        // Without a stored user the login form stays, and no screen is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aStoredInfluencerGoesHomeAndABrandToItsPage() throws Exception {
        String email = unique("asha");
        signIn(influencer(email), email, "0");
        Intent home = shadowOf(open(SplashActivity.class)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        String brandEmail = unique("spice");
        // Signing in with type "1" stores a brand, so the same launch screen now opens the brand
        // page.
        signIn(brand(brandEmail), brandEmail, "1");
        Intent brand = shadowOf(open(SplashActivity.class)).getNextStartedActivity();
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());
    }
}
