// Stand-in for the vendor status bar service (absent from AOSP). The host registers no
// "sem_statusbar" service, so SystemControlUtils gets null and logs the failure, as on a device without it.
package android.app;

public class SemStatusBarManager {
    public void collapsePanels() {
    }
}
