/*
 * Receives the hour and minute values pushed by the TextProgress setters.
 */
package com.samsung.android.uds.ui.visualeffect.text;

public interface TextProgressCallback {
    void updateTextTimeAnim(int hour, int min);
}
