/*
 * Static helpers that look up platform services through Context.getSystemService by string name
 * and call into them. Each service call is wrapped in handlers for Exception and Error, so a
 * missing vendor class or hidden API does not crash the caller. The methods share no state and can
 * be called in any order.
 */
package deviceutil;

import android.app.ActivityManager;
import android.app.SemStatusBarManager;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class SystemControlUtils {
    public static void collapseStatusBar(Context context) {
        try {
            ((SemStatusBarManager) context.getSystemService("sem_statusbar")).collapsePanels();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static void forceStopOperaMax(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        try {
            activityManager.forceStopPackage("com.opera.max.oem");
        } catch (Exception | Error e) {
        }
    }

    public static String getAudioFocusedPackage(Context context) {
        String packageName = null;
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        try {
            // Only the first active playback configuration is used, and its client uid is mapped
            // to a package name; an empty list gives null, which the next check turns into "".
            packageName = audioManager.getActivePlaybackConfigurations().isEmpty() ? null : context.getPackageManager().getNameForUid(audioManager.getActivePlaybackConfigurations().get(0).getClientUid());
            if (packageName == null) {
                return "";
            }
            return packageName;
        } catch (Exception | Error e) {
            // packageName is still null here because its only assignment is the last step of the
            // line that threw, so failures yield null while an empty or unmapped result yields an
            // empty string.
            return packageName;
        }
    }

    /**
     * Returns false on every path; the audio manager lookup has no effect on the result.
     */
    public static Boolean isFmRadioActive(Context context) {
        Boolean result = false;
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        try {
            return result; // AOSP has no FM radio state to ask
        } catch (Exception | Error e) {
            Log.w("UDS: SepLocalCompat", "error", e);
            return result;
        }
    }

    public static void enableMobileData(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            Method method = null;
            Object[] args;
            try {
                Class<?> clazz = telephonyManager.getClass();
                Class<?>[] parameterTypes = {boolean.class};
                if (!TextUtils.isEmpty("setDataEnabled")) {
                    try {
                        // getMethod finds only public methods, including inherited ones;
                        // getDeclaredMethod then tries non-public methods declared on the runtime
                        // class itself. If both fail, method stays null and no call is made.
                        method = clazz.getMethod("setDataEnabled", parameterTypes);
                    } catch (NoSuchMethodException e) {
                        try {
                            method = clazz.getDeclaredMethod("setDataEnabled", parameterTypes);
                        } catch (NoSuchMethodException ignored) {
                        }
                    }
                }
                args = new Object[]{Boolean.TRUE};
                if (method == null) {
                    return;
                }
            } catch (Exception e) {
                Log.w("UDS: SepLocalCompat", "error", e);
                return;
            }
            try {
                // setAccessible is needed when the method came from getDeclaredMethod and is not
                // public; the single argument true turns data on.
                method.setAccessible(true);
                method.invoke(telephonyManager, args);
            } catch (Exception e) {
                // failures of the reflective call are ignored
            }
        } catch (Error e) {
            Log.w("UDS: SepLocalCompat", "error", e);
        }
    }
}
