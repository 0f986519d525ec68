/*
 * Base for the app's Robolectric tests. Before each test it starts the shared stub server on first
 * use, routes the app to it, sets the server's app version to 1, clears the SharedPrefManager
 * singleton and reports the device as online. Tests then create users and campaigns with direct
 * HTTP posts to the stub, store the signed-in user in preferences, open screens from intents and
 * drive their views. waitFor spins the main looper until replies that arrive on worker threads
 * have been shown.
 */
package com.priderio.influencersadda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the app's tests: the replacement backend, the app pointed at it, and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;
    /**
     * Counts the calls to unique, so each generated email differs within the run.
     */
    private static int counter;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        server.proxyTheApp();
        server.setAppVersion(1);
        // Clears the static mInstance by reflection, so getInstance builds a new manager for this
        // test instead of returning the one from an earlier test.
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Android creates the manifest's providers at start; Robolectric only on request
        Robolectric.setupContentProvider(PicassoProvider.class, "com.priderio.influencersadda.com.squareup.picasso");
        online(true);
    }

    /** Robolectric's stock NetworkInfo has no type name, which the app's network checks read. */
    protected static void online(boolean connected) {
        ShadowConnectivityManager manager = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Wi-Fi is always registered as disconnected. The active network is a mobile one whose
        // connected state follows the argument.
        manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        manager.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", connected));
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        // The arguments are the detailed state, the network type, subtype 0, available, and
        // whether the network is connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds of wall-clock time and fails the test with the given
        // description.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already queued on the main looper, so callbacks posted by worker
            // threads take effect before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the activity has started another one, and returns its intent. */
    protected static Intent waitForStarted(Activity activity) {
        // peekNextStartedActivity leaves the intent in place for the get call below. That call
        // removes it, so a later wait sees only newer screens.
        waitFor("a new screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the started screen from its intent, as Android would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        // Fails when the intent names a different activity, so a test cannot quietly build the
        // wrong screen.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        // setup takes the activity through create, start, post-create, resume and visible, as a
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        // Opens a screen directly, with a plain intent that carries no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view to click", view);
        view.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the picker the screen has just opened with a small JPEG of one colour, and returns the picker. */
    protected static Intent pickPicture(Activity activity, int color) throws Exception {
        // Takes the picker intent the screen just started. The same intent is passed to
        // receiveResult so the result matches that request.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File jpeg = File.createTempFile("pick", ".jpg");
        // A 90 by 60 ARGB bitmap is filled with the one colour and written to a temporary file as
        // a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with the file's URI as data, as a gallery pick would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        return picker;
    }

    protected static String unique(String name) {
        return name + (++counter) + "@example.com";
    }

    protected static String date(int daysFromToday) {
        // Formats as four-digit year, two-digit month and two-digit day separated by slashes;
        // negative offsets give past days.
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    /** Stores a signed-in user as the app's sign-up and login do. */
    protected static void signIn(int userId, String email, String userType) {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.userLogIn(email);
        prefs.userID("" + userId);
        prefs.userType(userType);
    }

    /** A JSON call straight to the backend, for a test's own set-up. */
    protected static JSONObject api(String path, String... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        // Reads the arguments as key and value pairs. An odd count throws when the loop reaches
        // the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return post(path, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static int influencer(String email) throws Exception {
        JSONObject reply = api("/api/signup", "Email", email, "Password", "secret1", "FirstName", "Asha",
                "LastName", "Rao", "About", "I review food", "Gender", "Female", "PhoneNumber", "9876543210",
                "Category", "Food,Travel", "City", "Pune", "UserType", "0");
        // Returns the Id of the first object in the reply's ReturnData array; a reply without it
        // throws a JSONException.
        return reply.getJSONArray("ReturnData").getJSONObject(0).getInt("Id");
    }

    protected static int brand(String email) throws Exception {
        JSONObject reply = api("/api/signup", "Email", email, "Password", "secret1", "BrandName", "Spice Co",
                "ContactPerson", "Ravi", "ContactPersonPhone", "9876543210", "Website", "http://spice.example",
                "UserType", "1");
        return reply.getJSONArray("ReturnData").getJSONObject(0).getInt("Id");
    }

    /** A brand's campaign as the brand's upload form sends it, approved by the operator. */
    protected static int campaign(int brandId, String title, int startDay, int endDay) throws Exception {
        // Builds the multipart body by hand: one part per text field, two file parts, and then the
        // closing boundary.
        String boundary = "testboundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] fields = {{"Title", title}, {"Description", "Cook with our spices"},
                {"StartDate", date(startDay)}, {"EndDate", date(endDay)}, {"RequiredInfluencers", "3"},
                {"Category", "Food"}, {"ComapnyName", "Spice Co"}, {"AboutCompany", "Spices"},
                {"WebLink", "http://spice.example"}, {"Uid", "" + brandId}};
        for (String[] field : fields) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                    + "\"\r\n\r\n" + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (String file : new String[] {"CompanyLogo", "CampaignImage"}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file
                    + "\"; filename=\"" + file + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // Each file part carries just three bytes, not a real image.
            body.write(new byte[] {1, 2, 3});
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The final boundary has two trailing dashes, which end the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        post("/brand/campaign/submit", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        // Finds the new campaign on the server by its title, approves it there, and returns its
        // id.
        int id = server.campaignByTitle(title).id;
        server.approveCampaign(id);
        return id;
    }

    private static JSONObject post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection connection =
                (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // HttpURLConnection throws an IOException here for an error status, so a refused set-up
        // call fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
