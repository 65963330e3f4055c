/*
 * Static helpers for choosing the next focus target by rectangle geometry, checking permissions
 * together with their app ops, copying streams and hashing text, reaching framework members
 * through reflection, naming preference files per process, and creating one process-wide
 * EventTracker. isBetterFocusCandidate builds on isOverlappingInDirection and getGapInDirection,
 * and each direction-based helper accepts only FOCUS_LEFT, FOCUS_UP, FOCUS_RIGHT or FOCUS_DOWN,
 * throwing IllegalArgumentException for anything else. getPrefs depends on suffixForProcess for
 * its file name. The tracker field is the only state the class holds, and only createTracker
 * assigns it.
 */
package analytics;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Process;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.uds.ui.uds.UDSUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import config.SdkConfig;
import direct.NativeTracker;
import proxy.ProxyTracker;
import app.resources.StringIds;
import util.SdkUtils;

public abstract class CompatUtils {

    /**
     * Volatile so the double-checked locking in createTracker publishes a fully built tracker to
     * other threads; it stays null until a supported envMode arrives.
     */
    public static volatile EventTracker tracker;

    /**
     * Decides whether candidate should replace best when moving focus from src. A candidate can
     * only win if it overlaps src on the perpendicular axis and best does not.
     */
    public static boolean isBetterFocusCandidate(int direction, Rect src, Rect candidate, Rect best) {

        boolean candidateInSrc = isOverlappingInDirection(direction, src, candidate);
        boolean bestInSrc = isOverlappingInDirection(direction, src, best);

        // Returns false when both overlap, when neither does, or when only best does.
        if (bestInSrc || !candidateInSrc) {
            return false;
        }

        // candidate wins when best does not lie fully beyond the source edge in this direction
        boolean bestNotBeyond;
        switch (direction) {
            case View.FOCUS_LEFT:
                bestNotBeyond = src.left < best.right;
                break;
            case View.FOCUS_UP:
                bestNotBeyond = src.top < best.bottom;
                break;
            case View.FOCUS_RIGHT:
                bestNotBeyond = src.right > best.left;
                break;
            case View.FOCUS_DOWN:
                bestNotBeyond = src.bottom > best.top;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // Horizontal directions return true from here on as well, so the gap comparison below only
        // decides vertical moves.
        if (bestNotBeyond) {
            return true;
        }
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            return true;
        }

        // distance from the source edge to the far edge of best
        int farEdgeDistance;
        switch (direction) {
            case View.FOCUS_LEFT:
                farEdgeDistance = src.left - best.left;
                break;
            case View.FOCUS_UP:
                farEdgeDistance = src.top - best.top;
                break;
            case View.FOCUS_RIGHT:
                farEdgeDistance = best.right - src.right;
                break;
            case View.FOCUS_DOWN:
                farEdgeDistance = best.bottom - src.bottom;
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        // Example for FOCUS_DOWN with src.bottom 100 and best spanning 150 to 200: bestNotBeyond
        // is false and farEdgeDistance is 100. A candidate whose top is 130 has gap 30, which is
        // less than 100, so it wins. Math.max keeps the bound at least 1, so a zero gap still wins
        // when best's far edge sits on the source edge.
        return getGapInDirection(direction, src, candidate) < Math.max(1, farEdgeDistance);
    }

    /**
     * Tests whether rect shares any span with source on the axis perpendicular to the move. Edges
     * that only touch count, so a rect with bottom 100 overlaps a source whose top is 100.
     */
    public static boolean isOverlappingInDirection(int direction, Rect source, Rect rect) {
        boolean result = false;

        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                if (rect.bottom >= source.top && rect.top <= source.bottom) {
                    result = true;
                }

                return result;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                if (rect.right >= source.left && rect.left <= source.right) {
                    result = true;
                }

                return result;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Returns PERMISSION_DENIED when the runtime permission is missing and PERMISSION_GRANTED when
     * it is held and either has no app op or its op is allowed. It returns -2 when the permission
     * is held but the op mode is anything other than MODE_ALLOWED, so callers must check for three
     * values, not two.
     */
    public static int hasOpPermission(Context ctx, String permission) {
        final int pid = Process.myPid();
        final int uid = Process.myUid();
        final String packageName = ctx.getPackageName();
        @SuppressWarnings("InlinedApi")
        final int permissionRes = ctx.checkPermission(permission, pid, uid);
        if (permissionRes == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        final String op = AppOpsManager.permissionToOp(permission);
        // A permission with no app op is decided by checkPermission alone.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        final String opPackageName;
        if (packageName != null) {
            opPackageName = packageName;
        } else {
            // Without a package name, the first package sharing this uid is used; a uid with no
            // packages is treated as denied.
            String[] packages = ctx.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            opPackageName = packages[0];
        }

        // noteProxyOp also records the op use against the chosen package, not only reads its mode.
        final int opResult = ctx.getSystemService(AppOpsManager.class).noteProxyOp(op, opPackageName);
        if (opResult != AppOpsManager.MODE_ALLOWED) {
            // app op denied
            return -2;
        } else {
            return PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Accepts null. Only IOException is swallowed; runtime exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Overwrites file (append is false) by copying is in 1024-byte chunks until read returns -1.
     * Returns false on any IOException and true otherwise. Only the output stream is closed here,
     * so the caller still owns is and must close it.
     */
    public static boolean copyToFile(File file, InputStream is) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen = 0;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Reaches the hidden libcore.icu.LocaleData.get(Locale) by reflection and returns the result
     * only when its class name matches exactly. Otherwise, or when the method is not found, it
     * returns null.
     */
    public static Object getLocaleData(Locale locale) {
        Object localeData = null;
        Method get = SdkUtils
                .findMethodByName("libcore.icu.LocaleData", "get", Locale.class);

        if (get != null) {
            // A null target invokes get as a static method.
            Object instance = SdkUtils.invokeMethod(null, get, locale);
            if (instance.getClass().getName().equals("libcore.icu.LocaleData")) {
                localeData = instance;
            }
        }
        return localeData;
    }

    /**
     * Lazily creates the shared tracker: envMode 0 gives a NativeTracker, 2 or 3 gives a
     * ProxyTracker, and any other mode returns the current value, which is null before any tracker
     * exists. After creation every call returns that same tracker, whatever context, mode or
     * settings are passed. For example, createTracker(ctx, 1, s) returns null, and a later
     * createTracker(ctx, 2, s) builds a ProxyTracker.
     */
    public static EventTracker createTracker(Context context, int envMode, SdkConfig settings) {
        if (tracker == null) {
            synchronized (CompatUtils.class) {
                // Checked again under the lock so two threads racing past the first check build
                // only one tracker.
                if (tracker == null) {
                    switch (envMode) {
                        case 0: {
                            tracker = new NativeTracker(context, settings);
                            break;
                        }
                        case 2:
                        case 3: {
                            tracker = new ProxyTracker(context, settings);
                            break;
                        }
                        default:
                            return tracker;
                    }
                }
            }
        }
        return tracker;
    }

    /**
     * Returns the attribute if the theme resolves it to a resource, otherwise the fallback.
     */
    public static int resolveAttrOr(Context context, int attr, int fallback) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // The result is attr itself, not the resolved resourceId. A fresh TypedValue keeps
        // resourceId 0 when nothing is resolved, which selects fallback.
        return typedValue.resourceId != 0 ? attr : fallback;
    }

    /**
     * Appends the process suffix after the first colon. In process "pkg:remote", "Prefs" becomes
     * "Prefs_remote", and "pkg:a:b" gives "Prefs_a:b". A process name with no colon leaves name
     * unchanged.
     */
    public static String suffixForProcess(String name) {
        String currentProcess = Application.getProcessName();

        String[] parts = currentProcess.split(":", 2);
        if (parts.length == 2) {
            name = name + "_" + parts[1];
        }

        return name;
    }

    public static SharedPreferences getPrefs(Context context) {
        // Gives each process of the app its own preferences file, because the file name carries
        // the process suffix.
        return context.getSharedPreferences(suffixForProcess("SamsungAnalyticsPrefs"), Context.MODE_PRIVATE);
    }

    /**
     * Tests whether rect reaches past src's leading edge in the move direction without being
     * wholly behind src. For FOCUS_LEFT with src spanning 100 to 200 and rect spanning 50 to 150,
     * 200 > 150 and 100 > 50, so the result is true.
     */
    public static boolean isPartiallyBeyond(int direction, Rect srcRect, Rect rect) {

        switch (direction) {
            case View.FOCUS_LEFT:
                return (srcRect.right > rect.right || srcRect.left >= rect.right) && srcRect.left > rect.left;
            case View.FOCUS_UP:
                return (srcRect.bottom > rect.bottom || srcRect.top >= rect.bottom) && srcRect.top > rect.top;
            case View.FOCUS_RIGHT:
                return (srcRect.left < rect.left || srcRect.right <= rect.left) && srcRect.right < rect.right;
            case View.FOCUS_DOWN:
                return (srcRect.top < rect.top || srcRect.bottom <= rect.top) && srcRect.bottom < rect.bottom;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    public static boolean isDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so other uiMode flags do not affect the
        // result.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Empty space between src's leading edge and dest's nearest edge, clamped at 0 when they
     * overlap. For FOCUS_RIGHT with src.right 100, dest.left 130 gives 30 and dest.left 90 gives
     * 0.
     */
    public static int getGapInDirection(int direction, Rect src, Rect dest) {
        int distance = 0;

        switch (direction) {
            case View.FOCUS_RIGHT:
                distance = Math.max(0, dest.left - src.right);
                break;
            case View.FOCUS_LEFT:
                distance = Math.max(0, src.left - dest.right);
                break;
            case View.FOCUS_UP:
                distance = Math.max(0, src.top - dest.bottom);
                break;
            case View.FOCUS_DOWN:
                distance = Math.max(0, dest.top - src.bottom);
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        return distance;
    }

    /**
     * Offset between the two centres on the axis perpendicular to the move, using integer halving.
     * For FOCUS_LEFT, src top 0 height 100 (centre 50) and dest top 80 height 40 (centre 100) give
     * 50.
     */
    public static int getCenterDistanceInDirection(int direction, Rect src, Rect dest) {
        int distance = 0;
        switch (direction) {
            case View.FOCUS_RIGHT:
            case View.FOCUS_LEFT:
                distance = Math.abs((src.top + src.height() / 2) - (dest.top + dest.height() / 2));
                break;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                distance = Math.abs((src.left + src.width() / 2) - (dest.left + dest.width() / 2));
                break;
            default:
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        return distance;
    }

    public static void setEdgeGlowBottom(ListView listView, EdgeEffect edgeGlow) {

        // The private field is looked up on AbsListView, where it is declared, because the
        // ListView subclass does not declare it. If the lookup returns null, nothing changes.
        Field field = SdkUtils.findField(AbsListView.class, "mEdgeGlowBottom");

        if (field != null) {
            field.setAccessible(true);
            SdkUtils.setFieldValue(listView, field, edgeGlow);
        }
    }

    public static void setEdgeGlowTop(ListView listView, EdgeEffect edgeGlow) {

        // Same reflective write as setEdgeGlowBottom, aimed at the top glow field.
        Field field = SdkUtils.findField(AbsListView.class, "mEdgeGlowTop");

        if (field != null) {
            field.setAccessible(true);
            SdkUtils.setFieldValue(listView, field, edgeGlow);
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of the UTF-8 bytes, or null for null input or when the
     * algorithm is unavailable.
     */
    public static String sha256Hex(String text) {
        if (text == null) {
            return null;
        }
        String sha256Hex = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(text.getBytes(StandardCharsets.UTF_8));
            // The signum 1 keeps the BigInteger positive, and %064x pads it with leading zeros so
            // the result is always 64 characters, even when the digest starts with zero bytes.
            sha256Hex = String.format(Locale.US, "%064x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            SdkUtils.logError("failed to hash : " + e.getMessage());
        }

        return sha256Hex;
    }

    /**
     * Starts an explicit launcher activity in a new task and passes destination as an extra.
     */
    public static void openOperaMaxUi(Context context, String destination) {
        Intent helpMain = new Intent();
        helpMain.setClassName("com.opera.max.oem", "com.opera.max.ui.v2.MainActivity");
        helpMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        helpMain.setAction(Intent.ACTION_MAIN);
        helpMain.addCategory(Intent.CATEGORY_LAUNCHER);
        helpMain.putExtra("com.opera.max.global.extra.destination", destination);
        try {
            context.startActivity(helpMain);
        } catch (ActivityNotFoundException e) {
            if (!UDSUtils.isPackagePresent(context, "com.opera.max.oem")) {
                UDSUtils.jumpToSamsungApps(context, "com.opera.max.oem");
            }
            Log.e("OperaMaxUI", "OperaMax MainActivity not found");
            Toast.makeText(context, StringIds.unable_to_find_application, Toast.LENGTH_LONG).show();
        }
    }
}
