/*
 * Checks the older About screen's version check against the local update server, using Wait.until
 * to wait for the instruction text set when the background check ends. One test finds a newer
 * version and follows the update button to the store's main screen. The other starts with an
 * unreachable address, then installs a server and retries. tearDown stops any server and clears
 * the address property.
 */
package com.samsung.android.uds.ui.uds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.uds.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StoreUpdateServer;
import start.Wait;
import start.UpdateServerInstaller;

/** The older About screen, opened by its explicit intent, checks against the store's stub server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutUDSActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UpdateServerInstaller.uninstall();
    }

    private static void waitForText(TextView view, String text) throws InterruptedException {
        // The view's text is compared on every poll, and the wait fails after 15 seconds.
        Wait.until(() -> text.contentEquals(view.getText()), 15000);
    }

    @Test
    public void newerVersionOnTheServerOffersUpdateWhichOpensTheStore() throws Exception {
        StoreUpdateServer server = UpdateServerInstaller.install(2, "2.0");
        // the store app, so that its main screen resolves
        ComponentName storeMain = new ComponentName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(storeMain);

        AboutUDSActivity about = Robolectric.buildActivity(AboutUDSActivity.class, new Intent(app, AboutUDSActivity.class)).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.notice_title)).getText().toString());
        // The server's newest code 2 is above the installed 1, so the page shows the new-version
        // text, shows the update button and hides retry, after exactly one request.
        waitForText(about.findViewById(R.id.notice_instruction), app.getString(R.string.about_new_version_exist));
        assertEquals(View.VISIBLE, about.redirectButton.getVisibility());
        assertEquals(app.getString(R.string.about_update), about.redirectButton.getText().toString());
        assertEquals(View.GONE, about.retryButton.getVisibility());
        assertEquals(1, server.requests().size());

        about.redirectButton.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The click starts the store's main screen, registered above, with the app's package in
        // the GUID extra.
        assertEquals(storeMain, store.getComponent());
        assertEquals("com.samsung.android.uds", store.getStringExtra("GUID"));
    }

    @Test
    public void unreachableServerOffersRetryWhichChecksAgain() throws Exception {
        // Nothing listens on port 1, so the check fails: the page shows the network error text and
        // the retry button and hides the update button.
        System.setProperty(UpdateServerInstaller.SETTING, "http://127.0.0.1:1/stub/stubUpdateCheck.as");
        AboutUDSActivity about = Robolectric.buildActivity(AboutUDSActivity.class, new Intent(app, AboutUDSActivity.class)).setup().get();
        TextView instruction = about.findViewById(R.id.notice_instruction);
        waitForText(instruction, app.getString(R.string.about_network_err_phone));
        assertEquals(View.VISIBLE, about.retryButton.getVisibility());
        assertEquals(View.GONE, about.redirectButton.getVisibility());

        // The server is installed only after the failure. The retry reaches it with exactly one
        // request and ends on the already-installed text, since code 1 equals the installed
        // version.
        StoreUpdateServer server = UpdateServerInstaller.install(1, "1.0");
        about.retryButton.performClick();
        waitForText(instruction, app.getString(R.string.about_already_installed));
        assertEquals(View.GONE, about.retryButton.getVisibility());
        assertEquals(1, server.requests().size());
    }
}
