/*
 * Reads mobile data usage, billing-cycle bounds and limit settings for one subscriber from the
 * platform network statistics and policy services, and sets per-app background data policy.
 * updateDataUsage must run first, because it builds the mobile template and picks the stored or a
 * default policy that the usage, cycle and limit getters read. Before it runs, those getters
 * return fallback values. Each usage query opens a fresh stats session into mStatsSession, and
 * cycle boundaries come from a reflective call to NetworkPolicyManager.cycleIterator. One shared
 * instance is kept, together with a static listener that is told the window getTotalUsedBytes_O_OS
 * sums over.
 */
package com.samsung.android.smcore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Pair;
import android.util.secutil.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;

public class DataUsageWrapper {
    /**
     * Also reused wherever the code needs a plain 0 or 1, such as stats set values and the flags
     * of getApplicationInfo, not only as slot indexes.
     */
    private static final int SLOT_1 = 0;
    private static final int SLOT_2 = 1;
    private static String TAG = "com.samsung.android.smcore.DataUsageWrapper";
    private static DataUsageWrapper sDataUsageWrapper = null;
    private String mActiveSubscriberId = null;
    private Context mContext = null;
    /**
     * Cached result that isLimitSet writes and isSimAbsent clears when no SIM is found.
     */
    private boolean mIsLimitSet = false;
    private NetworkStatsHistory mNetWorkHistory = null;
    private NetworkTemplate mNetWorkTemplate = null;
    private NetworkPolicy mNetworkPolicy = null;
    private NetworkPolicyManager mPolicyManager = null;
    /**
     * Snapshot of all platform policies, refilled by readPolicy on each updateDataUsage.
     */
    private ArrayList<NetworkPolicy> mPolicies = new ArrayList<>();
    private int mSimState = 1; // SIM_STATE_ABSENT
    private INetworkStatsService mStatsService = null;
    /**
     * Reassigned by each usage query, so it holds the session of the most recent one.
     */
    private INetworkStatsSession mStatsSession = null;
    private TelephonyManager mTelManager = null;
    /**
     * Static, and set only when the shared instance is first created.
     */
    private static OnFormatterListener listener;

    public static class DataCycleInfo {
        public long endDate;
        public String period;
        public long startDate;
    }

    public interface OnFormatterListener {
        void onFormat(long start, long end);
    }

    public static DataUsageWrapper getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * Returns null for a null context even if an instance already exists. Once the instance is
     * created, later calls ignore both the context and the listener, so a listener passed after
     * the first call is never stored.
     */
    public static DataUsageWrapper getInstance(Context context,
            OnFormatterListener onFormatterListener) {
        if (context == null) {
            return null;
        }
        if (sDataUsageWrapper == null) {
            listener = onFormatterListener;
            sDataUsageWrapper = new DataUsageWrapper(context);
        }
        return sDataUsageWrapper;
    }

    private DataUsageWrapper(Context context) {
        this.mContext = context;
        this.mTelManager = (TelephonyManager) this.mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.mStatsService = INetworkStatsService.Stub
                .asInterface(ServiceManager.getService(Context.NETWORK_STATS_SERVICE));
        this.mPolicyManager = NetworkPolicyManager.from(this.mContext);
    }

    /**
     * Starts the cycle on today's day of month in the current timezone: a call on the 17th yields
     * cycle day 17. The four -1 values leave warning bytes, limit bytes and both snooze times
     * unset, so isLimitSet reports false for this policy.
     */
    private NetworkPolicy buildDefaultPolicy(NetworkTemplate networkTemplate) {
        Log.secD(TAG, "policy is null, go to build a default policy");
        Time time = new Time();
        time.setToNow();
        return new NetworkPolicy(networkTemplate, time.monthDay, time.timezone, -1, -1, -1, -1,
                true, true);
    }

    /**
     * Walks the cycles from getCycleIterator and returns the start of the first pair whose start
     * is before currentTime. Example: pairs starting at 1000 and then 500, with currentTime 800,
     * return 500. The iterator is built from mNetworkPolicy, and policy only feeds the exception
     * message. Throws IllegalStateException when the reflective lookup failed or no start
     * qualifies.
     */
    private long computeLastCycleBoundary_O_MR(long currentTime, NetworkPolicy policy) {
        Iterator<Pair<ZonedDateTime, ZonedDateTime>> cycleIterator = getCycleIterator(mNetworkPolicy);
        while (cycleIterator != null && cycleIterator.hasNext()) {
            Pair<ZonedDateTime, ZonedDateTime> pair = cycleIterator.next();
            if (pair.first.toInstant().toEpochMilli() < currentTime) {
                return pair.first.toInstant().toEpochMilli();
            }
        }
        throw new IllegalStateException("Failed to find current cycle for " + policy + " at "
                + currentTime);
    }

