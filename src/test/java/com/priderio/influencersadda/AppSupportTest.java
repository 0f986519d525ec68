/*
 * Drives the App Support screen against the stub backend. A signed-in influencer's query reaches
 * the server with its type and user id, and the screen then returns home. An empty or blank query
 * is refused, and nothing is stored.
 */
package com.priderio.influencersadda;

import com.priderio.influencersadda.app_support.AppSupport;
import com.priderio.influencersadda.home.HomeActivity;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AppSupportTest extends AppTest {

    @Test
    public void theSupportMenuSendsAQuery() throws Exception {
        String email = unique("asha");
        int id = influencer(email);
        signIn(id, email, "0");
        HomeActivity home = open(HomeActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_support);
        // The menu click only records an intent, and the support screen is built from it once
        // HomeActivity has started it.
        AppSupport support = open(AppSupport.class, waitForStarted(home));
        assertEquals("App Support", text(support, R.id.tvTitleHeader));
        type(support, R.id.queryAboutApp, "The app logs me out");
        click(support, R.id.btn_next);
        assertEquals(HomeActivity.class.getName(), waitForStarted(support).getComponent().getClassName());
        assertEquals("your query submitted.We will respond in 24 hours", lastToast());
        // The newest stored query is the last one in the server's list.
        StubServer.SupportQuery query = server.supportQueries().get(server.supportQueries().size() - 1);
        assertEquals("app", query.type);
        assertEquals(id, query.userId);
        assertEquals("The app logs me out", query.query);
    }

    @Test
    public void anEmptyOrBlankQueryIsRefused() throws Exception {
        String email = unique("asha");
        signIn(influencer(email), email, "0");
        int before = server.supportQueries().size();
        AppSupport support = open(AppSupport.class);
        click(support, R.id.btn_next);
        // The empty query's error is read straight after the click, without waiting.
        assertEquals("Query cannot be empty", text(support, R.id.error));
        type(support, R.id.queryAboutApp, "   ");
        click(support, R.id.btn_next);
        // The blank query's error is only read after waiting on the looper, because the awaited
        // message is labelled as the server's answer.
        waitFor("the server's answer", () -> "Please write your query".equals(text(support, R.id.error)));
        assertNull(shadowOf(support).getNextStartedActivity());
        assertEquals(before, server.supportQueries().size());
    }
}
