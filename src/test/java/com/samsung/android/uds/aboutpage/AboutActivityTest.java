/*
 * Opens AboutActivity with the explicit intent the settings entry uses and checks its version
 * check against a local update server. UpdateServerInstaller starts that server and points the app
 * at it through a system property. The check runs off the main thread, so waitForStatus polls with
 * Wait.until, idling the main looper, until the status is shown, the loading bar is gone and the
 * text matches. A stored result lets a visit within a day reuse the answer, so setUp drops the
 * preferences holder and some tests count server requests. tearDown stops the server and clears
 * the property.
 */
package com.samsung.android.uds.aboutpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import app.resources.StringIds;
import app.resources.ViewIds;
import standin.StoreUpdateServer;
import start.Wait;
import start.UpdateServerInstaller;
import uds.util.AnalyticsTask;

/** The About screen, opened by the intent of the settings' About entry, with the store's stub server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreUpdateServer server;

    @Before
    public void setUp() {
        // the app's preferences holder is a process-wide singleton: each test's application gets its own
        AnalyticsTask.instance = null;
    }

    @After
    public void tearDown() {
        UpdateServerInstaller.uninstall();
    }

    /** As the settings screen's about_uds preference starts it. */
    private AboutActivity open() {
        Intent intent = new Intent().setClassName("com.samsung.android.uds", "com.samsung.android.uds.aboutpage.AboutActivity");
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class, intent);
        // setup takes the activity through create, start and resume, which starts the version
        // check.
        return controller.setup().get();
    }

    private void waitForStatus(AboutActivity about, int stringId) throws InterruptedException {
        String expected = app.getString(stringId);
        // All three conditions must hold at once, because the status text alone may be set while
        // loading is still shown. After 15 seconds the wait fails with "timed out".
        Wait.until(() -> about.versionStatusView.getVisibility() == View.VISIBLE
                && about.versionLoadingBar.getVisibility() == View.GONE
                && expected.contentEquals(about.versionStatusView.getText()), 15000);
    }

    @Test
    public void upToDateVersionShowsLatestVersion() throws Exception {
        // A newest code of 1 equals the installed code, so the status is latest version and the
        // update button stays gone.
        server = UpdateServerInstaller.install(1, "1.0");
        AboutActivity about = open();
        waitForStatus(about, StringIds.guide_latest_version);
        assertEquals(View.GONE, about.updateButton.getVisibility());
        assertEquals("Version 1.0", ((android.widget.TextView) about.findViewById(ViewIds.about_app_version)).getText().toString());
        // The first request's query carries the app id and the installed version code 1.
        String query = server.requests().get(0);
        assertTrue(query, query.contains("appId=com.samsung.android.uds") && query.contains("versionCode=1"));
    }

    @Test
    public void newerVersionShowsUpdateWhichOpensTheStoreLink() throws Exception {
        // A newest code of 2 is above the installed 1, so the page offers an update.
        server = UpdateServerInstaller.install(2, "2.0");
        AboutActivity about = open();
        waitForStatus(about, StringIds.guide_update_available);
        assertEquals(View.VISIBLE, about.updateButton.getVisibility());
        assertEquals(app.getString(StringIds.device_security_update), about.updateButton.getText().toString());

        about.updateButton.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("samsungapps://ProductDetail/com.samsung.android.uds/?STUB=true", store.getDataString());
    }

    @Test
    public void noNetworkShowsRetryAndRetryChecksAgain() throws Exception {
        server = UpdateServerInstaller.install(1, "1.0");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is saved for later. With no active network the page shows the
        // offline text and a retry button and sends no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        AboutActivity about = open();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(StringIds.about_network_unconnected_phone), about.versionStatusView.getText().toString());
        assertEquals(View.VISIBLE, about.updateButton.getVisibility());
        assertEquals(app.getString(StringIds.about_network_retry), about.updateButton.getText().toString());
        assertEquals(0, server.requests().size());

        // The network is restored before the click, so the retry check goes through and makes
        // exactly one request.
        shadowOf(cm).setActiveNetworkInfo(network);
        about.updateButton.performClick();
        waitForStatus(about, StringIds.guide_latest_version);
        assertEquals(1, server.requests().size());
    }

    @Test
    public void licencesPageShowsTheAsset() throws Exception {
        server = UpdateServerInstaller.install(1, "1.0");
        AboutActivity about = open();
        waitForStatus(about, StringIds.guide_latest_version); // its check ends here, not in the next test
        about.openSourceLicenseButton.performClick();
        // The licences button starts AboutOpenSourceActivity, and the captured intent is reused to
        // build that activity.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutOpenSourceActivity.class.getName(), next.getComponent().getClassName());

        AboutOpenSourceActivity licences = Robolectric.buildActivity(AboutOpenSourceActivity.class, next).setup().get();
        String text = licences.licenseTextView.getText().toString();
        // The licence text starts with its heading line followed by a newline.
        assertTrue(text, text.startsWith("Open source licences\n"));
        assertTrue(text, text.contains("Licensed under the Apache License, Version 2.0"));
    }

    @Test
    public void appInfoOpensTheAppDetails() throws Exception {
        server = UpdateServerInstaller.install(1, "1.0");
        AboutActivity about = open();
        waitForStatus(about, StringIds.guide_latest_version); // its check ends here, not in the next test
        // clickMenuItem returns true only when the options menu has this item and the activity
        // handles it.
        assertTrue(shadowOf(about).clickMenuItem(ViewIds.menu_app_info));
        Intent details = shadowOf(about).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details screen is opened with the app's package in a package: URI.
        assertEquals("package:com.samsung.android.uds", details.getDataString());
    }

    /** A check made less than a day ago is not repeated: the stored result shows without a request. */
    @Test
    public void recentResultIsReusedWithoutAnotherRequest() throws Exception {
        server = UpdateServerInstaller.install(2, "2.0");
        AboutActivity first = open();
        waitForStatus(first, StringIds.guide_update_available);

        // The second visit, within the same test and so well under a day, shows the stored update
        // status after a single idle, and the server's one request shows that no new request was
        // made.
        AboutActivity second = open();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(StringIds.guide_update_available), second.versionStatusView.getText().toString());
        assertEquals(View.VISIBLE, second.updateButton.getVisibility());
        assertEquals(1, server.requests().size());
    }

    /** A server that cannot be reached leaves the result "-1": the page shows no update, and the next visit asks again. */
    @Test
    public void failedCheckIsRetriedOnTheNextVisit() throws Exception {
        System.setProperty(UpdateServerInstaller.SETTING, "http://127.0.0.1:1/stub/stubUpdateCheck.as");
        AboutActivity first = open();
        waitForStatus(first, StringIds.guide_latest_version);
        assertEquals("-1", AnalyticsTask.getInstance(app).getAppUpdateResultCode());

        // Because the -1 result is not reused, the second visit asks again and the newly installed
        // server offers version 2.
        server = UpdateServerInstaller.install(2, "2.0");
        AboutActivity second = open();
        waitForStatus(second, StringIds.guide_update_available);
        assertEquals(1, server.requests().size());
    }
}
