// Replacement for the analytics SDK's tracker context (outside code): what its jobs run with.
package sdkservice;

import android.app.Application;
import android.content.Context;

import config.SdkConfig;

public final class ServiceContext {
    public final Application application;
    public final Context context;
    public final SdkConfig configuration;

    public ServiceContext(Application application, SdkConfig configuration) {
        this.application = application;
        this.context = application.getApplicationContext();
        this.configuration = configuration;
    }

    /** Jobs run only with a configuration that is enabled. */
    public static boolean isReady(ServiceContext serviceContext) {
        return serviceContext != null && serviceContext.configuration != null && serviceContext.configuration.enabled;
    }
}
