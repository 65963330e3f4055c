// Replacement for SeslRoundedCorner of the vendor's support-library fork (absent from the public
// 28.0.0 AARs): paints the chosen corners of a view in the window colour so that they look round.
package android.support.v7.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class SeslRoundedCorner {
    public static final int ROUNDED_CORNER_TOP_LEFT = 1;
    public static final int ROUNDED_CORNER_TOP_RIGHT = 2;
    public static final int ROUNDED_CORNER_BOTTOM_LEFT = 4;
    public static final int ROUNDED_CORNER_BOTTOM_RIGHT = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mBounds = new Rect();
    private final int mRadius;
    private int mRoundedCorners = 15;

    public SeslRoundedCorner(Context context, boolean isLight) {
        mRadius = (int) (26 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(isLight ? 0xFFF2F2F2 : 0xFF000000);
    }

    public int getRoundedCorners() {
        return mRoundedCorners;
    }

    public void setRoundedCorners(int roundedCorners) {
        mRoundedCorners = roundedCorners;
    }

    public void drawRoundedCorner(Canvas canvas) {
        canvas.getClipBounds(mBounds);
        int r = Math.min(mRadius, Math.min(mBounds.width(), mBounds.height()) / 2);
        if (r <= 0) {
            return;
        }
        mPath.reset();
        if ((mRoundedCorners & ROUNDED_CORNER_TOP_LEFT) != 0) corner(mBounds.left, mBounds.top, r, r, r, 180);
        if ((mRoundedCorners & ROUNDED_CORNER_TOP_RIGHT) != 0) corner(mBounds.right, mBounds.top, -r, r, r, 270);
        if ((mRoundedCorners & ROUNDED_CORNER_BOTTOM_LEFT) != 0) corner(mBounds.left, mBounds.bottom, r, -r, r, 90);
        if ((mRoundedCorners & ROUNDED_CORNER_BOTTOM_RIGHT) != 0) corner(mBounds.right, mBounds.bottom, -r, -r, r, 0);
        canvas.drawPath(mPath, mPaint);
    }

    // The region between the corner point and the quarter arc of radius r around (x+dx, y+dy).
    private void corner(float x, float y, float dx, float dy, int r, float startAngle) {
        float cx = x + dx, cy = y + dy;
        mPath.moveTo(x, y);
        double a = Math.toRadians(startAngle);
        mPath.lineTo(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)));
        mPath.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), startAngle, 90, false);
        mPath.close();
    }
}
