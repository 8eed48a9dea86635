/*
 * Robolectric tests for the rating prompt on the main screen. The prompt depends on the package's
 * first-install time and on how many times the app has been launched. Each launch builds
 * GameActivity through create() alone, with no server running, and the tests read the latest
 * dialog from the shadow. One test backdates the install by 31 days, sees no dialog in 19
 * launches, and accepts it on the 20th. The other backdates by 29 days and sees no dialog in 20
 * launches.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The rating dialog: due 30 days after install, on the 20th launch. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private static void installedDaysAgo(int days) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Edits the installed package's record in place, so the app reads the backdated install
        // time.
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }

    private static GameActivity launch() {
        // The prompt is decided in onCreate, so the activity is never started or resumed.
        return Robolectric.buildActivity(GameActivity.class).create().get();
    }

    @Test
    public void showsOnTheTwentiethLaunchAndYesOpensTheStore() {
        installedDaysAgo(31);
        // Runs i from 1 to 19, so this is 19 launches, one short of the prompt.
        for (int i = 1; i < 20; i++) {
            launch();
        }
        assertNull(ShadowAlertDialog.getLatestDialog());

        launch();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the handling the button click posted before the started activity and toast are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.mirator.virat", store.getDataString());
        assertEquals("Thank you for rating the application.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notDueBeforeThirtyDays() {
        installedDaysAgo(29);
        // Twenty launches, the same count that shows the prompt at 31 days, so only the install
        // age differs.
        for (int i = 0; i < 20; i++) {
            launch();
        }
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
