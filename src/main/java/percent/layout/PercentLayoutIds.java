/*
 * Holds attribute lookup data for percentage layouts: one int array and ten int fields whose
 * values, 0 through 9, each pick one of the array's ten slots.
 */
package percent.layout;

public abstract class PercentLayoutIds {
   public static int PercentLayout_Layout_layout_widthPercent = 9;
   public static int PercentLayout_Layout_layout_heightPercent = 1;
   /**
    * With no initializer, Java sets this to 0, the first slot of the array.
    */
   public static int PercentLayout_Layout_layout_aspectRatio;
   public static int PercentLayout_Layout_layout_marginStartPercent = 7;
   public static int PercentLayout_Layout_layout_marginEndPercent = 3;
   public static int PercentLayout_Layout_layout_marginLeftPercent = 4;
   public static int PercentLayout_Layout_layout_marginTopPercent = 8;
   public static int PercentLayout_Layout_layout_marginRightPercent = 6;
   public static int PercentLayout_Layout_layout_marginBottomPercent = 2;
   public static int PercentLayout_Layout_layout_marginPercent = 5;
   /**
    * All fields are static and not final, so any code can reassign them.
    */
   public static int[] PercentLayout_Layout = new int[]{2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246};
}
