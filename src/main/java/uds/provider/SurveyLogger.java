/*
 * Reports feature-usage survey records as broadcasts, but only when the device's survey-mode
 * floating feature flag is true. Both methods build a ContentValues with a fixed app_id, a feature
 * code and a value of 0, log one line, and then send the record as the "data" extra of an intent.
 * Neither method returns anything, and a null context or a false flag makes either call a no-op.
 * No state is kept between calls.
 */
package uds.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.feature.SemFloatingFeature;

public abstract class SurveyLogger
{
    public static void logFeature(final Context context, final String feature) {
        // Both a non-null context and the flag are required. Otherwise nothing is built, logged or
        // sent.
        if (context != null && SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE")) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", "com.samsung.android.uds");
            // A null feature is stored as a null feature value.
            contentValues.put("feature", feature);
            // The value is always 0 for every record this class sends.
            contentValues.put("value", 0L);
            Log.i("UDS: SmLogging", "insertLog : " + feature + " / 0");
            final Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            intent.putExtra("data", contentValues);
            // Setting the package limits delivery to receivers in that one package rather than to
            // any registered receiver.
            intent.setPackage("com.samsung.android.providers.context");
            context.sendBroadcast(intent);
        }
    }
    
    // Logs the fixed feature "UD04", with the given text as optional extra
    public static void logFeatureWithExtra(final Context context, final String extra) {
        // Uses the same gate as logFeature: a null context or a false flag means nothing is sent.
        if (context != null && SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE")) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("app_id", "com.samsung.android.uds");
            contentValues.put("feature", "UD04");
            // With extra null the extra key is omitted, though the log line still prints null.
            if (extra != null) {
                contentValues.put("extra", extra);
            }
            contentValues.put("value", 0L);
            Log.i("UDS: SmLogging", "insertLog : UD04 / " + extra + " / 0");
            final Intent intent = new Intent();
            intent.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            intent.putExtra("data", contentValues);
            intent.setPackage("com.samsung.android.providers.context");
            context.sendBroadcast(intent);
        }
    }
}
