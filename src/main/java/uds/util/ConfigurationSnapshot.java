/*
 * Mutable copy of selected Configuration fields plus a caller-supplied compact flag. update fills
 * it and toString prints it for logging.
 */
package uds.util;

import android.content.res.Configuration;

public final class ConfigurationSnapshot {
    public int densityDpi;
    public boolean isCompact;
    public int keyboardCovered;
    public int orientation;
    public int screenHeightDp;
    public int screenWidthDp;
    public int smallestWidthDp;
    public int uiMode;

    public void update(Configuration configuration, boolean isCompact) {
        densityDpi = configuration.densityDpi;
        screenWidthDp = configuration.screenWidthDp;
        screenHeightDp = configuration.screenHeightDp;
        orientation = configuration.orientation;
        this.isCompact = isCompact;
        uiMode = configuration.uiMode;
        // keyboardCovered holds one of the Configuration HARDKEYBOARDHIDDEN_* constants, which
        // toString prints under the label mKBD.
        keyboardCovered = configuration.hardKeyboardHidden;
        smallestWidthDp = configuration.smallestScreenWidthDp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("densityDpi : ");
        sb.append(densityDpi);
        sb.append(", smallestWidth : ");
        sb.append(smallestWidthDp);
        sb.append(", screenWidthDp : ");
        sb.append(screenWidthDp);
        sb.append(", screenHeightDp : ");
        sb.append(screenHeightDp);
        sb.append(", orientation : ");
        sb.append(orientation);
        sb.append(", uiMode : ");
        sb.append(uiMode);
        // isCompact is left out of this text, so two snapshots that differ only in that flag print
        // the same.
        sb.append(", mKBD : ");
        sb.append(keyboardCovered);
        return sb.toString();
    }
}
