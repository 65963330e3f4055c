/*
 * Checks that NetworkUtils and DataUsageWrapper take data usage and the billing cycle from the
 * host network services, which DeviceNetworkInstaller installs again before each test. The
 * returned net lets each test set total and per-uid usage and the period that usage falls in.
 */
package com.samsung.android.smcore;

import android.app.Application;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;

import com.samsung.android.uds.ui.uds.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

import standin.DeviceNetwork;
import start.DeviceNetworkInstaller;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataUsageWrapperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceNetwork net;

    @Before
    public void setUp() {
        net = DeviceNetworkInstaller.install();
    }

    @Test
    public void usageComesFromTheStatsServicePerUidAndInTotal() {
        // The setters return net, so they chain. uid 10102 has no usage set and reads as 0.
        net.setTotalUsage(8_000_000).setAppUsage(10101, 1_500_000);
        assertEquals(8_000_000, NetworkUtils.getTotalUsageData(app));
        assertEquals(1_500_000, NetworkUtils.getDataUsedByUID(app, 10101));
        assertEquals(0, NetworkUtils.getDataUsedByUID(app, 10102));
    }

    @Test
    public void totalCountsOnlyTheCurrentCycle() {
        // The usage period ends two days before the current cycle starts, so none of the 8,000,000
        // stored bytes counts toward the total.
        long cycleStart = NetworkUtils.getCurrentDataCycleStartDate(app).getTimeInMillis();
        long day = 24L * 60 * 60 * 1000;
        net.setTotalUsage(8_000_000).setPeriod(cycleStart - 3 * day, cycleStart - 2 * day);
        assertEquals(0, NetworkUtils.getTotalUsageData(app));
    }

    @Test
    public void storedPolicyGivesTheCycleDay() {
        // A mobile policy for the installer's subscriber with cycle day 15 in the default time
        // zone; -1 is passed for the warning, the limit and both snooze times, and metered and
        // inferred are both true.
        NetworkTemplate template = NetworkTemplate.buildTemplateMobileAll(DeviceNetworkInstaller.SUBSCRIBER_ID);
        NetworkPolicyManager.from(app).setNetworkPolicies(new NetworkPolicy[]{new NetworkPolicy(template, 15,
                TimeZone.getDefault().getID(), -1, -1, -1, -1, true, true)});

        DataUsageWrapper wrapper = DataUsageWrapper.getInstance(app);
        // updateDataUsage reads the stored policy for that subscriber. The wrapper then reports
        // day 15, and NetworkUtils starts the current cycle on the 15th of the month.
        wrapper.updateDataUsage(DeviceNetworkInstaller.SUBSCRIBER_ID);
        assertEquals(15, wrapper.getCycleDay());
        assertEquals(15, NetworkUtils.getCurrentDataCycleStartDate(app).get(Calendar.DAY_OF_MONTH));
    }
}
