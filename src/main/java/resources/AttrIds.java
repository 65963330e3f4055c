package resources;

/**
 * Attr ids the code reads by name; the attrs are declared in res/values/attrs_screens.xml.
 */
public abstract class AttrIds {
  public static int seekbarDialogSavingType = com.samsung.android.uds.R.attr.seekbarDialogSavingType;
}
