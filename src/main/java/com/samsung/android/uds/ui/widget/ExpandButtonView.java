/*
 * An ImageView that reports itself to accessibility services as a Button while enabled, so it is
 * announced as something to press; when disabled it keeps the ImageView class name.
 */
package com.samsung.android.uds.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ExpandButtonView extends ImageView {

    public ExpandButtonView(Context context) {
        super(context);
    }

    public ExpandButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (isEnabled()) {
            event.setClassName(Button.class.getName());
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The node info gets the same Button class name as the event, which keeps the two
        // accessibility paths consistent.
        if (isEnabled()) {
            info.setClassName(Button.class.getName());
        }
    }
}
