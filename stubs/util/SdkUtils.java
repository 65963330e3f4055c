// Replacement for the analytics SDK's helper class (outside code): reflection helpers, the record format
// (delimited key/value strings; nothing is hidden or encrypted), the sender mode and the device consent.
package util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.CompatUtils;
import config.SdkConfig;
import sdkservice.ServiceContext;
import uds.util.AnalyticsTask;

public final class SdkUtils {
    private static final String TAG = "SamsungAnalytics";
    /** Package of the on-device diagnostics agent. */
    public static final String DMA_PACKAGE = "com.sec.android.diagmonagent";

    /** Sender mode: 0 the SDK's own (needs a device id), 2 the agent's device id, 3 the agent's binder; -1 unset. */
    public static volatile int senderType = -1;

    private SdkUtils() {
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }

    public static Method findMethodByName(String className, String name, Class<?>... parameterTypes) {
        try {
            return findMethod(Class.forName(className), name, parameterTypes);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Returns null when the call fails. */
    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            logError("invoke " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static Field findField(Class<?> cls, String name) {
        try {
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    public static void setFieldValue(Object target, Field field, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException | RuntimeException e) {
            logError("set " + field.getName() + " failed: " + e);
        }
    }

    /**
     * Pairs joined at a nesting depth: depth n separates pairs with char 2n and key from value with
     * char 2n+1 (depth 1: \u0002 and \u0003, depth 2: \u0004 and \u0005).
     */
    public static String makeDelimitedString(Map<String, String> map, int depth) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append((char) (2 * depth));
            }
            sb.append(entry.getKey()).append((char) (2 * depth + 1)).append(entry.getValue());
        }
        return sb.toString();
    }

    /** String keys and values; entries with a null key or value are left out. */
    public static Map<String, String> convertMap(Map<?, ?> map) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    public static String encodeParams(Map<?, ?> map, int depth) {
        return makeDelimitedString(convertMap(map), depth);
    }

    /** Drops the delimiters of depth 1 up to depth from text, so that a value cannot split the record. */
    public static String encode(String text, int depth) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 2 || c > 2 * depth + 1) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String toJson(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }

    /** Version code of the diagnostics agent, 0 when it is not installed. */
    public static int getDmaVersionCode(Context context) {
        try {
            return (int) context.getPackageManager().getPackageInfo(DMA_PACKAGE, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Agent 6.0 and later takes the logs over its binder (3); 5.4 and later gives its device id (2); else 0. */
    public static int resolveSenderType(int dmaVersionCode) {
        if (dmaVersionCode >= 600000000) {
            return 3;
        }
        return dmaVersionCode >= 540000000 ? 2 : 0;
    }

    /** The device's diagnostics consent (Settings.System "samsung_errorlog_agree" = 1). */
    public static boolean isDiagnosticAgreed(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "samsung_errorlog_agree", 0) == 1;
    }

    public static boolean hasStoredConfig(Context context) {
        return CompatUtils.getPrefs(context).contains("senderType");
    }

    /** True when the app version differs from the one stored under key; stores the current one. */
    public static boolean isVersionChanged(Context context, String key) {
        String current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = "";
        }
        current = String.valueOf(current);
        SharedPreferences prefs = CompatUtils.getPrefs(context);
        if (current.equals(prefs.getString(key, null))) {
            return false;
        }
        prefs.edit().putString(key, current).apply();
        return true;
    }

    /** Adds the app version and language to a copy of the record. */
    public static Map<String, String> withCommonParams(Context context, Map<?, ?> params) {
        Map<String, String> result = convertMap(params);
        try {
            result.put("av", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            result.put("av", "");
        }
        result.put("la", Locale.getDefault().getLanguage());
        return result;
    }

    /** Sends the registered setting preferences as one "st" record, under the same rules as any log. */
    public static void sendSettings(Context context, SdkConfig config) {
        SharedPreferences prefs = CompatUtils.getPrefs(context);
        Map<String, String> settings = new HashMap<>();
        for (String key : prefs.getStringSet("AppPrefs", Collections.emptySet())) {
            settings.put(key, String.join("\u0006", prefs.getStringSet(key, Collections.emptySet())));
        }
        if (settings.isEmpty()) {
            return;
        }
        Map<String, String> log = new HashMap<>();
        log.put("t", "st");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        log.put("sti", makeDelimitedString(settings, 2));
        new AnalyticsTask(new ServiceContext((Application) context.getApplicationContext(), config), log, 5).run();
    }

    /** Sends the stored user properties as one "pp" record; called where the rules already let it through. */
    public static void sendProperties(Context context, SdkConfig config) {
        Map<String, ?> properties = context.getSharedPreferences(CompatUtils.suffixForProcess("SAProperties"), Context.MODE_PRIVATE).getAll();
        Map<String, String> log = new HashMap<>();
        log.put("t", "pp");
        log.put("ts", String.valueOf(System.currentTimeMillis()));
        log.put("pp", encodeParams(properties, 2));
        CompatUtils.createTracker(context, senderType, config).track(log);
    }
}
