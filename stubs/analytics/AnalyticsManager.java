// Replacement for the analytics SDK's entry class (outside code): holds the configuration the app set up
// and picks the sender mode from the diagnostics agent installed on the device.
package analytics;

import android.app.Application;
import android.content.Context;

import com.samsung.android.uds.ui.uds.TrackerTraces;

import config.SdkConfig;
import sdkservice.ServiceContext;
import util.SdkUtils;

public final class AnalyticsManager {
    public static AnalyticsManager instance;
    public final State state;
    public final ServiceContext service;

    public static boolean isInstanceNull() {
        return instance == null;
    }

    public AnalyticsManager(Application application, SdkConfig config) {
        TrackerTraces.beginConstructorTrace();
        Context appContext = application.getApplicationContext();
        if (config.userAgreement == null) {
            config.userAgreement = () -> SdkUtils.isDiagnosticAgreed(appContext);
        }
        SdkUtils.senderType = SdkUtils.resolveSenderType(SdkUtils.getDmaVersionCode(appContext));
        CompatUtils.getPrefs(appContext).edit().putInt("senderType", SdkUtils.senderType).apply();
        state = new State(appContext, config);
        service = new ServiceContext(application, config);
        TrackerTraces.endConstructorTrace();
    }

    public static final class State {
        public final Context appContext;
        public final SdkConfig config;

        State(Context appContext, SdkConfig config) {
            this.appContext = appContext;
            this.config = config;
        }
    }
}
