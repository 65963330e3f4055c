/*
 * Holds three named int identifiers with consecutive values, as mutable static fields.
 */
package app.resources;

public abstract class MenuIds {
  public static int main = 2131558400;
  public static int menu_app_info = 2131558401;
  public static int menu_datausage = 2131558402;
}
