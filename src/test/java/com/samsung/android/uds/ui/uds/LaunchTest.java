package com.samsung.android.uds.ui.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.resources.StringIds;
import start.StandIns;

/** Job 1's start: a fresh install asks consent, and agreeing leads on to the usage-access dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void freshInstallAsksConsentThenUsageAccess() {
        StandIns.installAll();
        StandIns.freshInstall();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        UDSActivity first = Robolectric.buildActivity(UDSActivity.class, launcher).setup().get();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(StringIds.allow_permission_title_consent), title(consent));

        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(UDSActivity.class.getName(), next.getComponent().getClassName());

        UDSActivity second = Robolectric.buildActivity(UDSActivity.class, next).setup().get();
        AlertDialog usage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(second.getString(StringIds.allow_permission_title), title(usage));
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }
}
