package android.support.v4.app;

import java.util.ArrayList;

/**
 * Static helpers merged into one class: the analytics log type names and adding four items to a list.
 */
public final class h_2 {
    /** Category 1 is a device log ("dvc"); any other is a UI log ("uix"). */
    public static String a(int category) {
        return category == 1 ? "dvc" : "uix";
    }

    public static void d(ArrayList list, String a, String b, String c, String d) {
        list.add(a);
        list.add(b);
        list.add(c);
        list.add(d);
    }
}
