package start;

import standin.StoreUpdateServer;

import java.io.IOException;

/**
 * Starts the store's stub update server stand-in on 127.0.0.1 and points the app's update checks
 * (AboutActivity's and AboutUDSActivity's) at it through the setting uds.stub.update.url.
 */
public class UpdateServerInstaller {
    public static final String SETTING = "uds.stub.update.url";
    private static StoreUpdateServer server;

    /**
     * Serves this app's package with the given newest version code (and name); a version code
     * above the installed one makes the checks find an update. A server started earlier is stopped.
     */
    public static StoreUpdateServer install(int newestVersionCode, String newestVersionName) throws IOException {
        uninstall();
        server = new StoreUpdateServer("com.samsung.android.uds", newestVersionCode, newestVersionName);
        System.setProperty(SETTING, server.start());
        return server;
    }

    /** Stops the server and clears the setting, so the checks go to the default address again. */
    public static void uninstall() throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty(SETTING);
    }
}
