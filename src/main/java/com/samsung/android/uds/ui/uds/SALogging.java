/*
 * Wraps analytics reporting for the data-usage screens. Each public send method builds a log and
 * hands it to SaLogger.getInstance(): either a LogBuilder filled with screen IDs, event IDs,
 * values and encoded detail, or a plain map. The SID_ and EID_ constants are the screen and event
 * IDs that callers pass in. Setting overloads report a single key and value, with a set joined
 * into one string, while preference calls group values into key-to-set maps. Logs can also be
 * queued with saveLogs and flushed later by sendSavedLogs, which share the static list and
 * counter.
 */
package com.samsung.android.uds.ui.uds;

import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.util.SemLog;

import analytics.LogBuilder;
import analytics.SaLogger;

import util.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SALogging {
    private static final String TAG = "UDS: SALogging";
    public static final String TRACKING_ID = "YOUR_TRACKING_ID";
    public static final String LOGS_VERSION = "1.0";
    public static final String SID_UDS_DASHBOARD_SCREEN = "101";
    public static final String SID_UDS_EULA_SCREEN = "103";
    public static final String SID_UDS_TILE_SCREEN = "104";

    /**
     * Queue filled by saveLogs and emptied by sendSavedLogs; it is static, so it spans every
     * caller in the process.
     */
    private static ArrayList<Map<String, String>> savedLogs = new ArrayList<Map<String, String>>();
    private static int MAX_SAVED_LOGS = 100;
    /**
     * Kept equal to savedLogs.size() by the two queue methods, which update both together;
     * sendSavedLogs uses it to skip an empty queue.
     */
    private static int mCurrentSavedCount = 0;

    public static final String EID_UDS_DASHBOARD_BACK_BUTTON_CLICKED = "1001";
    public static final String EID_UDS_DASHBOARD_MORE_BUTTON_CLICKED = "1002";
    public static final String EID_UDS_DASHBOARD_SWITCH_CLICKED = "1003";
    public static final String EID_UDS_DASHBOARD_DETAILS_BUTTON_CLICKED = "1004";
    public static final String EID_UDS_DASHBOARD_DATA_COMPRESSION_CLICKED = "1005";
    public static final String EID_UDS_DASHBOARD_EXCEPTION_LIST_CLICKED = "1006";

    public static final String EID_UDS_EULA_SCREEN_CANCEL_CLICKED = "1016";
    public static final String EID_UDS_EULA_SCREEN_AGREE_CLICKED = "1017";
    public static final String EID_UDS_EULA_DIALOG_ENABLE_CLICKED = "1024";
    public static final String EID_UDS_EULA_DIALOG_CANCEL_CLICKED = "1024";
    public static final String EID_UDS_EULA_DIALOG_ALWAYS_TURN_ON_CHECKED = "1023";

    public static final String EID_UDS_TILE_SWITCH_CLICKED = "1020";
    public static final String EID_UDS_TILE_MORE_SETTINGS_CLICKED = "1021";
    public static final String EID_UDS_TILE_DONE_CLICKED = "1022";

    public static final String SID_UDS_DASHBOARD_DATA_NOT_SAVED_SCREEN = "102";
    public static final String SID_UDS_EULA_DIALOG_SCREEN = "105";
    public static final String EID_UDS_DASHBOARD_DATA_NOT_SAVED_START_BUTTON_CLICKED = "1010";

    /**
     * Compile-time switch checked first by most send methods; when it is false those methods send
     * nothing and the two builder methods return null.
     */
    public static final boolean SUPPORT_SAMSUNG_ANALYTICS = true;

    private static final Map<String, String> map = new HashMap<String, String>();

    public static String getEventID(String key) {
        return map.get(key);
    }

    /**
     * Reports one setting as its Boolean.toString text, "true" or "false". Failures while building
     * or sending are logged at debug level and swallowed, so callers never see them.
     */
    public static void sendSASettingLog(String key, boolean value) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            Log.d(TAG, "Setting Logging : key -> " + key + ", value -> " + value);
            try {
                LogBuilder builder = new LogBuilder(2);
                builder.set(key, Boolean.toString(value));
                SaLogger.getInstance().sendLog(builder.build());
            } catch (Exception e) {
                Log.d(TAG, "sendSASettingLog b : " + e.getMessage());
            }
        }
    }

    /**
     * Same as the boolean overload but uses Float.toString, so 0.5f is sent as "0.5"; it writes no
     * debug trace before sending.
     */
    public static void sendSASettingLog(String key, float value) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            try {
                LogBuilder builder = new LogBuilder(2);
                builder.set(key, Float.toString(value));
                SaLogger.getInstance().sendLog(builder.build());
            } catch (Exception e) {
                Log.d(TAG, "sendSASettingLog f : " + e.getMessage());
            }
        }
    }

    /**
     * Joins the set in its iteration order with the control character '\006' between elements, so
     * {"a","b"} becomes "a\006b" and an empty set sends "". A null set throws in the loop, and
     * with no try/catch here, exceptions from the builder or logger reach the caller.
     */
    public static void sendSASettingLog(String key, Set<String> value) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            LogBuilder builder = new LogBuilder(2);
            String joined = "";

            for (String element : value) {
                // The separator is added only once joined is non-empty, so a leading empty element
                // adds no separator before the next one.
                if (!TextUtils.isEmpty(joined)) {
                    joined += '\006';
                }

                joined += element;
            }

            builder.set(key, joined);
            SaLogger.getInstance().sendLog(builder.build());
        }
    }

    /**
     * Sends value unchanged under key; as in the Set overload, exceptions reach the caller.
     */
    public static void sendSASettingLog(String key, String value) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            LogBuilder builder = new LogBuilder(2);
            builder.set(key, value);
            SaLogger.getInstance().sendLog(builder.build());
        }
    }

    /**
     * Builds the page-view map by hand: "pn" holds the screen name, "t" is "pv" and "ts" is the
     * current epoch time in milliseconds. This is the same map that getSAViewFlowBuilder returns.
     * An empty or null name logs two errors and passes null to sendLog.
     */
    public static void sendSAViewFlowLog(String screenName) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            Log.d(TAG, "View Flow Logging : " + screenName);
            try {
                SaLogger pageLogger = SaLogger.getInstance();
                HashMap<String, String> vals = new HashMap<String, String>();
    
                if (TextUtils.isEmpty(screenName)) {
                    SdkUtils.logError("Failure to set Screen View : Screen name cannot be null.");
                } else {
                    vals.put("pn", screenName);
                }
    
                Map<String, String> ret = null;
                if (TextUtils.isEmpty(vals.get("pn"))) {
                    SdkUtils.logError("Failure to build Log : Screen name cannot be null");
                    ret = null;
                } else {
                    vals.put("t", "pv");
                    vals.put("ts", String.valueOf(System.currentTimeMillis()));
                    ret = new HashMap<String, String>(vals);
                }
    
                pageLogger.sendLog(ret);
            } catch (Exception e) {
                Log.d(TAG, "sendSAViewFlowLog1 : " + e.getMessage());
            }
        }
    }

    public static void sendSAViewFlowLog(String screenId, String screenDetail) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            Log.d(TAG, "View Flow Logging : screenId -> " + screenId + ", screenDetail -> " + screenDetail);
        }
    }

    /**
     * Sends the screen and event pair only when isValidParameter finds both non-empty; otherwise
     * only the debug trace is written. Exceptions are logged as warnings through SemLog.
     */
    public static void sendSAEventLog(String screenId, String eventName) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            Log.d(TAG, "Event Logging : screenId -> " + screenId + ", eventName -> " + eventName);
            try {
                if (isValidParameter(screenId, eventName)) {
                    SaLogger logger = SaLogger.getInstance();
                    LogBuilder builder = new LogBuilder(1);
                    builder.setScreenView(screenId);
                    builder.setEventName(eventName);
                    logger.sendLog(builder.build());
                }
            } catch (Exception e) {
                SemLog.w(TAG, "err", e);
            }
        }
    }

    /**
     * Adds the numeric value under "ev"; unlike the two-argument overload it does not check
     * screenId or eventName before building.
     */
    public static void sendSAEventLog(String screenId, String eventName, long eventValue) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            try {
                SaLogger logger = SaLogger.getInstance();
                LogBuilder builder = new LogBuilder(false);
                builder.setScreenView(screenId);
                builder.setEventName(eventName);
                builder.set("ev", String.valueOf(eventValue));
                logger.sendLog(builder.build());
            } catch (Exception e) {
                Log.d(TAG, "sendSAEventLog3 : " + e.getMessage());
            }
        }
    }

    /**
     * All three arguments must be non-empty. The detail is wrapped as {"det": detail} by
     * makeDetail, turned into JSON by SdkUtils.toJson, passed through SdkUtils.encode with
     * argument 2 and stored under "cd".
     */
    public static void sendSAEventLog(String screenId, String eventName, String detail) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            Log.d(TAG, "Event Logging : screenId -> " + screenId + ", eventName -> " + eventName + ", detail -> " + detail);
            try {
                if (isValidParameter(screenId, eventName, detail)) {
                    SaLogger logger = SaLogger.getInstance();
                    LogBuilder builder = new LogBuilder(false);
                    builder.setScreenView(screenId);
                    builder.setEventName(eventName);
                    builder.set("cd", SdkUtils.encode(SdkUtils.toJson(makeDetail(detail)), 2));
                    logger.sendLog(builder.build());
                }
            } catch (Exception e) {
                Log.w(TAG, "err", e);
            }
        }
    }

    /**
     * Combines the "ev" value of the long overload with the encoded "cd" detail; the check covers
     * screenId, eventName and detail but not the number.
     */
    public static void sendSAEventLog(String screenId, String eventName, String detail, long eventValue) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            try {
                if (isValidParameter(screenId, eventName, detail)) {
                    SaLogger logger = SaLogger.getInstance();
                    LogBuilder builder = new LogBuilder(false);
                    builder.setScreenView(screenId);
                    builder.setEventName(eventName);
                    builder.set("ev", String.valueOf(eventValue));
                    builder.set("cd", SdkUtils.encode(SdkUtils.toJson(makeDetail(detail)), 2));
                    logger.sendLog(builder.build());
                }
            } catch (Exception e) {
                Log.d(TAG, "sendSAEventLog4 : " + e.getMessage());
            }
        }
    }

    /**
     * Wraps one pair in single-element lists and delegates, so the same grouping and error rules
     * apply.
     */
    public static void sendSAPrefLog(String key, String prefName) {
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        keys.add(key);
        values.add(prefName);
        sendSAPrefLog(keys, values);
    }

    /**
     * Groups values by key into sets, so duplicates collapse: keys [a, a, b] with values [x, x, y]
     * give {a=[x], b=[y]}, sent in one sendPrefLog call. values must have at least as many entries
     * as keys, because each index i is read from both lists. An empty value is still added after
     * its error is logged.
     */
    public static void sendSAPrefLog(ArrayList<String> keys, ArrayList<String> values) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            HashMap<String, Set<String>> prefkeyValueSetMap = new HashMap<String, Set<String>>();

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                String value = values.get(i);

                if (TextUtils.isEmpty(value)) {
                    SdkUtils.logError("Failure to build logs [setting preference] : Setting key cannot be null.");
                }

                // A set is created only the first time a non-empty key appears; later entries for
                // that key reuse it.
                if (!prefkeyValueSetMap.containsKey(key) && !TextUtils.isEmpty(key)) {
                    prefkeyValueSetMap.put(key, new HashSet<String>());
                } else if (TextUtils.isEmpty(key)) {
                    SdkUtils.logError("Failure to build logs [setting preference] : Preference name cannot be null.");
                }

                Set<String> prefValueSet = prefkeyValueSetMap.get(key);

                prefValueSet.add(value);
            }

            SaLogger logger = SaLogger.getInstance();
            SdkUtils.logDebug(prefkeyValueSetMap.toString());
            logger.sendPrefLog(new HashMap<String, Set<String>>(prefkeyValueSetMap));
        }
    }

    /**
     * Returns the page-view map that the one-argument sendSAViewFlowLog builds, without sending
     * it. It returns null when the name is empty or analytics is off. The "ts" stamp is taken when
     * this method runs, not when the map is later sent.
     */
    public static Map<String, String> getSAViewFlowBuilder(String screenName) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            HashMap<String, String> vals = new HashMap<String, String>();

            if (TextUtils.isEmpty(screenName)) {
                SdkUtils.logError("Failure to set Screen View : Screen name cannot be null.");
            } else {
                vals.put("pn", screenName);
            }

            Map<String, String> ret;
            if (TextUtils.isEmpty(vals.get("pn"))) {
                SdkUtils.logError("Failure to build Log : Screen name cannot be null");
                ret = null;
            } else {
                vals.put("t", "pv");
                vals.put("ts", String.valueOf(System.currentTimeMillis()));
                ret = new HashMap<String, String>(vals);
            }
            return ret;
        } else {
            return null;
        }
    }

    /**
     * Builds an event map without sending it and makes no argument check.
     */
    public static Map<String, String> getSAEventBuilder(String screenId, String eventName) {
        if (SUPPORT_SAMSUNG_ANALYTICS) {
            LogBuilder builder = new LogBuilder(false);
            builder.setScreenView(screenId);
            builder.setEventName(eventName);
            return builder.build();
        } else {
            return null;
        }
    }

    /**
     * Returns true only when every argument is non-empty, so ("101", "") gives false. Any null or
     * empty entry makes the result false, and a call with no arguments returns true.
     */
    private static boolean isValidParameter(String... params) {
        boolean isValid = true;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                isValid = false;
            }
        }
        return isValid;
    }

    private static Map<String, String> makeDetail(String detail) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("det", detail);
        return map;
    }

    /**
     * Queues a prepared map for sendSavedLogs. The limit check runs before the add and uses >, so
     * with MAX_SAVED_LOGS at 100, counts 0 through 100 all pass. The queue therefore reaches 101
     * entries before further logs are dropped with a debug message.
     */
    public static void saveLogs(Map<String, String> logs) {
        if (mCurrentSavedCount > MAX_SAVED_LOGS) {
            Log.d(TAG, "Max count reached");
            return;
        }
        savedLogs.add(logs);

        mCurrentSavedCount++;
    }

    /**
     * Sends every queued map in insertion order, then empties the queue and resets the count. It
     * does not check SUPPORT_SAMSUNG_ANALYTICS.
     */
    public static void sendSavedLogs() {
        if (mCurrentSavedCount == 0)
            return;
        for (Map<String, String> value : savedLogs) {
            SaLogger.getInstance().sendLog(value);
        }
        savedLogs.clear();
        mCurrentSavedCount = 0;
    }

    /**
     * Sends an event whose "ev" is 1 for true and 0 for false, then a preference log of "ON" or
     * "OFF" under pref. A null value throws on unboxing before sendLog; the catch absorbs it, so
     * neither log is sent.
     */
    public static void sendSAEventPrefLog(String screenId, String eventName, String pref, Boolean value) {
        Log.d(TAG, "Even Pref Logging : screenId -> " + screenId + ", eventName -> " + eventName);
        Log.d(TAG, "Even Pref Logging : pref -> " + pref + ", value -> " + value);
        try {
            SaLogger logger = SaLogger.getInstance();
            LogBuilder builder = new LogBuilder(false);
            builder.setScreenView(screenId);
            builder.setEventName(eventName);
            builder.set("ev", String.valueOf((value) ? 1 : 0));
            logger.sendLog(builder.build());
            sendSAPrefLog(pref, (value) ? "ON" : "OFF");
        } catch (Exception e) {
            Log.d(TAG, "sendSAEventPrefLog : " + e.getMessage());
        }
    }

    /**
     * Sends the event with value under "ev", then reports the setting as a boolean that is true
     * only when value equals 1, so both 0 and 2 send "false".
     */
    public static void sendSAEventSettingLog(String screenId, String eventName, String key, long value) {
        Log.d(TAG, "Even Setting Logging : screenId -> " + screenId + ", eventName -> " + eventName);
        Log.d(TAG, "Even Setting Logging : key -> " + key + ", value -> " + value);
        try {
            SaLogger logger = SaLogger.getInstance();
            LogBuilder builder = new LogBuilder(false);
            builder.setScreenView(screenId);
            builder.setEventName(eventName);
            builder.set("ev", String.valueOf(value));
            logger.sendLog(builder.build());
            sendSASettingLog(key, value == 1);
        } catch (Exception e) {
            Log.d(TAG, "sendSAEventSettingLog : " + e.getMessage());
        }
    }
}
