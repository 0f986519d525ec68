package com.priderio.influencersadda;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priderio.influencersadda.home.HomeActivity;

/** The steps the report, profile and payment tests share. */
public abstract class InfluencerAccountBase extends InfluencerTest {

    /** The profile page, once the user's profile has arrived. */
    protected static HomeActivity profile() {
        // The "movies" tag opens the profile page. An empty name means the profile has not arrived
        // yet.
        HomeActivity home = home("movies");
        waitFor("the profile", () -> !text(home, R.id.name).isEmpty());
        return home;
    }

    /** A campaign running since two days that the user was approved for, with (question, hint) pairs. */
    protected int approvedCampaign(String title, String... questionsAndHints) throws Exception {
        // Day offsets count from today, so -2 means it began two days ago.
        int id = campaign(brand, title + " " + unique(""), -2, 5);   // the server finds it by title
        // Arguments are read in pairs; an odd count throws on the last hint.
        for (int i = 0; i < questionsAndHints.length; i += 2) {
            server.addReportQuestion(id, questionsAndHints[i], questionsAndHints[i + 1]);
        }
        apply(id);
        server.approveApplication(user, id);
        return id;
    }

    /** Waits until the list shows that many rows and returns it. */
    protected static RecyclerView rows(Activity activity, int listId, int count) {
        return rows((RecyclerView) activity.findViewById(listId), count);
    }

    protected static RecyclerView rows(RecyclerView list, int count) {
        // Checking the child count too ensures the rows are laid out, not just counted. A list
        // longer than the screen would never pass.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        // Returns null for a row not laid out, so this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Answers the picker the screen has just opened, which must be of the given action, with a small JPEG. */
    protected static void pickPicture(Activity activity, String action) throws Exception {
        // Checks that the intent the screen started has the expected action.
        org.junit.Assert.assertEquals(action, pickPicture(activity, Color.BLACK).getAction());
    }
}
