package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

/** Registers every host stand-in the app needs, as the device and the other apps would be there. */
public class StandIns {
    public static void installAll() {
        ModesAppInstaller.install();
        DeviceNetworkInstaller.install();
        AnalyticsInstaller.install();
        GalleryPickerInstaller.install();
        UpdateServerInstaller.install(1, "1.0");
    }

    /** The device's state for a freshly installed app: usage access (app op GET_USAGE_STATS) not yet granted. */
    public static void freshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }
}
