/*
 * Checks the survey broadcasts SurveyLogger sends. Each is read from the app's sent broadcasts by
 * its action, must target one fixed package, and carries ContentValues under "data".
 * AnalyticsInstaller.setSurveyMode turns survey logging on or off per test and is reset to off in
 * tearDown. The tests cover the mode-changed broadcast, logging while the mode is off, and the
 * extra field of logFeatureWithExtra.
 */
package uds.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import start.AnalyticsInstaller;

@RunWith(RobolectricTestRunner.class)
public class SurveyLoggerTest {
    /**
     * Action that marks survey broadcasts among everything the app sends.
     */
    private static final String SURVEY = "com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY";

    @After
    public void tearDown() {
        // Resets survey mode so one test's setting does not carry into the next.
        AnalyticsInstaller.setSurveyMode(false);
    }

    private static List<ContentValues> surveys(Application app) {
        List<ContentValues> surveys = new ArrayList<>();
        // getBroadcastIntents lists every broadcast the app sent, so survey ones are picked out by
        // action. Each must be addressed to the fixed provider package.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (SURVEY.equals(intent.getAction())) {
                assertEquals("com.samsung.android.providers.context", intent.getPackage());
                surveys.add(intent.getParcelableExtra("data"));
            }
        }
        return surveys;
    }

    /** Turning the mode on from outside (UDSReceiver) sends the survey broadcast with feature UD02. */
    @Test
    public void modeTurnedOnFromOutsideSendsFeatureSurvey() {
        AnalyticsInstaller.setSurveyMode(true);
        Application app = RuntimeEnvironment.getApplication();

        // Addressed to the app's own package, so only its own receiver gets the change;
        // isUDSEnabled true stands for turning the mode on.
        app.sendBroadcast(new Intent("com.samsung.android.uds.app.uds.intent.action_uds_changed")
                .setPackage(app.getPackageName()).putExtra("isUDSEnabled", true));
        // The broadcast is delivered on the main looper, so it is idled before the sent surveys
        // are read.
        ShadowLooper.idleMainLooper();

        List<ContentValues> surveys = surveys(app);
        assertEquals(1, surveys.size());
        assertEquals("UD02", surveys.get(0).getAsString("feature"));
        assertEquals("com.samsung.android.uds", surveys.get(0).getAsString("app_id"));
        // The value is stored as a Long and expected to be 0.
        assertEquals(Long.valueOf(0), surveys.get(0).getAsLong("value"));
    }

    @Test
    public void surveyFlagOffSendsNothing() {
        AnalyticsInstaller.setSurveyMode(false);
        Application app = RuntimeEnvironment.getApplication();

        // With the mode off, neither entry point may send a survey.
        SurveyLogger.logFeature(app, "UD00");
        SurveyLogger.logFeatureWithExtra(app, "com.example");

        assertTrue(surveys(app).isEmpty());
    }

    @Test
    public void featureWithExtraIsAlwaysUD04AndOmitsANullExtra() {
        AnalyticsInstaller.setSurveyMode(true);
        Application app = RuntimeEnvironment.getApplication();

        SurveyLogger.logFeatureWithExtra(app, "com.example");
        // A null extra must still send UD04, with no "extra" key at all.
        SurveyLogger.logFeatureWithExtra(app, null);

        List<ContentValues> surveys = surveys(app);
        assertEquals(2, surveys.size());
        assertEquals("UD04", surveys.get(0).getAsString("feature"));
        assertEquals("com.example", surveys.get(0).getAsString("extra"));
        assertEquals("UD04", surveys.get(1).getAsString("feature"));
        assertFalse(surveys.get(1).containsKey("extra"));
    }
}
