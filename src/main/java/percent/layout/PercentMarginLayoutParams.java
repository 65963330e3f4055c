/*
 * Margin layout params with two extra flags, both false until set, that record whether width and
 * height were given as percentages.
 */
package percent.layout;

import android.view.ViewGroup;

public final class PercentMarginLayoutParams extends ViewGroup.MarginLayoutParams {

    public boolean widthPercentSet;
    public boolean heightPercentSet;

    public PercentMarginLayoutParams(int width, int height) {
        super(width, height);
    }
}
