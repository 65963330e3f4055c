package start;

import standin.StoreUpdateServer;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Starts the store's stub update server stand-in on 127.0.0.1 and points the app's update checks
 * (AboutActivity's and AboutUDSActivity's) at it through the setting uds.stub.update.url.
 */
public class UpdateServerInstaller {
    public static final String SETTING = "uds.stub.update.url";
    private static StoreUpdateServer server;

    /**
     * Serves this app's package with the given newest version code and name: a code above the
     * installed one (1) makes the checks find an update. A server started earlier is stopped.
     */
    public static StoreUpdateServer install(int newestVersionCode, String newestVersionName) {
        uninstall();
        server = new StoreUpdateServer("com.samsung.android.uds", newestVersionCode, newestVersionName);
        try {
            System.setProperty(SETTING, server.start());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    /** Stops the server and clears the setting, so the checks go to the default address again. */
    public static void uninstall() {
        if (server != null) {
            try {
                server.stop();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = null;
        }
        System.clearProperty(SETTING);
    }
}
