/*
 * Draws a two-segment check mark whose three anchors are given as percentages of the canvas size,
 * either whole at once or grown stroke by stroke by an animator. The constructor turns the anchors
 * into offsets between consecutive anchors; onDraw rescales them to pixels on every frame and
 * builds the path from the current deltas. The initialDraw flag picks where those deltas come
 * from: full lengths from the size when true, the animator's output when false. playAnimation
 * clears the flag, and the animator's end or cancel sets it back.
 */
package com.samsung.android.uds.ui.visualeffect.check;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.uds.ui.visualeffect.interpolator.SineInOut70;

import app.resources.StyleableIds;

/**
 * Custom view to draw done check mark.
 */
public class DoneView extends View {
    /**
     * Anchor defaults in percent of the canvas width (x) and height (y), used when the layout
     * leaves an anchor unset.
     */
    final float DEFAULT_X1 = 31.7f;
    final float DEFAULT_Y1 = 47.7f;
    final float DEFAULT_X2 = 46.5f;
    final float DEFAULT_Y2 = 62.5f;
    final float DEFAULT_X3 = 69.8f;
    final float DEFAULT_Y3 = 38.5f;
    float STROKE;
    int COLOR;
    float RELATIVE_X1;
    float RELATIVE_Y1;
    float RELATIVE_X2;
    float RELATIVE_Y2;
    float RELATIVE_X3;
    float RELATIVE_Y3;
    float X1;
    float Y1;
    float X2;
    float Y2;
    float X3;
    float Y3;
    /**
     * Negated y offset from the second anchor to the third, so the animator can grow the upstroke
     * as a positive distance; with the defaults, 62.5 to 38.5 gives 24.
     */
    float RELATIVE_Y3_ABSOLUTE;
    float Y3_ABSOLUTE;
    Path mPath;
    Paint mPaint;
    ValueAnimator mAnimator;
    /**
     * Animated progress along the summed x and y lengths of both segments, split into the
     * per-segment deltas that onDraw passes to rLineTo.
     */
    float posX;
    float posY;
    float x2delta;
    float x3delta;
    float y2delta;
    float y3delta;
    boolean initialDraw;
    boolean needRoundCap;

    public DoneView(Context context) {
        this(context, null);
    }