    /**
     * Returns the end of the first pair the iterator yields. It throws IllegalStateException only
     * when the reflective lookup failed, while an empty iterator makes next() throw
     * NoSuchElementException.
     */
    private long computeNextCycleBoundary_O_MR(long currentTime, NetworkPolicy policy) {
        Iterator<Pair<ZonedDateTime, ZonedDateTime>> cycleIterator = getCycleIterator(mNetworkPolicy);
        if (cycleIterator != null) {
            return cycleIterator.next().second.toInstant().toEpochMilli();
        }
        throw new IllegalStateException("Failed to find current cycle for " + policy + " at "
                + currentTime);
    }

    /**
     * Looks up the static NetworkPolicyManager.cycleIterator by reflection; invoke ignores the
     * receiver for a static method, so passing the class object works. Each of the four reflection
     * failures is printed and yields null, and every caller checks for null.
     */
    private static Iterator<Pair<ZonedDateTime, ZonedDateTime>> getCycleIterator(
            NetworkPolicy policy) {
        Iterator cycleIterator = null;
        try {
            Method method = NetworkPolicyManager.class.getMethod("cycleIterator",
                    NetworkPolicy.class);
            return (Iterator) method
                    .invoke(NetworkPolicyManager.class, policy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return cycleIterator;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return cycleIterator;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return cycleIterator;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return cycleIterator;
        }
    }

    /**
     * Returns the first stored policy whose template equals the given one, or null; readPolicy
     * must have filled mPolicies first.
     */
    private NetworkPolicy getPolicy(NetworkTemplate networkTemplate) {
        Iterator<NetworkPolicy> it = this.mPolicies.iterator();
        while (it.hasNext()) {
            NetworkPolicy policy = it.next();
            if (policy.template.equals(networkTemplate)) {
                return policy;
            }
        }
        return null;
    }

    /**
     * Clears the list before refilling it, so policies from an earlier reload never survive; a
     * null array leaves the list empty.
     */
    private void readPolicy() {
        NetworkPolicy[] policies = this.mPolicyManager.getNetworkPolicies();
        this.mPolicies.clear();
        if (policies != null) {
            for (NetworkPolicy policy : policies) {
                // Clamps values below -1 to -1, the value isLimitSet treats as no limit: -5
                // becomes -1, while -1 and 0 are kept. This changes the returned policy objects
                // themselves.
                if (policy.limitBytes < -1) {
                    policy.limitBytes = -1;
                }
                if (policy.warningBytes < -1) {
                    policy.warningBytes = -1;
                }
                this.mPolicies.add(policy);
            }
        }
    }

    public String getActiveSubscriberId() {
        return this.mActiveSubscriberId;
    }

    /**
     * Sums rx and tx bytes for uid across stats sets 0 and 1, both with tag 0, over the full span
     * of the first history up to now. Returns -1 if either history is missing and 0 on a
     * RemoteException; updateDataUsage must have set mNetWorkTemplate. Example: 300 bytes from the
     * first set and 200 from the second return 500.
     */
    public long getAppUsageData(int uid, Context context) {
        long lastByte = -1;
        try {
            this.mStatsSession = this.mStatsService.openSession();
            NetworkStatsHistory defaultSetHistory = this.mStatsSession.getHistoryForUid(
                    this.mNetWorkTemplate, uid, SLOT_1, SLOT_1, 10);
            NetworkStatsHistory foregroundSetHistory = this.mStatsSession.getHistoryForUid(
                    this.mNetWorkTemplate, uid, SLOT_2, SLOT_1, 10);
            if (defaultSetHistory == null || foregroundSetHistory == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return lastByte;
            }
            long start = defaultSetHistory.getStart();
            long end = defaultSetHistory.getEnd();
            long currTime = System.currentTimeMillis();
            NetworkStatsHistory.Entry entry = defaultSetHistory.getValues(start, end, currTime,
                    null);
            // the entry is reused by the second query, so its total is taken first
            long firstTotal = entry.rxBytes + entry.txBytes;
            // Reads the second history over the first history's start and end, not over its own.
            entry = foregroundSetHistory.getValues(start, end, currTime, entry);
            return entry.rxBytes + entry.txBytes + firstTotal;
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Day of month on which the policy's cycle rule starts, or -1 when there is no policy.
     */
    public int getCycleDay() {
        if (this.mNetworkPolicy != null) {
            return this.mNetworkPolicy.cycleRule.start.getDayOfMonth();
        }
        return -1;
    }

    /**
     * Without a policy this returns 0, the unset endDate of the info object, not -1.
     */
    public long getCycleEndDay() {
        DataCycleInfo info = getDataCycleInfo();
        return info != null ? info.endDate : -1;
    }

    public long getCycleStartDay() {
        DataCycleInfo info = getDataCycleInfo();
        return info != null ? info.startDate : -1;
    }

    /**
     * Always returns an object; without a policy both dates stay 0. With a policy it uses the
     * first cycle the iterator yields. If reflection failed, it falls back to the last 28 days
     * ending now: now at 3,000,000,000 ms gives a start of 580,800,000 ms.
     */
    public DataCycleInfo getDataCycleInfo() {
        DataCycleInfo dataCycleInfo = new DataCycleInfo();
        if (this.mNetworkPolicy != null) {
            long endDate = System.currentTimeMillis();
            long startDate = endDate - 1000L * 60 * 60 * 24 * 28;
            Pair<ZonedDateTime, ZonedDateTime> cycle;
            Iterator<Pair<ZonedDateTime, ZonedDateTime>> cycleIterator = getCycleIterator(mNetworkPolicy);
            if (cycleIterator != null) {
                // An empty iterator throws NoSuchElementException here.
                cycle = cycleIterator.next();
            } else {
                cycle = null;
            }
            if (cycle != null) {
                startDate = cycle.first.toInstant().toEpochMilli();
                endDate = cycle.second.toInstant().toEpochMilli();
            }
            dataCycleInfo.endDate = endDate;
            dataCycleInfo.startDate = startDate;
        }
        return dataCycleInfo;
    }

    /**
     * -1 means no limit, both as the policy value and as the fallback here.
     */
    public long getLimitBytes() {
        if (this.mNetworkPolicy != null) {
            return this.mNetworkPolicy.limitBytes;
        }
        return -1;
    }

    /**
     * Opens a new session, stores the whole mobile history in mNetWorkHistory and returns its
     * start. Returns -1 when the history is null, and 0 when any exception occurs, since startTime
     * keeps its initial value.
     */
    public long getStartTime() {
        long startTime = 0;

        try {
            this.mStatsSession = this.mStatsService.openSession();
            this.mNetWorkHistory = this.mStatsSession.getHistoryForNetwork(this.mNetWorkTemplate,
                    10);
            if (this.mNetWorkHistory == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            } else {
                startTime = this.mNetWorkHistory.getStart();
            }
        } catch (Exception e) {
            Log.secD(TAG, "fail to get Start Time");
            e.printStackTrace();
        }
        Log.secD(TAG, "getStartTime: " + startTime);
        return startTime;
    }

    public long getTotalUsedBytes() {
        return 0;
    }

    /**
     * Opens a usage-stats session by reflection for currentPackage, then sums rx and tx bytes over
     * the current billing cycle when a policy is set, or over the whole history otherwise. Returns
     * -1 on a missing session or history and 0 on a RemoteException; an IllegalStateException from
     * the cycle helpers is not caught here.
     */
    public long getTotalUsedBytes_O_OS(String currentPackage) {
        long totalBytes = 0;
        try {
            try {
                Method method = this.mStatsService.getClass().getMethod(
                        "openSessionForUsageStats", int.class, String.class);
                this.mStatsSession = (INetworkStatsSession) method.invoke(this.mStatsService,
                        1, currentPackage);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            // mStatsSession is not reset before the reflective call, so after a failed lookup this
            // check sees the session left by an earlier query.
            if (this.mStatsSession == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }

            this.mNetWorkHistory = this.mStatsSession.getHistoryForNetwork(this.mNetWorkTemplate,
                    10);
            if (this.mNetWorkHistory == null) {
                Log.secD(TAG, "fail to get data used bytes");
                return -1;
            }
            long start = this.mNetWorkHistory.getStart();
            long end = this.mNetWorkHistory.getEnd();
            long time = System.currentTimeMillis();
            long historyStart = this.mNetWorkHistory.getStart();
            long historyEnd = this.mNetWorkHistory.getEnd();
            // A Long.MAX_VALUE start and a Long.MIN_VALUE end are replaced by now and now + 1,
            // giving a one-millisecond span so that the cycle lookup gets a real time.
            if (historyStart == Long.MAX_VALUE) {
                historyStart = time;
            }

            if (historyEnd == Long.MIN_VALUE) {
                historyEnd = time + 1;
            }

            long currentCycle = end;
            long currentCycleStart = start;
            // With a policy, the window ends at the first cycle end and starts at the last cycle
            // start before that end. If that end is not after historyStart, the end falls back to
            // the history end while the start stays at the history start. Example: a history of
            // 100 to 900 and a cycle of 400 to 1000 give the window 400 to 1000.
            if (this.mNetworkPolicy != null) {
                currentCycle = computeNextCycleBoundary_O_MR(historyEnd, this.mNetworkPolicy);
                if (currentCycle > historyStart) {
                    currentCycleStart = computeLastCycleBoundary_O_MR(currentCycle,
                            this.mNetworkPolicy);
                } else {
                    currentCycle = end;
                }
            }
            // Tells the listener which window was chosen before the bytes are summed.
            if (listener != null) {
                listener.onFormat(currentCycleStart, currentCycle);
            }
            NetworkStatsHistory.Entry entry = this.mNetWorkHistory.getValues(currentCycleStart,
                    currentCycle, time, null);
            totalBytes = entry.rxBytes + entry.txBytes;
        } catch (RemoteException e) {
            Log.secD(TAG, "fail to get data used bytes");
            e.printStackTrace();
        }

        return totalBytes;
    }

    /**
     * Returns 0, not -1, when no policy is set.
     */
    public long getWarningBytes() {
        if (this.mNetworkPolicy != null) {
            return this.mNetworkPolicy.warningBytes;
        }
        return SLOT_1;
    }

    /**
     * True unless the limit is -1, so it is false before updateDataUsage and for the default
     * policy.
     */
    public boolean isLimitSet() {
        this.mIsLimitSet = true;
        if (getLimitBytes() == -1) {
            this.mIsLimitSet = false;
        }
        return this.mIsLimitSet;
    }

    /**
     * On multi-SIM devices, slot 1 is read only when slot 0 is absent, so the result is absent
     * only if both slots are. Example: slot 0 absent and slot 1 ready gives false. Reporting
     * absence also clears mIsLimitSet.
     */
    public boolean isSimAbsent() {
        if (!isSupportMultiSIM()) {
            this.mSimState = this.mTelManager.getSimState();
        } else {
            this.mSimState = this.mTelManager.getSimState(SLOT_1);
            if (this.mSimState == 1) {
                this.mSimState = this.mTelManager.getSimState(SLOT_2);
            }
        }
        if (this.mSimState == 1) {
            this.mIsLimitSet = false;
            return true;
        }
        return false;
    }

    /**
     * True for two or more phone slots: a count of 2 gives true and 1 gives false. The manager is
     * fetched again if it is null.
     */
    public boolean isSupportMultiSIM() {
        if (this.mTelManager == null) {
            this.mTelManager = TelephonyManager.from(this.mContext);
        }
        if (this.mTelManager.getPhoneCount() > SLOT_2) {
            return true;
        }
        return false;
    }

    public void setActiveSubscriberId(String activeSubscriberId) {
        this.mActiveSubscriberId = activeSubscriberId;
    }

    /**
     * Looks up the package's uid and sets its whole uid policy, replacing any other policy bits:
     * reject metered background data when enabled, none otherwise. Any failure, including an
     * unknown package, is logged and ignored.
     */
    public void setDataBackgroundPolicy(Context context, boolean enabled, String currentPackage) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(currentPackage,
                    SLOT_1);
            if (this.mPolicyManager == null) {
                this.mPolicyManager = NetworkPolicyManager.from(context);
            }
            this.mPolicyManager.setUidPolicy(appInfo.uid,
                    enabled ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND
                            : NetworkPolicyManager.POLICY_NONE);
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }

    /**
     * Only touches uids that already have the reject policy, so enabling rewrites the same value
     * and never adds uids, while disabling clears the policy from each of them.
     */
    public void setDataBackgroundPolicyAll(Context context, boolean enabled) {
        try {
            if (this.mPolicyManager == null) {
                this.mPolicyManager = NetworkPolicyManager.from(context);
            }
            for (int uid : this.mPolicyManager
                    .getUidsWithPolicy(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND)) {
                this.mPolicyManager
                        .setUidPolicy(uid,
                                enabled ? NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND
                                        : NetworkPolicyManager.POLICY_NONE);
            }
        } catch (Exception e) {
            Log.secD(TAG, "fail to set Data Background Policy");
            e.printStackTrace();
        }
    }

    /**
     * Must run before the usage and cycle queries. It sets the mobile template for subscriberId,
     * reloads all policies, and keeps the matching policy or a freshly built default, which is not
     * added to mPolicies.
     */
    public void updateDataUsage(String subscriberId) {
        this.mNetWorkTemplate = NetworkTemplate.buildTemplateMobileAll(subscriberId);
        readPolicy();
        Log.secD(TAG, "updateDataUsage called");
        this.mNetworkPolicy = getPolicy(this.mNetWorkTemplate);
        if (this.mNetworkPolicy == null) {
            this.mNetworkPolicy = buildDefaultPolicy(this.mNetWorkTemplate);
        }
    }
}
