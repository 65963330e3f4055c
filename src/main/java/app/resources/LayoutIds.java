/*
 * Gives each of a set of layout names a fixed int value in a public static field, read by other
 * code through the class name. All state is these fields, one copy per loaded class, shared by
 * every reader. None is final, so none is a compile-time constant: readers fetch the current value
 * at run time, and any assignment anywhere changes what every later reader sees. Because of that,
 * these fields cannot be used as case labels in a switch statement.
 */
package app.resources;

/**
 * Abstract with only static members, so nothing creates an instance; a subclass would reach these
 * same fields, not copies of them.
 */
public abstract class LayoutIds {
  public static int about_app_info_layout = 2131492867;
  public static int about_main_activity = 2131492868;
  public static int about_open_source_activity = 2131492869;
  public static int custom_actionbar_cancel_attach = 2131492870;
  public static int custom_actionbar_full_preview = 2131492871;
  public static int divider_line_layout = 2131492872;
  /**
   * Values rise down the list but are not contiguous: divider_line_layout is 2131492872 and this
   * is 2131492946, a gap of 74, so adding an offset to one field's value does not reliably give
   * another field's value.
   */
  public static int switch_bar = 2131492946;
  public static int uds_action_bar = 2131492947;
  public static int uds_app_list_header = 2131492948;
  public static int uds_application_list_item = 2131492949;
  public static int uds_applist_activity = 2131492950;
  public static int uds_appsgrid_layout = 2131492951;
  public static int uds_button_divider_line_layout = 2131492952;
  public static int uds_data_compression_activity = 2131492953;
  public static int uds_data_compression_list_header = 2131492954;
  public static int uds_data_compression_seekbar_fragment = 2131492955;
  public static int uds_divider_line_layout = 2131492956;
  public static int uds_eula_activity = 2131492957;
  public static int uds_eula_dialog_activity = 2131492958;
  public static int uds_help = 2131492959;
  public static int uds_help_add_apps_background_data_access = 2131492960;
  public static int uds_help_data_compression_settings = 2131492961;
  public static int uds_help_turn_on_mode = 2131492962;
  public static int uds_help_turn_onoff_data_compression = 2131492963;
  public static int uds_main_page_activity = 2131492964;
  public static int uds_main_page_fragment = 2131492965;
  public static int uds_noti_collasped = 2131492966;
  public static int uds_noti_collasped_lite = 2131492967;
  public static int uds_noti_expanded = 2131492968;
  public static int uds_preview_grid_single_item = 2131492969;
  public static int uds_seekbar_layout = 2131492970;
  public static int uds_settings_activity = 2131492971;
  public static int uds_simple_list_item_1 = 2131492972;
  public static int uds_tile_detail_view = 2131492973;
  public static int uds_upload_compression_activity = 2131492974;
  public static int uds_upload_compression_fragment = 2131492975;
  public static int uds_upload_compression_fragment_land = 2131492976;
  public static int uds_upload_compression_full_screen_preview_activity = 2131492977;
  public static int uds_vpn_dialog = 2131492978;
}
