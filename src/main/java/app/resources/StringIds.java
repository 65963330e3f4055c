/*
 * Maps text-resource names to int identifiers held in public static fields that other code reads
 * through the class name. The values here run from 2131623936 to 2131624224; those in ViewIds run
 * from 2131296260 to 2131296623, those in LayoutIds from 2131492867 to 2131492978, and those in
 * MenuIds from 2131558400 to 2131558402. The ranges do not overlap, so a value taken from one
 * table never equals a value in another. Within this table every value is distinct and rises down
 * the list, so a reverse lookup by value finds at most one name.
 */
package app.resources;

/**
 * Being abstract only blocks direct instantiation. The fields are not final, so each read fetches
 * the current value, and a write from any code changes it for all readers.
 */
public abstract class StringIds {
  /**
   * This is the lowest value in the table, 2131623936. The next field, about, is 2131623954, 18
   * higher, and no field here holds any value in between.
   */
  public static int UDS_ON_Mobile_Data_off = 2131623936;
  /**
   * The about-prefixed fields form one unbroken run from 2131623954 to 2131623969, sixteen values
   * stepping by one.
   */
  public static int about = 2131623954;
  public static int about_already_installed = 2131623955;
  /**
   * ViewIds has a field with this same name at 2131296263, while this one is 2131623956. The class
   * name used in the reference decides which value is read, so the two are not interchangeable.
   */
  public static int about_app_info = 2131623956;
  public static int about_dialog_body = 2131623957;
  public static int about_dialog_title = 2131623958;
  public static int about_licence = 2131623959;
  public static int about_network_err_phone = 2131623960;
  public static int about_network_retry = 2131623961;
  public static int about_network_unconnected_phone = 2131623962;
  public static int about_network_unconnected_tablet = 2131623963;
  public static int about_new_version_exist = 2131623964;
  public static int about_no_network_connection = 2131623965;
  public static int about_retry = 2131623966;
  public static int about_uds = 2131623967;
  public static int about_update = 2131623968;
  public static int about_version = 2131623969;
  public static int add_apps_background_data_access = 2131623970;
  public static int added = 2131623971;
  public static int agree = 2131623972;
  public static int allow = 2131623973;
  public static int allow_permission_body = 2131623974;
  public static int allow_permission_pos = 2131623975;
  public static int allow_permission_title = 2131623976;
  public static int allow_permission_title_consent = 2131623977;
  public static int allowed = 2131623978;
  public static int app_done = 2131623979;
  public static int app_info_icon = 2131623980;
  public static int app_list_description = 2131623981;
  /**
   * This is 2131623983, two above app_list_description at 2131623981. No field holds 2131623982,
   * so a reverse lookup by that value finds no name.
   */
  public static int app_name_uds = 2131623983;
  public static int audio_compression_title = 2131623984;
  public static int auto_enable_mobile_data_summary = 2131623985;
  public static int auto_enable_mobile_data_title = 2131623986;
  public static int bm_tandc = 2131623987;
  public static int bm_tandc_desc = 2131623988;
  public static int btn_title_attach = 2131623989;
  /**
   * bytes, kilobytes, megabytes and gigabytes are separate fields from string_byte, string_kb,
   * string_mb and string_gb. For example, bytes is 2131623990 while string_byte is 2131624152, and
   * nothing here ties one set to the other.
   */
  public static int bytes = 2131623990;
  public static int cancel = 2131623991;
  /**
   * ViewIds also declares compressed_label, at 2131296335, against 2131623992 here. A reference
   * must name the right class to get the text value rather than the view value.
   */
  public static int compressed_label = 2131623992;
  public static int compressed_mbs = 2131623993;
  public static int compressing_image_message_multiple = 2131623994;
  public static int compressing_image_message_single = 2131623995;
  public static int compressing_video_message_single = 2131623996;
  /**
   * part1 and part2 hold adjacent values, 2131623997 and 2131623998. They remain two independent
   * fields that can be read or reassigned separately.
   */
  public static int compression_level_extreme_part1 = 2131623997;
  public static int compression_level_extreme_part2 = 2131623998;
  public static int compression_level_high = 2131623999;
  public static int compression_level_low = 2131624000;
  public static int compression_level_medium = 2131624001;
  public static int compression_settings = 2131624002;
  public static int data_compression = 2131624003;
  public static int data_compression_level_help_title = 2131624004;
  public static int data_saving_detail_summary = 2131624005;
  public static int data_savings = 2131624006;
  public static int data_usage = 2131624007;
  public static int detail_text = 2131624008;
  public static int device_security_update = 2131624009;
  public static int disable_compression = 2131624010;
  public static int do_not_show_again = 2131624011;
  public static int download_compression_title = 2131624012;
  /**
   * This is 2131624016, four above download_compression_title at 2131624012. The three values
   * between them belong to no field in this table.
   */
  public static int enable_compression = 2131624016;
  public static int enable_uds_notification_summary = 2131624017;
  public static int enable_uds_notification_title = 2131624018;
  public static int eula_header_text = 2131624019;
  public static int eula_privacy_policy = 2131624020;
  public static int eula_termscondition_privacy = 2131624021;
  public static int eula_termscondition_service = 2131624022;
  public static int eula_textNote = 2131624023;
  public static int eula_textNote1 = 2131624024;
  public static int format_not_valid_text = 2131624025;
  public static int format_not_valid_text_video = 2131624026;
  public static int from_quick_panel = 2131624027;
  public static int from_smart_manager = 2131624028;
  public static int gigabytes = 2131624029;
  public static int go_to_smart_manager_tap_data = 2131624030;
  public static int go_to_uds_tap = 2131624031;
  public static int guide_latest_version = 2131624032;
  public static int guide_update_available = 2131624033;
  public static int help_uds = 2131624034;
  public static int image_already_compressed_text_multiple = 2131624035;
  public static int image_already_compressed_text_single = 2131624036;
  public static int image_compression_title = 2131624037;
  public static int image_format_not_valid_text = 2131624038;
  public static int intro_for_mfi = 2131624039;
  public static int invalid_audio_type = 2131624040;
  public static int invalid_file_type_text_multiple = 2131624041;
  public static int invalid_file_type_text_single = 2131624042;
  public static int items_already_added_text_multiple = 2131624043;
  public static int items_already_added_text_single = 2131624044;
  public static int kap_eula_title = 2131624045;
  public static int kilobytes = 2131624046;
  public static int left_button = 2131624047;
  public static int megabytes = 2131624048;
  public static int mfi_data_saved = 2131624049;
  public static int mobile_data_warning_settings_summary = 2131624050;
  public static int mobile_data_warning_settings_title = 2131624051;
  /**
   * no_1 to no_5 are five consecutive values, 2131624052 to 2131624056. Arithmetic over the run,
   * such as 2131624052 + 4 = 2131624056 for no_5, matches the fields only while none of them is
   * reassigned.
   */
  public static int no_1 = 2131624052;
  public static int no_2 = 2131624053;
  public static int no_3 = 2131624054;
  public static int no_4 = 2131624055;
  public static int no_5 = 2131624056;
  public static int not_enough_memory_video_cant_compress = 2131624057;
  public static int not_started_savings_yet = 2131624058;
  public static int notification_content = 2131624059;
  public static int notification_content_used_saved_data = 2131624060;
  public static int off = 2131624061;
  /**
   * off, ok and on sit at 2131624061, 2131624062 and 2131624063. These are different fields from
   * switch_off and switch_on further down, and their values differ too.
   */
  public static int ok = 2131624062;
  public static int on = 2131624063;
  public static int open_source_licenses = 2131624064;
  public static int option_disable = 2131624065;
  public static int option_view_details = 2131624066;
  public static int powered_by = 2131624067;
  public static int prevent_to_change_by_device_policy = 2131624068;
  public static int preview_image_selected_count = 2131624069;
  public static int preview_image_selected_label = 2131624070;
  public static int preview_video_text = 2131624071;
  public static int remove_app = 2131624072;
  public static int remove_app_exception_content_description = 2131624073;
  public static int removed = 2131624074;
  public static int right_button = 2131624075;
  public static int save_desciption = 2131624076;
  public static int saving_mode_started = 2131624077;
  public static int sea_terms_web_link = 2131624078;
  public static int sea_terms_web_link_text = 2131624079;
  public static int select_app = 2131624081;
  public static int select_apps_to_remove = 2131624082;
  public static int select_apps_to_use = 2131624083;
  public static int select_compression_lvl_text = 2131624084;
  public static int select_priority_apps = 2131624085;
  public static int selected_images_count_multiple = 2131624086;
  public static int selected_images_count_single = 2131624087;
  public static int selected_video_count_single = 2131624088;
  /**
   * The largest gap in the table lies here: selected_video_count_single is 2131624088 and this is
   * 2131624147, a difference of 59.
   */
  public static int settings_button_text = 2131624147;
  public static int sort_name = 2131624148;
  public static int sort_size = 2131624149;
  public static int start_savings = 2131624150;
  /**
   * This is 2131624152, two above start_savings at 2131624150. No field holds 2131624151.
   */
  public static int string_byte = 2131624152;
  public static int string_gb = 2131624153;
  public static int string_kb = 2131624154;
  public static int string_mb = 2131624155;
  public static int swipe_down_indicator_open_panel = 2131624156;
  /**
   * switch_off and switch_on are adjacent values, 2131624157 and 2131624158, separate from the
   * plain off and on fields.
   */
  public static int switch_off = 2131624157;
  public static int switch_on = 2131624158;
  public static int tap_to_view_list = 2131624159;
  public static int terms_web_link = 2131624160;
  public static int terms_web_link_default = 2131624161;
  public static int terms_web_link_text = 2131624162;
  public static int title_datausage = 2131624163;
  public static int toast_flight_mode_enabled = 2131624164;
  public static int total = 2131624165;
  public static int total_size_storage = 2131624166;
  public static int tts_button = 2131624167;
  public static int turn_off_data_compression = 2131624168;
  public static int turn_on_data_compression = 2131624169;
  public static int turn_on_uds_mode = 2131624170;
  public static int turn_on_uds_mode_help = 2131624171;
  public static int turn_on_uds_mode_help_screen = 2131624172;
  public static int turn_onoff_data_compression = 2131624173;
  /**
   * The five uds_data_compression_description fields here, at 2131624176 to 2131624180, share
   * names with fields in ViewIds. Those ViewIds fields hold values from 2131296587 upward, and
   * ViewIds adds names with no counterpart here, such as _4, _h2_1 and _h3_1.
   */
  public static int uds_bullet = 2131624174;
  public static int uds_colon = 2131624175;
  public static int uds_data_compression_description = 2131624176;
  public static int uds_data_compression_description_2 = 2131624177;
  public static int uds_data_compression_description_3 = 2131624178;
  public static int uds_data_compression_description_h2 = 2131624179;
  public static int uds_data_compression_description_h3 = 2131624180;
  public static int uds_downloading_notification_summary = 2131624181;
  public static int uds_downloading_notification_title = 2131624182;
  public static int uds_enable = 2131624183;
  public static int uds_enable_dialog_title = 2131624184;
  /**
   * The five uds_help_compression_settings fields step by one, from 2131624185 for _1 to
   * 2131624189 for _5.
   */
  public static int uds_help_compression_settings_1 = 2131624185;
  public static int uds_help_compression_settings_2 = 2131624186;
  public static int uds_help_compression_settings_3 = 2131624187;
  public static int uds_help_compression_settings_4 = 2131624188;
  public static int uds_help_compression_settings_5 = 2131624189;
  public static int uds_insert_sim_to_use_uds = 2131624190;
  public static int uds_mode_off = 2131624191;
  public static int uds_mode_on = 2131624192;
  public static int uds_popup_checkbox = 2131624193;
  public static int uds_popup_note = 2131624194;
  public static int uds_popup_textNote1 = 2131624195;
  public static int uds_popup_textNote2 = 2131624196;
  public static int uds_popup_textNote3 = 2131624197;
  public static int uds_popup_textNoteAdded = 2131624198;
  public static int uds_popup_textPoint1 = 2131624199;
  public static int uds_popup_textPoint3 = 2131624200;
  public static int uds_roaming_start_uds_notification_summary = 2131624201;
  public static int uds_roaming_start_uds_notification_title = 2131624202;
  public static int uds_selected_video_duration = 2131624203;
  public static int uds_tile_insert_sim_card = 2131624204;
  public static int uds_tile_insert_sim_card_message = 2131624205;
  public static int uds_tile_quick_settings_data_monitor_label = 2131624206;
  public static int uds_tile_saved = 2131624207;
  public static int uds_tile_used = 2131624208;
  public static int uds_vpn_dialog_positive_button = 2131624209;
  public static int uds_vpn_dialog_textpoint1 = 2131624210;
  public static int uds_vpn_dialog_title = 2131624211;
  public static int unable_to_find_application = 2131624212;
  public static int upload_compression_title = 2131624213;
  public static int used_mode_on = 2131624214;
  public static int user_consent_dialog_body = 2131624215;
  /**
   * This is 2131624218, three above user_consent_dialog_body at 2131624215. The two values between
   * them have no field.
   */
  public static int version = 2131624218;
  public static int video_already_compressed_text = 2131624219;
  public static int video_compression_already_running_text = 2131624220;
  public static int video_compression_title = 2131624221;
  public static int video_format_not_supported = 2131624222;
  public static int video_resolution_not_valid_text = 2131624223;
  /**
   * This is the highest value in the table, 2131624224. It is 15859423 below Integer.MAX_VALUE
   * (2147483647), so adding more than that to it in int arithmetic wraps to a negative number.
   */
  public static int video_size_not_valid_text = 2131624224;
}
