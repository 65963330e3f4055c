/*
 * Pairs each int[] table with int index fields that name positions within it, and fills both in
 * the static initializer when the class is first loaded. Each index field equals the position, in
 * the table its name starts with, of the entry it stands for. The indices follow the alphabetical
 * order of the text after the underscore. An entry is read by using an index field as the
 * subscript into its matching table.
 */
package app.resources;

public abstract class StyleableIds
{
    public static int BlinkingView_brightDuration;
    public static int BlinkingView_darkDuration;
    public static int BlinkingView_endOpacity;
    public static int BlinkingView_startDelayOfBright;
    public static int BlinkingView_startDelayOfDark;
    public static int BlinkingView_startOpacity;
    public static int DoneView_anchor_1_x;
    public static int DoneView_anchor_1_y;
    public static int DoneView_anchor_2_x;
    public static int DoneView_anchor_2_y;
    public static int DoneView_anchor_3_x;
    public static int DoneView_anchor_3_y;
    public static int DoneView_checkColor;
    public static int DoneView_initialDraw;
    public static int DoneView_needRoundCap;
    public static int DoneView_strokeWidth;
    public static int SmSwitchBar_MarginEnd;
    public static int SmSwitchBar_MarginStart;
    public static int StatusTextSlideTransition_slideDirection;
    public static int StatusTextSlideTransition_slideFraction;
    /**
     * Each array lists its values in ascending order and has exactly as many entries as index
     * fields carrying its name: 6, 10, 2 and 2.
     */
    public static int[] BlinkingView;
    public static int[] DoneView;
    public static int[] SmSwitchBar;
    public static int[] StatusTextSlideTransition;
    
    static {
        StatusTextSlideTransition_slideDirection = 0;
        StatusTextSlideTransition_slideFraction = 1;
        StatusTextSlideTransition = new int[] { 2130903346, 2130903347 };
        SmSwitchBar_MarginEnd = 0;
        SmSwitchBar_MarginStart = 1;
        SmSwitchBar = new int[] { 2130903040, 2130903041 };
        DoneView_anchor_1_x = 0;
        DoneView_anchor_1_y = 1;
        DoneView_anchor_2_x = 2;
        DoneView_anchor_2_y = 3;
        DoneView_anchor_3_x = 4;
        DoneView_anchor_3_y = 5;
        // Example: DoneView[DoneView_checkColor] is DoneView[6], which is 2130903124.
        DoneView_checkColor = 6;
        DoneView_initialDraw = 7;
        DoneView_needRoundCap = 8;
        DoneView_strokeWidth = 9;
        DoneView = new int[] { 2130903087, 2130903088, 2130903089, 2130903090, 2130903091, 2130903092, 2130903124, 2130903227, 2130903271, 2130903360 };
        // BlinkingView_brightDuration is never assigned here, so it keeps Java's default of 0 and
        // selects the first entry, 2130903110.
        BlinkingView_darkDuration = 1;
        BlinkingView_endOpacity = 2;
        BlinkingView_startDelayOfBright = 3;
        BlinkingView_startDelayOfDark = 4;
        BlinkingView_startOpacity = 5;
        BlinkingView = new int[] { 2130903110, 2130903156, 2130903189, 2130903356, 2130903357, 2130903358 };
    }
}
