/*
 * Shrinks a TextView's text size so its text fits on one line within the view's max width minus
 * padding. On each text change, or on a direct setMaxTextSize call, the text is laid out with
 * StaticLayout at the maximum size. If it wraps, a binary search finds the largest pixel size that
 * keeps it on one line.
 */
package com.samsung.android.uds.ui.widget;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeSingleLineTextWatcher implements TextWatcher {

    private TextView mTargetView;

    private int mMaxTextSize;

    @Override
    public void afterTextChanged(Editable editable) {
        // Measures the target view's current text rather than the editable passed in.
        resize(mTargetView.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public AutoResizeSingleLineTextWatcher(TextView targetView, int maxTextSize) {
        mTargetView = targetView;
        mMaxTextSize = maxTextSize;
    }

    public void setMaxTextSize(CharSequence text) {
        resize(text);
    }

    private void resize(CharSequence text) {
        // Resizing is skipped when there is no view, no maximum size, or a max width of 0.
        if (mTargetView == null || mMaxTextSize == 0 || mTargetView.getMaxWidth() == 0) {
            return;
        }
        TextPaint textPaint = new TextPaint(mTargetView.getPaint());
        int size_h = mMaxTextSize;
        int size_s = 1;
        textPaint.setTextSize(size_h);
        int maxLineWidth = mTargetView.getMaxWidth() - mTargetView.getPaddingStart() - mTargetView.getPaddingEnd();
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxLineWidth,
                Layout.Alignment.ALIGN_CENTER, mTargetView.getLineSpacingMultiplier(), 0, false);
        // If the text already fits at the maximum size, that size is applied and the search is
        // skipped.
        if (staticLayout.getLineCount() == 1) {
            mTargetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMaxTextSize);
            Log.i("AutoResizeSingleLineTextWatcher", "mMaxTextSize : " + mMaxTextSize);
            return;
        }
        // Binary search for the largest size that still fits on one line
        while(size_s < size_h -1){
            // size_s is treated as fitting and size_h as wrapping; e.g. with a max of 40, where 20
            // fits and 30 wraps, the range narrows to 20..30, and the loop stops once the two
            // differ by 1. Size 1 is assumed to fit without being measured.
            int size = (size_s + size_h) / 2;
            textPaint.setTextSize(size);
            staticLayout = new StaticLayout(text, textPaint, maxLineWidth,
                    Layout.Alignment.ALIGN_CENTER, mTargetView.getLineSpacingMultiplier(), 0, false);
            if (staticLayout.getLineCount() == 1) {
                size_s = size;
            } else {
                size_h = size;
            }
        }
        Log.i("AutoResizeSingleLineTextWatcher", "size_s : " + size_s);
        // Applies the lower bound, which is the largest tested size that fit, or 1 if none did.
        mTargetView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_s);
    }
}
