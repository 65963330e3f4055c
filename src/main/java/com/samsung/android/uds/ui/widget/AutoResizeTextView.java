package com.samsung.android.uds.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks the text in 2 px steps from the max size until the laid-out height fits the content
 * height. It never goes below MIN_TEXT_SIZE, and if the text still overflows at that size it is
 * cut with "..." on the last fully visible line.
 */
@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {

    public interface OnTextResizeListener {
        public void onTextResize(TextView textView, float oldSize, float newSize);
    }

    private static final String mEllipsis = "...";

    /**
     * In dp. The constructor converts it to px; at 480 dpi, 12 * 3 = 36 px.
     */
    public static final int MIN_TEXT_SIZE = 12;

    // Minimum text size for this text view
    private float mMinTextSize;
    private float mMaxTextSize;
    private float mTextSize;

    // Text needs to be resized on the next layout
    private boolean mNeedsResize = false;

    // Callback to on resize event
    private OnTextResizeListener mTextResizeListener;

    // Original text as last set
    private CharSequence mText;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Also records sizes applied by resizeText, so resetTextSize restores the most recently
        // applied size.
        mTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mText = getText();
        mTextSize = getTextSize();
        // The size at construction is the starting point of every search. Later setTextSize calls
        // do not change it.
        mMaxTextSize = mTextSize;

        int currentDpi = context.getResources().getConfiguration().densityDpi;
        mMinTextSize = MIN_TEXT_SIZE * (currentDpi / 160.0f);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    // Get the height of the text laid out at the given size and width.
    private int getTextHeight(CharSequence source, TextPaint orgpaint, int width, float textSize) {
        // Update the text paint object
        TextPaint paint = new TextPaint(orgpaint);

        paint.setTextSize(textSize);

        // Draw using a static layout
        StaticLayout layout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);

        return layout.getHeight();
    }

    private void setTextInternal(CharSequence text) {
        // Bypasses the setText override so that truncated display text does not replace mText.
        super.setText(text, BufferType.NORMAL);
    }

    /**
     * Returns the text as it was last set on this view
     *
     * @return
     */
    public CharSequence getOriginalText() {
        return mText;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resizing runs before super.onLayout so this pass uses the new size and text. The limits
        // exclude compound padding.
        if (changed || mNeedsResize) {
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only sets a flag; the actual resize happens in the next onLayout.
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before,
            final int after) {
        mNeedsResize = true;
        resetTextSize();
    }

    public void resetTextSize() {
        // A size of 0 means none has been recorded yet.
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
    }

    public void resizeText(int width, int height) {
        // When text is not existing or parent size is not given
        if (mText == null || mText.length() == 0 || height <= 0 || width <= 0 || mTextSize == 0) {
            return;
        }

        if (this.getTransformationMethod() != null) {
            // Measures the transformed text, such as all caps, so it matches what is displayed.
            // The result replaces mText.
            mText = this.getTransformationMethod().getTransformation(mText, this);
        }

        TextPaint textPaint = this.getPaint();

        float oldTextSize = textPaint.getTextSize();
        float targetTextSize = mMaxTextSize;
        int textHeight = getTextHeight(mText, textPaint, width, targetTextSize);

        // Each step lowers the size by 2 px, clamped to the minimum. For example, with a max of 41
        // and a min of 36: 39, 37, 36.
        while (textHeight > height && targetTextSize > mMinTextSize) {

            // never go below mMinTextSize
            targetTextSize = Math.max(targetTextSize - 2, mMinTextSize);

            textHeight = getTextHeight(mText, textPaint, width, targetTextSize);
        }

        // If we had reached our minimum text size and still don't fit, append
        // an ellipsis
        if (targetTextSize <= mMinTextSize && textHeight > height) {
            // Draw using a static layout
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(targetTextSize);
            StaticLayout layout = new StaticLayout(mText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);

            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                int lastLine = layout.getLineForVertical(height) - 1;

                if (lastLine < 0) {
                    setTextInternal("");
                } else {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the
                    // ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(mText.subSequence(start, --end + 1)
                                .toString());
                    }
                    // Keeps everything before the trimmed end, then appends the ellipsis.
                    setTextInternal(mText.subSequence(0, end) + mEllipsis);
                }
            }
        } else {
            // Restores the full text in case an earlier pass truncated it.
            setText(mText);
        }

        // Apply the resolved text size
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);

        // Notify the listener if registered
        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResize(this, oldTextSize, targetTextSize);
        }

        // Reset force resize flag
        mNeedsResize = false;
    }

    // Register an observer to fire when text size changes
    public void setOnResizeListener(OnTextResizeListener listener) {
        mTextResizeListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Records the full text, which resizeText always works from.
        mText = text;
        super.setText(text, type);
    }
}
