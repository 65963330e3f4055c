package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import standin.DeviceNetwork;
import standin.ModesApp;

/** Registers every host stand-in the app needs, as the device and the other apps would be there. */
public class StandIns {
    /** The modes service app and the device's network services that installAll installed last. */
    public static ModesApp modes;
    public static DeviceNetwork network;

    public static void installAll() {
        modes = ModesAppInstaller.install();
        network = DeviceNetworkInstaller.install();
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
