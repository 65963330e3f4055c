/*
 * A FrameLayout that forces itself into a square and, once addViews runs, stacks a tinted ripple
 * image, a slightly enlarged top ripple image and a RingView progress ring. onMeasure sizes the
 * square from the smaller side and stretches the top ripple's layout params to 1.03 times that
 * side. Progress and color calls are ignored while circleView is null, which it is until addViews
 * runs. The last color index accepted is kept and returned by getCircleColorState.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.uds.R;
import com.samsung.android.uds.ui.theme.ThemeColors;

public class CircleContainer extends FrameLayout {

    @SuppressLint("HandlerLeak")
    private Handler handler = new ProgressHandler(this);

    ImageView topRippleView;
    private Context context;
    ImageView rippleView;
    RingView circleView;
    private AnimatorSet animatorSet;
    private final float expandScale = 1.03f;
    private final float maxScale = 1.3f;

    boolean animating = false;
    /**
     * A color index resolved through ThemeColors with the CIRCLE_PROGRESS role, not an ARGB value;
     * it defaults to 1 until a setter stores another.
     */
    private int circleColor = 1;
    CircleListener circleListener;

    public CircleContainer(Context context) {
        super(context);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircleContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // A fixed transition name lets this container be matched as a shared element in activity
        // or fragment transitions.
        setTransitionName("circle_container_transition_name");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Force a square using the smaller side
        int w;
        int h;
        // A zero width would make the division below divide by zero, so the view collapses to 0 by
        // 0 instead.
        if (width == 0) {
            w = 0;
            h = 0;
        } else {
            // Integer division only tells whether height is at least width: 400 wide and 800 tall
            // gives 2 and keeps 400, while 400 wide and 300 tall gives 0 and keeps 300.
            int ratio = height / width;
            if (ratio >= 1) {
                w = width;
                h = width;
            } else {
                w = height;
                h = height;
            }
        }

        // topRippleView is null until addViews runs, so measuring before then skips this resize.
        if (topRippleView != null) {
            ViewGroup.LayoutParams param = topRippleView.getLayoutParams();
            float expandScale = 1.03f;
            // The top ripple is made about 3% larger than the square, with the int cast dropping
            // any fraction.
            param.width = (int) (w * expandScale);
            param.height = (int) (h * expandScale);
            topRippleView.setLayoutParams(param);
        }

        // The parent's measure modes are kept and only the sizes are replaced by the square side.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, widthMode), MeasureSpec.makeMeasureSpec(h, heightMode));
    }

    public void setCircleListener(CircleListener circleListener) {
        this.circleListener = circleListener;
    }

    public interface CircleListener {
        void onCircleFinished();
    }

    /**
     * Children are added in this order: ripple first, then top ripple, then ring, so the ring is
     * drawn last, above the others. A second call adds another set of children and repoints the
     * fields to the new ones.
     */
    public void addViews(int circleSize, int viewSize) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        rippleView = new ImageView(context);
        rippleView.setImageDrawable(getResources().getDrawable(R.drawable.circle_ripple_drawable, null));
        rippleView.getDrawable().setTint(ThemeColors.getColor(context, ThemeColors.ColorRole.RIPPLE, 1));
        rippleView.setTag(ThemeColors.ColorRole.RIPPLE);
        addView(rippleView, params);
        // The tinted ripple starts invisible; nothing in this class shows it again.
        rippleView.setVisibility(View.INVISIBLE);

        topRippleView = new ImageView(context);
        topRippleView.setImageDrawable(getResources().getDrawable(R.drawable.circle_ripple_top_drawable, null));
        // Params of its own, as onMeasure resizes them.
        addView(topRippleView, new LayoutParams(params));

        animatorSet = new AnimatorSet();

        // With circleSize 300 and viewSize 20, the ring receives 300 / 2 - 20 = 130.
        circleView = new RingView(context, (circleSize / 2 - viewSize));
        addView(circleView);
    }

    public void setProgress(int progress, int circleColor, boolean showAnimation) {
        // Forwards to setProgressAnimated with a duration of -1.
        setProgressAnimated(progress, circleColor, showAnimation, -1);
    }

    public void setProgressAnimated(int progress, int circleColor, boolean showAnimation, int duration) {
        if (circleView != null) {
            this.circleColor = circleColor;
            // The stored index is turned into an actual color before RingView sees it, so the ring
            // only ever receives resolved colors.
            circleView.setProgress(progress, ThemeColors.getColor(context, ThemeColors.ColorRole.CIRCLE_PROGRESS, circleColor), showAnimation, duration);
        }
    }

    public void setCircleColor(int circleColor) {
        if (circleView != null) {
            this.circleColor = circleColor;
            circleView.setRingColor(ThemeColors.getColor(context, ThemeColors.ColorRole.CIRCLE_PROGRESS, circleColor));
        }
    }

    public int getCircleColorState() { return  circleColor; }
}
