/*
 * Static lookup from a ScoreElement and state pair to a color. The static initializer fills
 * colorMap through addColor and addColorWithAlpha, and getColor resolves an entry through
 * Context.getColor, applying an optional alpha override. States 1 to 3 are registered for every
 * element, and state 0 only for CIRCLE_PROGRESS. A pair that has no entry yields -1. Because
 * colorMap is a plain HashMap, a later add for the same key replaces the earlier entry.
 */
package uds.util;

import android.content.Context;

import app.resources.ColorResources;

import java.util.HashMap;

public abstract class ScoreColors {
    public static final HashMap colorMap = new HashMap();

    public static int getColor(Context context, ScoreElement element, int state) {
        ColorEntry colorEntry = (ColorEntry) colorMap.get(new ColorKey(element, state));
        if (colorEntry != null) {
            float alpha = colorEntry.alpha;
            int colorRes = colorEntry.colorRes;
            // -1 marks no override. For example, alpha 0.4 gives (int)(0.4*255)=102, or 0x66, in
            // the top byte over the resource's RGB, so 0xFF112233 becomes 0x66112233.
            if (alpha != -1.0f) {
                if (alpha >= 0.0f && alpha <= 1.0f) {
                    return (((int) (alpha * 255.0f)) << 24) | (context.getColor(colorRes) & 0xFFFFFF);
                }
                throw new IllegalArgumentException("alpha must be between 0f and 1f.");
            }
            return context.getColor(colorRes);
        }
        // As an int color, -1 is 0xFFFFFFFF, which is opaque white.
        return -1;
    }

    public static void addColor(ScoreElement element, int state, int colorRes) {
        addColorWithAlpha(element, state, colorRes, -1.0f);
    }

    public static void addColorWithAlpha(ScoreElement element, int state, int colorRes, float alpha) {
        ColorEntry colorEntry = new ColorEntry();
        colorEntry.colorRes = colorRes;
        colorEntry.alpha = alpha;
        ColorKey colorKey = new ColorKey(element, state);
        colorMap.put(colorKey, colorEntry);
    }

    static {
        addColor(ScoreElement.CIRCLE_PROGRESS, 0, ColorResources.score_state_bad_color);
        addColor(ScoreElement.CIRCLE_PROGRESS, 1, ColorResources.score_state_good_color);
        addColor(ScoreElement.CIRCLE_PROGRESS, 2, ColorResources.score_state_warning_color);
        // State 3 reuses the same bad color as state 0 for the progress circle.
        addColor(ScoreElement.CIRCLE_PROGRESS, 3, ColorResources.score_state_bad_color);
        addColor(ScoreElement.SCORE_TEXT, 1, ColorResources.score_state_good_color_theme);
        addColor(ScoreElement.SCORE_TEXT, 2, ColorResources.score_state_warning_color_theme);
        addColor(ScoreElement.SCORE_TEXT, 3, ColorResources.score_state_bad_color_theme);
        addColor(ScoreElement.FIXNOW_BTN, 1, ColorResources.fix_now_good_bg_color);
        addColor(ScoreElement.FIXNOW_BTN, 2, ColorResources.fix_now_warning_bg_color);
        addColor(ScoreElement.FIXNOW_BTN, 3, ColorResources.fix_now_bad_bg_color);
        addColor(ScoreElement.SHORTCUT_BTN, 1, ColorResources.shortcut_icon_good_tint_color_theme);
        // State 2 here shares the score text's warning color rather than a shortcut-specific one.
        addColor(ScoreElement.SHORTCUT_BTN, 2, ColorResources.score_state_warning_color_theme);
        addColor(ScoreElement.SHORTCUT_BTN, 3, ColorResources.shortcut_icon_bad_tint_color_theme);
        addColor(ScoreElement.SHORTCUT_2ND_TEXT, 1, ColorResources.score_shortcut_state_good_text_color_theme);
        addColor(ScoreElement.SHORTCUT_2ND_TEXT, 2, ColorResources.score_shortcut_state_warning_text_color_theme);
        addColor(ScoreElement.SHORTCUT_2ND_TEXT, 3, ColorResources.score_shortcut_state_bad_text_color_theme);
        addColorWithAlpha(ScoreElement.RIPPLE, 1, ColorResources.score_state_good_color, 0.4f);
        addColorWithAlpha(ScoreElement.RIPPLE, 2, ColorResources.score_state_warning_color, 0.4f);
        addColorWithAlpha(ScoreElement.RIPPLE, 3, ColorResources.score_state_bad_color, 0.4f);
        addColor(ScoreElement.SECOND_DEPTH_STATUS_TEXT, 1, ColorResources.second_depth_status_good_text_color_theme);
        addColor(ScoreElement.SECOND_DEPTH_STATUS_TEXT, 2, ColorResources.second_depth_status_warning_text_color_theme);
        addColor(ScoreElement.SECOND_DEPTH_STATUS_TEXT, 3, ColorResources.second_depth_status_bad_text_color_theme);
    }
}
