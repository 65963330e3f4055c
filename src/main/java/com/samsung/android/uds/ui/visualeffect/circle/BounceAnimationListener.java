/*
 * Callbacks for the end of the scale-up, then of the whole bounce.
 */
package com.samsung.android.uds.ui.visualeffect.circle;

public interface BounceAnimationListener {
    void onBounceUpEnd();

    void onBounceFinished();
}
