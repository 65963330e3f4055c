/*
 * The constructor builds the bar and starts it in the off state, and the clicks on the bar then
 * reach onCheckedChanged only through the switch. That method is the one place where the label and
 * the background colour are made to follow the switch. External code reads and sets the state
 * through isChecked and setChecked.
 */
package com.samsung.android.uds.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources.ColorResources;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.StyleableIds;
import app.resources.ViewIds;

/**
 * Master switch bar: an On/Off label and a Switch. A click anywhere on the bar toggles the switch,
 * and every change of the switch, by the user or by setChecked, is passed to the listeners.
 */
public class SwitchBar extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(Switch switchView, boolean isChecked);
    }

    /**
     * Kept in the order of adding; addOnSwitchChangeListener refuses a listener that is already
     * present by equals.
     */
    private final ArrayList<OnSwitchChangeListener> mListeners = new ArrayList<>();
    private TextView mTextView;
    private Switch mSwitch;

    public SwitchBar(Context context, AttributeSet attrs) {
        // SwitchBarTheme is the default style here and in obtainStyledAttributes below, so the
        // margin attributes fall back to it.
        super(context, attrs, 0, StyleIds.SwitchBarTheme);
        LayoutInflater.from(context).inflate(LayoutIds.switch_bar, this);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SmSwitchBar, 0, StyleIds.SwitchBarTheme);
        // The MarginStart and MarginEnd attributes become padding, not layout margins; when they
        // are unset, the current padding stays.
        int start = a.getDimensionPixelSize(StyleableIds.SmSwitchBar_MarginStart, getPaddingStart());
        int end = a.getDimensionPixelSize(StyleableIds.SmSwitchBar_MarginEnd, getPaddingEnd());
        a.recycle();
        setPaddingRelative(start, getPaddingTop(), end, getPaddingBottom());
        // These lookups depend on the inflate above having added the layout's views to this bar.
        mTextView = (TextView) findViewById(ViewIds.switch_text);
        mSwitch = (Switch) findViewById(ViewIds.switch_widget);
        mSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(this);
        // The label and colour are set to off directly, whatever state the switch has in the
        // layout, because setting the listener does not report the current state.
        setTextViewLabel(false);
        setColor(false);
    }

    public void addOnSwitchChangeListener(OnSwitchChangeListener listener) {
        // Adding the same listener twice leaves a single entry, so each change reaches it once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListeners.remove(listener);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        // CompoundButton calls onCheckedChanged only when the value changes, so listeners hear of
        // calls from code too, but not of a repeated value.
        mSwitch.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mTextView.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    /**
     * This only changes the text, not the switch, so a caller can make the label disagree with the
     * switch state.
     */
    public void setTextViewLabel(boolean checked) {
        mTextView.setText(checked ? StringIds.switch_on : StringIds.switch_off);
    }

    public void setColor(boolean checked) {
        setBackgroundColor(getContext().getColor(checked ? ColorResources.dc_winset_sep10_controller_on_color
                : ColorResources.dc_winset_sep10_controller_off_color));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A disabled switch leaves bar clicks without effect, even if the bar itself is enabled.
        if (mSwitch.isEnabled()) {
            mSwitch.setChecked(!mSwitch.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setTextViewLabel(isChecked);
        setColor(isChecked);
        // A copy, because a listener may add or remove listeners while being told.
        for (OnSwitchChangeListener listener : new ArrayList<>(mListeners)) {
            // Listeners always get mSwitch, whichever button reported the change.
            listener.onSwitchChanged(mSwitch, isChecked);
        }
    }
}
