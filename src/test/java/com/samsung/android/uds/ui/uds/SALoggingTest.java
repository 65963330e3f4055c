package com.samsung.android.uds.ui.uds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import start.AnalyticsInstaller;
import start.ModesAppInstaller;

@RunWith(RobolectricTestRunner.class)
public class SALoggingTest {
    @After
    public void tearDown() {
        AnalyticsInstaller.uninstall();
    }

    /** The dashboard's Up action logs its event, which reaches the diagnostics agent with its ids. */
    @Test
    public void dashboardUpEventReachesDiagnosticsAgent() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install();
        ModesAppInstaller.install(); // registered after the agent, as a test may do
        UDSActivity activity = Robolectric.buildActivity(UDSActivity.class, new Intent()).setup().get();

        shadowOf(activity).clickMenuItem(android.R.id.home);
        AnalyticsInstaller.settle();

        assertEquals(1, hosts.agent.records.size());
        Map<String, String> fields = hosts.agent.records.get(0).fields();
        assertEquals("ev", fields.get("t"));
        assertEquals(SALogging.SID_UDS_DASHBOARD_SCREEN, fields.get("pn"));
        assertEquals(SALogging.EID_UDS_DASHBOARD_BACK_BUTTON_CLICKED, fields.get("en"));
        assertEquals("uix", hosts.agent.records.get(0).logType);
        assertTrue(hosts.server.records.isEmpty());
    }

    @Test
    public void eventWithEmptyIdsIsNotSent() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install();

        SALogging.sendSAEventLog(SALogging.SID_UDS_EULA_SCREEN, "");
        SALogging.sendSAEventLog(null, SALogging.EID_UDS_EULA_SCREEN_AGREE_CLICKED);
        AnalyticsInstaller.settle();

        assertTrue(hosts.agent.records.isEmpty());
    }

    @Test
    public void eventPrefLogSendsEventThenRegistersPreference() {
        AnalyticsInstaller hosts = AnalyticsInstaller.install();

        SALogging.sendSAEventPrefLog(SALogging.SID_UDS_EULA_DIALOG_SCREEN, SALogging.EID_UDS_EULA_DIALOG_ALWAYS_TURN_ON_CHECKED, "always_on", true);
        AnalyticsInstaller.settle();

        assertEquals(2, hosts.agent.records.size());
        Map<String, String> event = hosts.agent.records.get(0).fields();
        assertEquals(SALogging.EID_UDS_EULA_DIALOG_ALWAYS_TURN_ON_CHECKED, event.get("en"));
        assertEquals("1", event.get("ev"));
        Map<String, String> setting = hosts.agent.records.get(1).fields();
        assertEquals("st", setting.get("t"));
        assertEquals("always_on\u0005ON", setting.get("sti"));
    }
}
