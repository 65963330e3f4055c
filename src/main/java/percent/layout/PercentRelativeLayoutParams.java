/*
 * Relative-layout params that carry a lazily created PercentInfo and read base width and height
 * leniently.
 */
package percent.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class PercentRelativeLayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutInfoProvider {
    public PercentInfo percentInfo;

    public final PercentInfo getPercentInfo() {
        // The object is created on the first call and kept, so later calls return the same
        // instance.
        if (this.percentInfo == null) {
            this.percentInfo = new PercentInfo();
        }
        return this.percentInfo;
    }

    @Override
    public final void setBaseAttributes(TypedArray a, int widthAttrId, int heightAttrId) {
        // getLayoutDimension returns the default 0 when the attribute is absent, so a missing
        // width or height yields 0 instead of failing.
        this.width = a.getLayoutDimension(widthAttrId, 0);
        this.height = a.getLayoutDimension(heightAttrId, 0);
    }

    public PercentRelativeLayoutParams(int w, int h) {
        super(w, h);
    }

    public PercentRelativeLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
