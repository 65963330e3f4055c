// Stand-in for the device's network stats and policy services (hidden INetworkStatsService with
// its INetworkStatsSession, and INetworkPolicyManager), which the host has none of. It answers
// mobile usage per uid and in total from what the start or a test sets, and keeps uid policies.
// start.DeviceNetworkInstaller registers it as the "netstats" and "netpolicy" services.
package standin;

import android.net.INetworkPolicyManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;

import java.util.Map;
import java.util.TreeMap;

public class DeviceNetwork {
    private static final long HOUR = 60L * 60 * 1000;

    private final Map<Integer, Long> appUsage = new TreeMap<>();
    private final Map<Integer, Integer> uidPolicies = new TreeMap<>();
    private long totalUsage;
    private long periodStart = -1;
    private long periodEnd = -1;
    private NetworkPolicy[] networkPolicies = new NetworkPolicy[0];

    public final INetworkStatsService stats = new Stats();
    public final INetworkStatsSession session = new Session();
    public final INetworkPolicyManager policy = new Policy();

    /** Public, as the app looks up openSessionForUsageStats on the service's class. */
    public class Stats extends INetworkStatsService.Default {
        @Override
        public INetworkStatsSession openSession() {
            return session;
        }

        @Override
        public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
            return session;
        }
    }

    public class Session extends INetworkStatsSession.Default {
        @Override
        public NetworkStatsHistory getHistoryForNetwork(NetworkTemplate template, int fields) {
            return history(totalUsage);
        }

        /** Set 0 (default) carries the uid's usage, set 1 (foreground) none. */
        @Override
        public NetworkStatsHistory getHistoryForUid(NetworkTemplate template, int uid, int set,
                int tag, int fields) {
            Long bytes = appUsage.get(uid);
            return history(set == 0 && bytes != null ? bytes : 0);
        }
    }

    public class Policy extends INetworkPolicyManager.Default {
        @Override
        public void setUidPolicy(int uid, int policy) {
            synchronized (DeviceNetwork.this) {
                uidPolicies.put(uid, policy);
            }
        }

        @Override
        public int getUidPolicy(int uid) {
            synchronized (DeviceNetwork.this) {
                return uidPolicies.getOrDefault(uid, 0);
            }
        }

        @Override
        public int[] getUidsWithPolicy(int policy) {
            return uidsWithPolicy(policy);
        }

        @Override
        public NetworkPolicy[] getNetworkPolicies(String callingPackage) {
            return networkPolicies;
        }

        @Override
        public void setNetworkPolicies(NetworkPolicy[] policies) {
            networkPolicies = policies;
        }
    }

    /** Mobile bytes the uid used in the period. */
    public DeviceNetwork setAppUsage(int uid, long bytes) {
        appUsage.put(uid, bytes);
        return this;
    }

    /** Mobile bytes the whole device used in the period. */
    public DeviceNetwork setTotalUsage(long bytes) {
        totalUsage = bytes;
        return this;
    }

    /**
     * The period the usage falls in (ms). Unset, it is the hour on each side of the moment of
     * the query, so it always lies in the current data cycle.
     */
    public DeviceNetwork setPeriod(long start, long end) {
        periodStart = start;
        periodEnd = end;
        return this;
    }

    /** The uids that now have the given policy (e.g. POLICY_REJECT_METERED_BACKGROUND). */
    public synchronized int[] uidsWithPolicy(int policyFlag) {
        return uidPolicies.entrySet().stream().filter(e -> (e.getValue() & policyFlag) != 0)
                .mapToInt(Map.Entry::getKey).toArray();
    }

    private NetworkStatsHistory history(long bytes) {
        long start = periodStart, end = periodEnd;
        if (start < 0 || end <= start) {
            start = System.currentTimeMillis() - HOUR;
            end = start + 2 * HOUR;
        }
        return new NetworkStatsHistory.Builder(end - start, 1)
                .addEntry(new NetworkStatsHistory.Entry(start, 0, bytes, 0, 0, 0, 0)).build();
    }
}
