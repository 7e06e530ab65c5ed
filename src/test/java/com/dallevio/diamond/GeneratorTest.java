/*
 * Tests the generator screen, reached through the action_generator menu item, end to end under
 * Robolectric. A request is a username typed into edt_name and sent with the hack button. The
 * tests check that the request is kept in preferences under "ok", "hack" and "time", and how that
 * saved time steers a later opening. A request under 32 hours old shows as still calculating,
 * while an older one brings up an error dialog whose buttons clear it. The empty-username toast
 * and the offline warning are covered too.
 */
package com.dallevio.diamond;

import static com.dallevio.diamond.Guide.launch;
import static com.dallevio.diamond.Guide.menu;
import static com.dallevio.diamond.Guide.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevio.diamond.activity.MainActivity;
import com.dallevio.diamond.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    /**
     * One hour in milliseconds, 3,600,000, to compare with System.currentTimeMillis.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /**
     * The test's application, whose preferences and started activities the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity openGenerator() {
        MainActivity activity = launch();
        menu(activity, R.id.action_generator);
        return activity;
    }

    private static String status(MainActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_status);
    }

    /**
     * Sets the name, clicks the button and runs the queued main-looper work, so the status and
     * dialog are up before the asserts.
     */
    private static void generate(MainActivity activity, String username) {
        ((EditText) activity.findViewById(R.id.edt_name)).setText(username);
        activity.findViewById(R.id.hack).performClick();
        Guide.idle();
    }

    private static View dialog() {
        // Always the most recent dialog, so after a second generate this is the new one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private void saveRequest(long age) {
        // Back-dates the request by age: for example, 31 * HOUR stores now minus 111,600,000.
        PreferenceUtils.putLong(app, "time", System.currentTimeMillis() - age);
        PreferenceUtils.putBoolean(app, "ok", true);
        PreferenceUtils.putString(app, "hack", "Steve");
    }

    @Test
    public void generateSavesTheRequestAndOpensTheWaitDialog() {
        MainActivity activity = openGenerator();
        generate(activity, "Steve");
        assertEquals("Calculating", status(activity));
        assertTrue(PreferenceUtils.getBoolean(app, "ok"));
        assertEquals("Steve", PreferenceUtils.getString(app, "hack"));
        // The saved time must be a real timestamp close to now, not the default 0.
        assertTrue(System.currentTimeMillis() - PreferenceUtils.getLong(app, "time") < HOUR);
        assertEquals("Please wait for results after 24 hours", text(dialog(), R.id.txtMessage));

        dialog().findViewById(R.id.btnRate).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The rate button must also start the store listing for the app's package.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.dallevio.diamond", store.getDataString());
    }

    @Test
    public void waitDialogCancelsAndHidesItsFirstRowOnceClicked() {
        MainActivity activity = openGenerator();
        generate(activity, "Steve");
        // Once row re1 has been clicked, a later wait dialog keeps it hidden, so that click
        // outlives the closed dialog.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.re1).getVisibility());
        dialog().findViewById(R.id.re1).performClick();
        dialog().findViewById(R.id.btnrateCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        generate(activity, "Steve");
        assertEquals(View.GONE, dialog().findViewById(R.id.re1).getVisibility());
    }

    @Test
    public void emptyUsernameShowsToastAndSavesNothing() {
        MainActivity activity = openGenerator();
        generate(activity, "");
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceUtils.getBoolean(app, "ok"));
        // time stays at PreferenceUtils' default of 0, meaning nothing was saved.
        assertEquals(0, PreferenceUtils.getLong(app, "time"));
    }

    @Test
    public void offlineShowsRedWarning() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen opens offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = openGenerator();
        assertEquals("Please turn on the network connection", status(activity));
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(ContextCompat.getColor(app, R.color.red), status.getCurrentTextColor());
    }

    @Test
    public void reopenedWithin32HoursShowsTheSavedRequest() {
        // 31 hours is inside the 32-hour window the test names.
        saveRequest(31 * HOUR);
        MainActivity activity = openGenerator();
        assertEquals("Calculating", status(activity));
        assertEquals("Steve", text(activity.getWindow().getDecorView(), R.id.edt_name));
    }

    @Test
    public void after32HoursErrorDialogButtonsClearTheRequest() {
        // Both buttons are checked in turn. The request is saved again each time because the
        // previous click cleared it.
        for (int button : new int[]{R.id.btnOk, R.id.btnhuy}) {
            // 33 hours lies past the window, so opening shows the error dialog.
            saveRequest(33 * HOUR);
            openGenerator();
            assertEquals("Error. There are too many connections to the server. Please retry!",
                    text(dialog(), R.id.hacktv));
            dialog().findViewById(button).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(PreferenceUtils.getBoolean(app, "ok"));
            assertEquals("", PreferenceUtils.getString(app, "hack"));
        }
    }
}
