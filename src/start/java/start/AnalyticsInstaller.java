package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import analytics.SingleThreadExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import analytics.AnalyticsManager;
import analytics.CompatUtils;
import config.SdkConfig;
import proxy.ProxyTracker;
import standin.AnalyticsServer;
import standin.DiagnosticsAgent;
import util.SdkUtils;

/**
 * Registers the analytics stand-ins: the analytics server (standin.AnalyticsServer, its URL set as system
 * property "uds.analytics.server.url") and the diagnostics agent app (standin.DiagnosticsAgent, installed
 * with the given version code and bound by the intent ProxyTracker binds it with), sets the device's diagnostics consent, and sets
 * the SDK up again as a fresh process of the app would on this device (the sender mode follows the agent).
 */
public final class AnalyticsInstaller {
    /** An agent that takes the logs over its binder and asks the user's consent itself. */
    public static final int CURRENT_AGENT_VERSION = 710000000;
    private static AnalyticsServer sharedServer;

    public final AnalyticsServer server;
    /** Null when no agent is installed. */
    public final DiagnosticsAgent agent;

    private AnalyticsInstaller(AnalyticsServer server, DiagnosticsAgent agent) {
        this.server = server;
        this.agent = agent;
    }

    public static AnalyticsInstaller install() {
        return install(CURRENT_AGENT_VERSION, true);
    }

    /** agentVersionCode 0 installs no agent; diagnosticsAgreed is the device's consent setting. */
    public static AnalyticsInstaller install(int agentVersionCode, boolean diagnosticsAgreed) {
        awaitJobs();
        Application app = RuntimeEnvironment.getApplication();
        synchronized (AnalyticsInstaller.class) {
            if (sharedServer == null) {
                try {
                    sharedServer = new AnalyticsServer();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        sharedServer.records.clear();
        System.setProperty("uds.analytics.server.url", sharedServer.url());
        Settings.System.putInt(app.getContentResolver(), "samsung_errorlog_agree", diagnosticsAgreed ? 1 : 0);
        DiagnosticsAgent agent = null;
        if (agentVersionCode > 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = DiagnosticsAgent.PACKAGE;
            info.setLongVersionCode(agentVersionCode);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = DiagnosticsAgent.PACKAGE;
            shadowOf(app.getPackageManager()).installPackage(info);
            agent = new DiagnosticsAgent();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(ProxyTracker.AGENT), ProxyTracker.AGENT, agent);
        }
        synchronized (AnalyticsManager.class) {
            // The configuration SmApplication gives the SDK.
            SdkConfig config = new SdkConfig();
            config.logLevel = -1;
            config.enabled = true;
            CompatUtils.tracker = null;
            AnalyticsManager.instance = new AnalyticsManager(app, config);
        }
        return new AnalyticsInstaller(sharedServer, agent);
    }

    /**
     * Lets the SDK's jobs end and drops its set-up (Robolectric keeps static fields from one test to the
     * next), so that the next application start sets the SDK up afresh, as a new process would.
     */
    public static void uninstall() {
        settle();
        synchronized (AnalyticsManager.class) {
            CompatUtils.tracker = null;
            AnalyticsManager.instance = null;
            SdkUtils.senderType = -1;
        }
    }

    /** The survey flag that SemFloatingFeature reads (SurveyLogger broadcasts only with it on). */
    public static void setSurveyMode(boolean on) {
        System.setProperty("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE", String.valueOf(on));
    }

    /** Runs the SDK's queued jobs and the main looper (service connections) until both are idle. */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            awaitJobs();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void awaitJobs() {
        CountDownLatch done = new CountDownLatch(1);
        SingleThreadExecutor.getInstance().execute(done::countDown);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
