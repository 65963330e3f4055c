package res;

/**
 * Array ids the code reads by name; the arrays are defined in res/values/arrays_screens.xml.
 */
public abstract class ArrayResources {
  public static int itemsUltraDataSavingHelp = com.samsung.android.uds.R.array.itemsUltraDataSavingHelp;
}
