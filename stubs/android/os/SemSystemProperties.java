// Stand-in for the vendor platform's SemSystemProperties (absent from AOSP): reads the AOSP
// system properties and never returns null.
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key, "");
    }

    public static String getSalesCode() {
        return get("ro.csc.sales_code");
    }
}
