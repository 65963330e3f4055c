// Replacement for the bundled analytics SDK's configuration class (outside code, missing from the app's sources).
package config;

public class SdkConfig {
    public int logLevel;
    public boolean enabled;
    /** The device id that the SDK's own sender (sender types below 2) sends with; none by default. */
    public String deviceId;
    /** Set by AnalyticsManager to the device's diagnostics consent when the app gives none. */
    public UserAgreement userAgreement;

    public interface UserAgreement {
        boolean isAgreed();
    }
}
