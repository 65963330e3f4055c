// Replacement for the analytics SDK's logger facade (outside code): queues each record as an AnalyticsTask
// job (type 5 sends a log, type 6 registers setting preferences) on the SDK's single thread; the traces
// cover the hand-over.
package analytics;


import com.samsung.android.uds.ui.uds.TrackerTraces;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import uds.util.AnalyticsTask;
import util.SdkUtils;

public final class SaLogger {
    private static final SaLogger INSTANCE = new SaLogger();

    public static SaLogger getInstance() {
        return INSTANCE;
    }

    /** A null log goes on to the job, which reports "No data". Nothing is queued before the SDK is set up. */
    public void sendLog(Map log) {
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager == null) {
            SdkUtils.logError("Failure to send Logs : SDK not set up");
            return;
        }
        TrackerTraces.beginSendLogTrace();
        queue(new AnalyticsTask(manager.service, log, 5));
        TrackerTraces.endSendLogTrace();
    }

    public void sendPrefLog(Map<String, Set<String>> prefs) {
        AnalyticsManager manager = AnalyticsManager.instance;
        if (manager == null) {
            SdkUtils.logError("Failure to register setting : SDK not set up");
            return;
        }
        TrackerTraces.beginSettingPrefTrace();
        queue(new AnalyticsTask(manager.service, new HashMap<>(prefs), 6));
        TrackerTraces.endSettingPrefTrace();
    }

    private static void queue(AnalyticsTask job) {
        SingleThreadExecutor.getInstance().execute(() -> {
            try {
                job.run();
            } catch (RuntimeException e) {
                SdkUtils.logError("Failure of analytics job " + job.type + " : " + e);
            }
        });
    }
}
