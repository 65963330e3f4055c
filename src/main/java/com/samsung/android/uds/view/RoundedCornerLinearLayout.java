/*
 * A LinearLayout that masks its corners with a SeslRoundedCorner, created in the constructor with
 * a flag that is the opposite of CompatUtils.isDarkMode. The corner setting is read and written
 * through that helper, and each draw pass paints it.
 */
package com.samsung.android.uds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.util.SeslRoundedCorner;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import analytics.CompatUtils;

public class RoundedCornerLinearLayout extends LinearLayout {
    public SeslRoundedCorner mRoundedCorner;

    public RoundedCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.mRoundedCorner == null) {
            this.mRoundedCorner = new SeslRoundedCorner(getContext(), !CompatUtils.isDarkMode(getContext()));
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // super.dispatchDraw runs first, so the corners painted next cover the edges of the
        // children.
        super.dispatchDraw(canvas);
        this.mRoundedCorner.drawRoundedCorner(canvas);
    }

    public int getRoundedCorners() {
        return this.mRoundedCorner.getRoundedCorners();
    }

    public void setRoundedCorners(int roundedCorners) {
        this.mRoundedCorner.setRoundedCorners(roundedCorners);
    }
}