    public DoneView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.DoneView);

        STROKE = ta.getDimension(StyleableIds.DoneView_strokeWidth, 1);
        initialDraw = ta.getBoolean(StyleableIds.DoneView_initialDraw, true);
        needRoundCap = ta.getBoolean(StyleableIds.DoneView_needRoundCap, false);
        COLOR = ta.getColor(StyleableIds.DoneView_checkColor, Color.BLACK);
        RELATIVE_X1 = ta.getFloat(StyleableIds.DoneView_anchor_1_x, DEFAULT_X1);
        RELATIVE_Y1 = ta.getFloat(StyleableIds.DoneView_anchor_1_y, DEFAULT_Y1);
        X1 = RELATIVE_X1;
        Y1 = RELATIVE_Y1;
        float relative_x2 = ta.getFloat(StyleableIds.DoneView_anchor_2_x, DEFAULT_X2);
        float relative_y2 = ta.getFloat(StyleableIds.DoneView_anchor_2_y, DEFAULT_Y2);
        float relative_x3 = ta.getFloat(StyleableIds.DoneView_anchor_3_x, DEFAULT_X3);
        float relative_y3 = ta.getFloat(StyleableIds.DoneView_anchor_3_y, DEFAULT_Y3);

        // The path is drawn with relative lines, so anchors 2 and 3 are kept as offsets from the
        // anchor before; with the defaults these are (14.8, 14.8) and (23.3, -24).
        RELATIVE_X2 = relative_x2 - X1;
        RELATIVE_Y2 = relative_y2 - Y1;
        X2 = RELATIVE_X2;
        Y2 = RELATIVE_Y2;
        RELATIVE_X3 = relative_x3 - relative_x2;
        RELATIVE_Y3 = relative_y3 - relative_y2;
        X3 = RELATIVE_X3;
        Y3 = -RELATIVE_Y3;

        RELATIVE_Y3_ABSOLUTE = -RELATIVE_Y3;
        Y3_ABSOLUTE = Y3;
        init();

        ta.recycle();
    }

    public DoneView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Builds the paint from the parsed attributes and the 333 ms draw-in animator. The
     * two-argument constructor, to which the others hand on, calls it.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setColor(COLOR);
        mPaint.setStrokeWidth(STROKE);
        mPaint.setStyle(Paint.Style.STROKE);
        if (needRoundCap) {
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }
        mPaint.setAntiAlias(true);
        mPath = new Path();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setInterpolator(new SineInOut70());
        mAnimator.setDuration(333);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each coordinate first fills the first segment, then puts the rest into the
                // second, with y negated to point back up. The sizes read here are those scaled by
                // the last onDraw. On a 100 px square with the defaults and value 0.5: posX 19.05
                // passes X2 14.8, so x3delta is 4.25; posY 19.4 passes Y2 14.8, so y3delta is
                // -4.6.
                float fraction = (float) animation.getAnimatedValue();
                posX = fraction * (X2 + X3);
                posY = fraction * (Y2 + Y3_ABSOLUTE);
                if (posX < X2) {
                    x2delta = posX;
                } else {
                    x2delta = X2;
                    x3delta = posX - X2;
                }
                if (posY < Y2) {
                    y2delta = posY;
                } else {
                    y2delta = Y2;
                    y3delta = -(posY - Y2);
                }
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Once a run stops either way, later draws show the complete mark rebuilt from the
                // current size.
                initialDraw = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                initialDraw = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                initialDraw = false;
            }
        });
    }

    private void transformToAbsoluteCoordinate(int w, int h) {
        // Percent to pixels, for example X1 = 31.7 * 200 / 100 = 63.4 on a 200 px wide canvas; it
        // runs on every draw, so a size change needs no extra call.
        X1 = RELATIVE_X1 * w / 100;
        Y1 = RELATIVE_Y1 * h / 100;

        X2 = RELATIVE_X2 * w / 100;
        Y2 = RELATIVE_Y2 * h / 100;

        X3 = RELATIVE_X3 * w / 100;
        Y3 = RELATIVE_Y3 * h / 100;

        Y3_ABSOLUTE = RELATIVE_Y3_ABSOLUTE * h / 100;
    }

    public void drawImmediately() {
        // requestLayout makes onMeasure recompute the full deltas before the redraw; a running
        // animator is not cancelled.
        initialDraw = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        transformToAbsoluteCoordinate(w, h);

        if (initialDraw) {
            // Full segment lengths for the static mark; when false, the deltas last written by the
            // animator are drawn as they stand.
            x2delta = RELATIVE_X2 * w / 100;
            y2delta = RELATIVE_Y2 * h / 100;
            x3delta = RELATIVE_X3 * w / 100;
            y3delta = RELATIVE_Y3 * h / 100;
        }

        mPath.reset();
        mPath.moveTo(X1, Y1);
        mPath.rLineTo(x2delta, y2delta);
        // The second stroke is added only once x has passed the corner, so early frames show the
        // first stroke alone.
        if (x3delta > 0) {
            mPath.rLineTo(x3delta, y3delta);
        }
        mPaint.setStrokeWidth(STROKE);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the deltas in line with the measured size: full lengths when drawing at once, zero
        // length otherwise so nothing of the stroke shows before the animation fills it.
        if (initialDraw) {
            x2delta = RELATIVE_X2 * getMeasuredWidth() / 100;
            y2delta = RELATIVE_Y2 * getMeasuredHeight() / 100;
            x3delta = RELATIVE_X3 * getMeasuredWidth() / 100;
            y3delta = RELATIVE_Y3 * getMeasuredHeight() / 100;
        } else {
            x2delta = 0;
            y2delta = 0;
            x3delta = 0;
            y3delta = 0;
        }
    }

    public void playAnimation() {
        // A call during a run is ignored rather than restarting it.
        if (mAnimator.isRunning()) {
            return;
        }
        // Clearing the flag and the deltas here, not only in onAnimationStart, makes any draw
        // before the first update frame start from zero length.
        initialDraw = false;
        x2delta = 0;
        y2delta = 0;
        x3delta = 0;
        y3delta = 0;
        mAnimator.start();
    }

    public void setPaintColor(int checkColor) {
        // The new color shows on the next draw.
        if (mPaint != null) {
            mPaint.setColor(checkColor);
        }
    }
}
