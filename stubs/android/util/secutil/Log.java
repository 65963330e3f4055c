// Stand-in for the vendor platform's secure log (absent from AOSP): writes debug lines to android.util.Log.
package android.util.secutil;

public class Log {
    public static int secD(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
