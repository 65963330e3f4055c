package sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Entry points into the modes app's own screens.
 */
public final class SdkUtils {

    /**
     * Opens the modes app's top-savings view for the window of duration ms from start (ms since the
     * epoch). Throws ActivityNotFoundException when the app is missing.
     */
    public static void showTopSaving(Context context, long start, long duration) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.opera.max.oem", "com.opera.max.ui.v2.MainActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.opera.max.global.extra.destination", "top.savings");
        intent.putExtra("com.opera.max.global.extra.start_time", start);
        intent.putExtra("com.opera.max.global.extra.duration", duration);
        context.startActivity(intent);
    }
}
