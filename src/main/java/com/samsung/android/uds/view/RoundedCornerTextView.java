/*
 * A TextView that masks its corners with a SeslRoundedCorner, created in the constructor with a
 * flag that is the opposite of CompatUtils.isDarkMode. The corner setting is read and written
 * through that helper, and each draw pass paints it.
 */
package com.samsung.android.uds.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.util.SeslRoundedCorner;
import android.util.AttributeSet;
import android.widget.TextView;

import analytics.CompatUtils;

public class RoundedCornerTextView extends TextView {
    public SeslRoundedCorner mRoundedCorner;

    public RoundedCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.mRoundedCorner == null) {
            this.mRoundedCorner = new SeslRoundedCorner(getContext(), !CompatUtils.isDarkMode(getContext()));
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // View.draw calls dispatchDraw after onDraw, so the corners are painted over the text that
        // is already drawn.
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
