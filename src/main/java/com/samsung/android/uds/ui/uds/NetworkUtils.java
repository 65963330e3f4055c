/*
 * Static helpers that read mobile data usage, billing-cycle dates and the default data SIM slot,
 * and set per-app background data restrictions, all through the DataUsageWrapper singleton. Most
 * reads first refresh the wrapper with a subscriber ID before querying it. That ID comes from
 * TelephonyManager directly on single-SIM devices, and through a reflective getSubscriberId(int)
 * call when multi-SIM is reported. When UDSUtils.isSimUnknown() is true, usage and cycle queries
 * return cached values from UDSUtils instead. Failures are logged and turned into 0, -1, null or a
 * default Calendar rather than thrown.
 */
package com.samsung.android.uds.ui.uds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.smcore.DataUsageWrapper;
import com.samsung.android.util.SemLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class NetworkUtils {

    private static final String callingPackage = "com.samsung.android.uds";
    private static final String TAG = "UDS: NetworkUtils";

    /**
     * Fetches the singleton and refreshes it for the default data subscriber. A failed refresh is
     * only logged, so callers may then read figures from an earlier refresh. The method returns
     * null only when getInstance does.
     */
    private static DataUsageWrapper getDataUsageWrapper(Context context) {
        DataUsageWrapper mDataUsageWrapper = DataUsageWrapper.getInstance(context);
        if (mDataUsageWrapper != null) {
            try {
                mDataUsageWrapper.updateDataUsage(getSubscriberId(context, mDataUsageWrapper));
            } catch (Exception e) {
                Log.e(TAG, "Exception occur");
            }
        }
        return mDataUsageWrapper;
    }

    /**
     * The unknown-SIM check comes first, so no wrapper call is made in that state. The wrapper is
     * queried twice, once for the log line and once for the return value, so the two reads can
     * differ. Both a missing wrapper and an exception give 0, which is indistinguishable from no
     * usage.
     */
    public static long getTotalUsageData(Context context) {
    	if (UDSUtils.isSimUnknown()) {
    		return UDSUtils.getLastKnownTotalDataUsed(context);
    	}
        DataUsageWrapper mDataUsageWrapper = getDataUsageWrapper(context);
        if (mDataUsageWrapper != null) {
            try {
				SemLog.i(TAG, "NetworkUtils - getTotalUsageData = " + mDataUsageWrapper.getTotalUsedBytes_O_OS(callingPackage));
                return mDataUsageWrapper.getTotalUsedBytes_O_OS(callingPackage);
            } catch (Exception e) {
                Log.e(TAG, "Exception occur", e);
                return 0;
            }
        } else {
			Log.i(TAG, "NetworkUtils - getTotalUsageData(): mDataUsageWrapper = null");
            return 0;
        }
    }

    /**
     * Same as the other overload, but refreshes for the given simId instead of resolving the
     * default data subscriber.
     */
    private static DataUsageWrapper getDataUsageWrapper(Context context, String simId) {
        DataUsageWrapper mDataUsageWrapper = DataUsageWrapper.getInstance(context);
        if (mDataUsageWrapper != null) {
            try {
                mDataUsageWrapper.updateDataUsage(simId);
            } catch (Exception e) {
                Log.e(TAG, "Exception occur");
            }
        }
        return mDataUsageWrapper;
    }

    /**
     * The unknown-SIM check is global and ignores simId, so in that state every simId gets the
     * same cached total.
     */
    public static long getTotalUsageData(Context context, String simId) {
    	if (UDSUtils.isSimUnknown()) {
    		return UDSUtils.getLastKnownTotalDataUsed(context);
    	}
        DataUsageWrapper mDataUsageWrapper = getDataUsageWrapper(context, simId);
        if (mDataUsageWrapper != null) {
            try {
				Log.i(TAG, "NetworkUtils - getTotalUsageData = " + mDataUsageWrapper.getTotalUsedBytes_O_OS(callingPackage));
                return mDataUsageWrapper.getTotalUsedBytes_O_OS(callingPackage);
            } catch (Exception e) {
                Log.e(TAG, "Exception occur", e);
                return 0;
            }
        } else {
			SemLog.i(TAG, "NetworkUtils - getTotalUsageData(): mDataUsageWrapper = null");
            return 0;
        }
    }

    /**
     * getMethod finds only public methods. A missing method, an access failure, or an exception
     * thrown inside getSubscriberId (wrapped in InvocationTargetException) all give null.
     * Exceptions raised outside these three types, such as a SecurityException from getMethod,
     * propagate to the caller.
     */
    public static String getActiveSubscriberId(TelephonyManager tm,int subId) {
        final Method getSubscriberIdDSDS;
        try {
            getSubscriberIdDSDS = tm.getClass().getMethod("getSubscriberId",int.class);
            getSubscriberIdDSDS.setAccessible(true);
            return (String)getSubscriberIdDSDS.invoke(tm,subId);
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    /**
     * The Calendar starts at the current time. A null wrapper sets it to -1 ms, just before the
     * epoch. If getCycleEndDay throws, the exception is caught and the caller receives the current
     * time unchanged.
     */
    public static Calendar getCurrentDataCycleEndDate(Context context) {
        DataUsageWrapper mDataUsageWrapper;
        Calendar calEndDate = Calendar.getInstance();
        calEndDate.setTimeInMillis(System.currentTimeMillis());
        try {
			if (UDSUtils.isSimUnknown()) {
				return UDSUtils.getLastKnownDataCycleStartDate(context);
			}
            mDataUsageWrapper = getDataUsageWrapper(context);

            if (mDataUsageWrapper != null) {
                calEndDate.setTimeInMillis(mDataUsageWrapper.getCycleEndDay());
            } else {
                calEndDate.setTimeInMillis(-1);
            }
        } catch (Exception e) {
			SemLog.e(TAG, "Exception occurs : ", e);
        }
        SemLog.d(TAG, "getCurrentDataCycleEndDate " + calEndDate.toString());
        return calEndDate;
    }

    /**
     * The same three outcomes as the end-date method: the cached value when the SIM is unknown, -1
     * ms when the wrapper is null, and the current time when the wrapper call throws.
     */
    public static Calendar getCurrentDataCycleStartDate(Context context) {
        DataUsageWrapper mDataUsageWrapper;
        Calendar calstartDate = Calendar.getInstance();
        calstartDate.setTimeInMillis(System.currentTimeMillis());
        try {
			if (UDSUtils.isSimUnknown()) {
				return UDSUtils.getLastKnownDataCycleStartDate(context);
			}
            mDataUsageWrapper = getDataUsageWrapper(context);
            if (mDataUsageWrapper != null) {
                calstartDate.setTimeInMillis(mDataUsageWrapper.getCycleStartDay());
            } else {
                calstartDate.setTimeInMillis(-1);
            }
        } catch (Exception e) {
			SemLog.e(TAG, "Exception occurs ", e);
        }
		SemLog.d(TAG, "getCurrentDataCycleStartDate " + calstartDate.toString());
        return calstartDate;
    }

    /**
     * Maps the default data subscription ID to its SIM slot index. When no subscription is active,
     * getActiveSubscriptionInfo returns null and the resulting exception is caught, giving -1, the
     * same result as any other failure. Catching Error also covers APIs missing at runtime.
     */
    public static int getCurrentDataSoltId(Context context) {
        try {
            int idSimCard = SubscriptionManager.getDefaultDataSubscriptionId();
            SubscriptionManager subMgr = SubscriptionManager.from(context);
            SubscriptionInfo subInfo = subMgr.getActiveSubscriptionInfo(idSimCard);
            int dataSlotId = subInfo.getSimSlotIndex();
			SemLog.i(TAG, "NetworkUtils - id SimCard = " + idSimCard);
			SemLog.i(TAG, "NetworkUtils - getCurrentDataSlotId = " + dataSlotId);
            return dataSlotId;
        } catch (Exception | Error e) {
            return -1;
        }
    }

    /**
     * Usage for one app UID, read after a refresh for the default data subscriber. There is no
     * unknown-SIM fallback here, and 0 is returned on a null wrapper or an exception.
     */
    public static long getDataUsedByUID(Context context, int uid) {
        DataUsageWrapper mDataUsageWrapper = getDataUsageWrapper(context);
        long usedData;
        try {
            if (mDataUsageWrapper != null) {
				SemLog.i(TAG, "NetworkUtils - getDataUsedByUID = " + mDataUsageWrapper.getAppUsageData(uid, context));
                usedData = mDataUsageWrapper.getAppUsageData(uid, context);
                return usedData;
            } else {
				Log.i(TAG, "NetworkUtils - mDataUsageWrapper = null");
                return 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occur", e);
            return 0;
        }
    }

    /**
     * The returned ID may be null. It is passed straight into updateDataUsage, so refresh
     * behaviour on a null ID is up to the wrapper.
     */
    @SuppressLint("HardwareIds")
    private static String getSubscriberId(Context context, DataUsageWrapper mDataUsageWrapper){
        String mActiveSubscriberId;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null wrapper counts as single-SIM, so the plain TelephonyManager path is taken.
        boolean isSupportMultiSIM = NetworkUtils.isSupportMultiSIM(mDataUsageWrapper);
        if (!isSupportMultiSIM) {
            mActiveSubscriberId = telephonyManager.getSubscriberId();
            // the subscriber id identifies the user, so only its presence is logged
            Log.i(TAG,"with device only has a sim card: getSubscriberId = " + (mActiveSubscriberId != null));
        } else {
            // Any failure on the multi-SIM path, including an Error, returns null instead of the
            // ID.
            try {
                int subId = SubscriptionManager.getDefaultDataSubscriptionId();
                mActiveSubscriberId = getActiveSubscriberId(telephonyManager, subId);
                Log.i(TAG, "activeSubscriberId = " + (mActiveSubscriberId != null));
            } catch (Exception | Error e) {
                return null;
            }
        }
        return mActiveSubscriberId;
    }

    public static boolean isSupportMultiSIM(DataUsageWrapper mDataUsageWrapper) {
        boolean bSupportMultiSim = false;
        if (mDataUsageWrapper != null) {
            bSupportMultiSim = mDataUsageWrapper.isSupportMultiSIM();
        }
        return bSupportMultiSim;
    }

    /**
     * Uses getInstance without a refresh, because only a policy is written. If the instance is
     * null, the call throws, and the catch below reduces that to a log line.
     */
    public static void setDataBackgroundPolicy(Context context, String packageName, boolean restrict) {
        Log.i(TAG, "apply restriction [" + packageName + " : " + restrict + "]");
        try {
            DataUsageWrapper mDataUsageWrapper = DataUsageWrapper.getInstance(context);
            mDataUsageWrapper.setDataBackgroundPolicy(context, restrict, packageName);
        } catch (Exception e) {
            Log.e(TAG, "Exception occur", e);
        }

    }

    /**
     * Unlike setDataBackgroundPolicy, this goes through getDataUsageWrapper, so a usage refresh
     * runs first. Passing false lifts the restriction for every package at once.
     */
    public static void setDataBackgroundPolicyAllAllowed(Context context) {
        Log.i(TAG, "allow all packages");
        try {
            DataUsageWrapper mDataUsageWrapper = getDataUsageWrapper(context);
            mDataUsageWrapper.setDataBackgroundPolicyAll(context, false);
        } catch (Exception e) {
            Log.e(TAG, "Exception occur", e);
        }
    }
}
