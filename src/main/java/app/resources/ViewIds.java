/*
 * Maps view names to int identifiers in public static fields that other code reads through the
 * class name, from 2131296260 up to 2131296623. The values rise strictly down the list, with gaps,
 * so each value belongs to at most one name. None of the fields is final: every read fetches the
 * current value, and a write from any code is seen by all later readers. For the same reason, none
 * can serve as a case label in a switch.
 */
package app.resources;

/**
 * Abstract and holding only static members, so it is never instantiated; all state is the fields
 * below.
 */
public abstract class ViewIds {
  /**
   * This is the lowest value here, 2131296260. As with every field, code that needs it must name
   * the class, because other tables reuse several of these names with different values.
   */
  public static int Note = 2131296260;
  /**
   * StringIds has a field with this same name at 2131623956, while this one is 2131296263. Only
   * the class qualifier tells the two apart.
   */
  public static int about_app_info = 2131296263;
  public static int about_app_name = 2131296264;
  public static int about_app_version = 2131296265;
  public static int about_open_source_license = 2131296266;
  public static int about_update_button = 2131296267;
  public static int about_version_loading = 2131296268;
  public static int about_version_status = 2131296269;
  /**
   * This is 2131296281, twelve above about_version_status at 2131296269. No field holds the values
   * in between.
   */
  public static int action_done = 2131296281;
  public static int action_help = 2131296282;
  public static int action_settings = 2131296289;
  public static int action_uds_settings_menu = 2131296291;
  public static int allowed_state = 2131296296;
  public static int app_image = 2131296299;
  public static int app_infos_container = 2131296300;
  public static int app_name = 2131296301;
  public static int applist_activity_container = 2131296302;
  public static int apps_grid = 2131296303;
  public static int bottom = 2131296311;
  public static int btnBackFull = 2131296312;
  /**
   * bullet1 to bullet8 hold the unbroken run 2131296313 to 2131296320, and bullet_added follows at
   * 2131296321. So bullet1 + i equals bullet(i+1) for i from 0 to 7, but only while none of these
   * fields is reassigned.
   */
  public static int bullet1 = 2131296313;
  public static int bullet2 = 2131296314;
  public static int bullet3 = 2131296315;
  public static int bullet4 = 2131296316;
  public static int bullet5 = 2131296317;
  public static int bullet6 = 2131296318;
  public static int bullet7 = 2131296319;
  public static int bullet8 = 2131296320;
  public static int bullet_added = 2131296321;
  public static int category_layout = 2131296326;
  public static int check_box_footer = 2131296327;
  public static int checkbox = 2131296328;
  public static int checkbox_details = 2131296329;
  public static int circle_container_with_inner_text = 2131296331;
  public static int circle_inner_text_container = 2131296332;
  public static int compress_seekbar = 2131296334;
  /**
   * StringIds also declares compressed_label, at 2131623992, against 2131296335 here. Mixing up
   * the two classes gives a value from the other table's range.
   */
  public static int compressed_label = 2131296335;
  public static int compressed_mbs_label = 2131296336;
  public static int cont = 2131296337;
  public static int content = 2131296338;
  public static int countFullText = 2131296340;
  public static int custom_action_menu = 2131296343;
  public static int cycle_layout = 2131296344;
  public static int cycletext = 2131296345;
  public static int data_compression_container = 2131296346;
  public static int data_cycle = 2131296347;
  public static int data_opera_info = 2131296348;
  public static int data_saving_start = 2131296349;
  public static int data_usage_fragment_container = 2131296350;
  public static int dialogButtonAllowOnce = 2131296353;
  public static int dialogButtonCancel = 2131296354;
  public static int divider_line = 2131296357;
  public static int divider_line_opera = 2131296358;
  public static int divider_line_vertical = 2131296359;
  public static int edit_sign = 2131296361;
  public static int end = 2131296363;
  public static int frameLayout = 2131296368;
  public static int grid_layout = 2131296369;
  public static int id_animated_done_view = 2131296376;
  public static int id_inner_circle = 2131296377;
  public static int imageView = 2131296380;
  public static int image_preview_grid = 2131296381;
  public static int image_preview_grid_layout = 2131296382;
  public static int image_preview_label_layout = 2131296383;
  public static int layout_download_compression1 = 2131296388;
  public static int layout_download_compression2 = 2131296389;
  public static int layout_upload_compression = 2131296390;
  public static int line_end = 2131296394;
  public static int linearLayout1 = 2131296395;
  public static int listUltraDataSavingHelp = 2131296398;
  public static int listheading_layout = 2131296400;
  public static int listviewapplicationname = 2131296401;
  public static int listviewapplicationnameimage = 2131296402;
  public static int listviewapplicationsize = 2131296403;
  public static int loading_view = 2131296404;
  /**
   * MenuIds has a field with this same name at 2131558401; this one is 2131296405. The two names
   * refer to unrelated values.
   */
  public static int menu_app_info = 2131296405;
  public static int menu_attach = 2131296406;
  public static int menu_cancel = 2131296407;
  public static int name = 2131296413;
  public static int opera_detailbutton = 2131296423;
  public static int opera_info = 2131296424;
  public static int opera_information_layout = 2131296425;
  public static int operamax_info = 2131296426;
  public static int operamax_info_tv = 2131296427;
  public static int opermax_description = 2131296428;
  public static int opermax_description_footer = 2131296429;
  public static int opermax_description_header = 2131296430;
  public static int permission_detail_application_list = 2131296432;
  public static int pie_info_chart = 2131296433;
  /**
   * previewFullText is 2131296436 and preview_image is 2131296437. The similar prefix does not
   * group their values; each field stands alone.
   */
  public static int previewFullText = 2131296436;
  public static int preview_image = 2131296437;
  public static int preview_image_count = 2131296438;
  public static int preview_image_label = 2131296439;
  public static int preview_image_layout = 2131296440;
  public static int preview_item_image = 2131296441;
  public static int preview_item_remove = 2131296442;
  public static int preview_item_select = 2131296443;
  public static int preview_layout = 2131296444;
  public static int preview_loading_progress_image = 2131296445;
  public static int preview_video = 2131296446;
  public static int preview_video_layout = 2131296447;
  public static int preview_video_thumbnail = 2131296448;
  public static int preview_video_type = 2131296449;
  public static int preview_video_wrapper = 2131296450;
  public static int progress = 2131296451;
  public static int rec_shape = 2131296457;
  public static int root_layout = 2131296461;
  public static int saved_noti = 2131296462;
  public static int saved_sub_donut = 2131296463;
  public static int saved_text_in_circle = 2131296464;
  public static int saved_with_uds_layout = 2131296465;
  public static int scroll_view_UDS = 2131296470;
  public static int scroll_view_popup = 2131296471;
  public static int scroll_vpn_popup = 2131296472;
  public static int scrollview = 2131296473;
  public static int seekBarLayout = 2131296487;
  /**
   * seekbar_download1, seekbar_download2 and seekbar_upload are consecutive values, 2131296489 to
   * 2131296491.
   */
  public static int seekbar_download1 = 2131296489;
  public static int seekbar_download2 = 2131296490;
  public static int seekbar_upload = 2131296491;
  public static int selected_images_lbl = 2131296493;
  public static int selective_description_header = 2131296494;
  public static int selective_layout = 2131296495;
  /**
   * This is 2131296548, 53 above selective_layout at 2131296495. That is one of the widest gaps in
   * this table.
   */
  public static int start = 2131296548;
  public static int start_saving = 2131296549;
  /**
   * LayoutIds also declares switch_bar, at 2131492946, while this is 2131296553. The same name
   * yields two different values depending on the class it is read from.
   */
  public static int switch_bar = 2131296553;
  public static int switch_text = 2131296554;
  public static int switch_widget = 2131296555;
  public static int text1 = 2131296559;
  public static int text2 = 2131296560;
  /**
   * textNote1 through textNote8, then textNoteAdded, then textPoint1 through textPoint3 form one
   * unbroken block of twelve values, 2131296561 to 2131296572.
   */
  public static int textNote1 = 2131296561;
  public static int textNote2 = 2131296562;
  public static int textNote3 = 2131296563;
  public static int textNote4 = 2131296564;
  public static int textNote5 = 2131296565;
  public static int textNote6 = 2131296566;
  public static int textNote7 = 2131296567;
  public static int textNote8 = 2131296568;
  public static int textNoteAdded = 2131296569;
  public static int textPoint1 = 2131296570;
  public static int textPoint2 = 2131296571;
  public static int textPoint3 = 2131296572;
  public static int textView = 2131296573;
  public static int thumb_loading_progress = 2131296574;
  public static int title = 2131296577;
  public static int toolbar = 2131296580;
  public static int top = 2131296581;
  public static int total_used = 2131296583;
  public static int tv_aaplist_description = 2131296584;
  public static int tv_content = 2131296585;
  public static int tv_operamax_no_saved = 2131296586;
  /**
   * The eight uds_data_compression_description fields run from 2131296587 to 2131296594. Five of
   * these names also appear in StringIds, where they hold values from 2131624176 upward.
   */
  public static int uds_data_compression_description = 2131296587;
  public static int uds_data_compression_description_2 = 2131296588;
  public static int uds_data_compression_description_3 = 2131296589;
  public static int uds_data_compression_description_4 = 2131296590;
  public static int uds_data_compression_description_h2 = 2131296591;
  public static int uds_data_compression_description_h2_1 = 2131296592;
  public static int uds_data_compression_description_h3 = 2131296593;
  public static int uds_data_compression_description_h3_1 = 2131296594;
  public static int uds_extreme_image_compression = 2131296595;
  public static int uds_fragment_container = 2131296596;
  public static int uds_help_activity_container = 2131296597;
  public static int uds_help_data_compression_level_image_id = 2131296598;
  public static int uds_help_data_compression_level_video_id = 2131296599;
  public static int uds_help_detail_activity_container = 2131296600;
  /**
   * The five uds_help_page fields step by one, from 2131296601 for page1_text1 to 2131296605 for
   * page3_text1.
   */
  public static int uds_help_page1_text1 = 2131296601;
  public static int uds_help_page1_text2 = 2131296602;
  public static int uds_help_page2_text1 = 2131296603;
  public static int uds_help_page2_text2 = 2131296604;
  public static int uds_help_page3_text1 = 2131296605;
  public static int uds_help_scoreboard_page = 2131296606;
  public static int uds_icon = 2131296607;
  public static int uds_settings_container = 2131296608;
  public static int uds_start = 2131296609;
  public static int uploadFragment = 2131296613;
  public static int used_noti = 2131296615;
  public static int used_text_in_circle = 2131296616;
  public static int used_with_uds_data = 2131296617;
  public static int used_with_uds_layout = 2131296618;
  public static int used_with_uds_tv = 2131296619;
  public static int video_thumb_image = 2131296620;
  public static int video_thumb_layout = 2131296621;
  public static int vpn_textPoint1 = 2131296622;
  /**
   * This is the highest value here, 2131296623. It is 16187024 below Integer.MAX_VALUE, so adding
   * more than that in int arithmetic overflows to a negative number.
   */
  public static int welcome = 2131296623;
}
