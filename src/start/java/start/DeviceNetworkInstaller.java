package start;

import android.app.Application;
import android.content.Context;
import android.net.INetworkPolicyManager;
import android.net.INetworkStatsService;
import android.net.NetworkPolicyManager;
import android.telephony.TelephonyManager;

import com.samsung.android.smcore.DataUsageWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceNetwork;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the device's network stats and policy stand-in (standin.DeviceNetwork).
 *
 * <pre>
 * DeviceNetwork net = DeviceNetworkInstaller.install();
 * net.setAppUsage(uid, bytes).setTotalUsage(bytes);   // mobile usage this period
 * net.setPeriod(startMs, endMs);                      // optional; default: around "now"
 * net.uidsWithPolicy(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND);
 * </pre>
 *
 * install() registers the stand-in as the "netstats" and "netpolicy" binder services, points the
 * application's NetworkPolicyManager at it, gives the SIM a subscriber id (the stats template needs
 * one) and drops the DataUsageWrapper singleton so that it is rebuilt on the new services. Call it
 * at the start of each test (or of the start), before the app reads usage.
 */
public class DeviceNetworkInstaller {
    public static final String SUBSCRIBER_ID = "001010123456789";

    public static DeviceNetwork install() {
        DeviceNetwork net = new DeviceNetwork();
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE,
                INetworkStatsService.class, net.stats);
        ShadowServiceManager.addBinderService(Context.NETWORK_POLICY_SERVICE,
                INetworkPolicyManager.class, net.policy);
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(NetworkPolicyManager.from(app), "mService", net.policy);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(SUBSCRIBER_ID);
        ReflectionHelpers.setStaticField(DataUsageWrapper.class, "sDataUsageWrapper", null);
        return net;
    }
}
