/*
 * Score UI parts that ScoreColors combines with a state to pick a color.
 */
package uds.util;

public enum ScoreElement {
    CIRCLE_PROGRESS,
    SCORE_TEXT,
    FIXNOW_BTN,
    SHORTCUT_BTN,
    SHORTCUT_2ND_TEXT,
    RIPPLE,
    SECOND_DEPTH_STATUS_TEXT
}
