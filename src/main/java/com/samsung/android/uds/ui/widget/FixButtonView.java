/*
 * A Button whose background is a ripple drawable holding a shape layer, recolored in one of two
 * modes. Fill mode paints the shape and uses a fixed text color; empty mode draws only a stroke
 * and colors the text to match. changeBgMode swaps the background resource before calling
 * setBgColor, because setBgColor styles whatever background is current according to mBgMode.
 */
package com.samsung.android.uds.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.support.v7.preference.R;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import app.resources.ColorResources;
import app.resources.Dimens;
import app.resources.DrawableResources;
import app.resources.ViewIds;
import app.resources.StyleIds;

@SuppressLint("AppCompatCustomView")
public class FixButtonView extends Button {

    public static final int BG_MODE_FILL = 0;
    public static final int BG_MODE_EMPTY = 1;
    private int mBgMode = BG_MODE_FILL;

    public FixButtonView(Context context) {
        super(context);
    }

    public FixButtonView(Context context, AttributeSet attrs) {
        // Only this constructor applies the buttonStyle attribute with FixNowButtonTextStyle as
        // the default style; the single-argument one uses plain Button defaults.
        super(context, attrs, R.attr.buttonStyle, StyleIds.FixNowButtonTextStyle);
    }

    public void changeBgMode(int mode) {
        mBgMode = mode;
        if (mode == BG_MODE_EMPTY) {
            setBackgroundResource(DrawableResources.done_button_bg);
            setBgColor(getResources().getColor(ColorResources.fix_now_good_bg_color, null));
        } else {
            setBackgroundResource(DrawableResources.fix_now_button_bg);
            setBgColor(getResources().getColor(ColorResources.fix_now_good_bg_color, null));
        }
    }

    public void setBgColor(int color) {
        // mutate keeps the color change on this button's background instead of the drawable state
        // it may share with others. The cast expects a RippleDrawable background, and a missing
        // rec_shape layer makes the call do nothing.
        RippleDrawable drawable = (RippleDrawable) getBackground().mutate();
        GradientDrawable shape = (GradientDrawable) drawable.findDrawableByLayerId(ViewIds.rec_shape);
        if (shape == null) {
            return;
        }

        // Empty mode uses the color for both the stroke and the text; fill mode fills the shape
        // and keeps the text on fix_now_text_color.
        if (mBgMode == BG_MODE_EMPTY) {
            int size = getResources().getDimensionPixelSize(Dimens.optimized_button_stroke);
            shape.setStroke(size, color);
            setTextColor(color);
        } else {
            shape.setColor(color);
            setTextColor(getResources().getColor(ColorResources.fix_now_text_color, null));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled buttons are dimmed to 40% alpha, and enabled ones are restored to full.
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.4f);
        }
        super.setEnabled(enabled);
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    public void setTextWithLowerCase(String format, String value) {
        // Uppercases the whole formatted string in the default locale, then turns the inserted
        // value back to lower case; e.g. format "Fix %s now" with value "Wi-Fi" gives "FIX WI-FI
        // NOW" and then "FIX wi-fi NOW". Any other uppercase occurrence of the value's text is
        // lowered too.
        CharSequence cs = String.format(format, value);
        cs = cs.toString().toUpperCase();
        String replace = value.toUpperCase();
        String to = value.toLowerCase();
        cs = cs.toString().replace(replace, to);
        super.setText(cs, BufferType.NORMAL);
    }
}
