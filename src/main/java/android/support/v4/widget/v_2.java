package android.support.v4.widget;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * The list edge glow that CompatUtils puts in place of AbsListView's own through reflection.
 */
public class v_2 extends EdgeEffect {
    public v_2(Context context) {
        super(context);
    }
}
