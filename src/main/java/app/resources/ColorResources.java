/*
 * Maps color names to fixed integer identifiers, one public static int field per name, which other
 * code reads by qualified name such as ColorResources.black. The class holds only this shared
 * static state and declares no constructor or method. Each field gets its value from its own
 * initializer when the class is initialized. Because no field is final, the values are not
 * compile-time constants, and any assignment made elsewhere would change what every later reader
 * sees. Fields are listed in ASCII name order, and their values rise strictly in that same order.
 */
package app.resources;

/**
 * Declared abstract, so the table cannot be created with new. A subclass would only inherit these
 * static fields, which are still reached through this class name. Because the fields are not
 * final, they cannot be used as switch case labels; compare them with if and else instead.
 */
public abstract class ColorResources {

    /**
     * The numbers are opaque keys and nothing here computes with them. The step from this value to
     * the next one is 3, so code must not derive one identifier by adding an offset to another.
     */
    public static int about_color_description = 2131034131;
    /**
     * This is one of only two camelCase names, along with windowBackground. It sorts after
     * about_color_description because 'b' comes before 's' as the second letter, which keeps the
     * whole list in plain ASCII order.
     */
    public static int ascentColor = 2131034134;
    public static int auto_restart_repeat_toggle_btn_text_color_select_theme = 2131034135;
    public static int auto_restart_toggle_button_normal_text_color_theme = 2131034136;
    public static int auto_restart_toggle_button_saturday_text_color_theme = 2131034137;
    public static int auto_restart_toggle_button_sunday_text_color_theme = 2131034138;
    public static int auto_restart_toggle_button_textview_text_color_theme = 2131034139;
    /**
     * The value jumps from 2131034139 on the line above to 2131034144 here, so the identifiers are
     * not contiguous even between neighbouring names.
     */
    public static int battery_custom_spinner_item_text_color_theme = 2131034144;
    public static int black = 2131034145;
    public static int bottom_bar_btn_mask_ripple = 2131034146;
    public static int bottom_bar_text_color_theme = 2131034147;
    public static int bottom_bar_text_disabled_color_theme = 2131034148;
    public static int button_bottom_text_color = 2131034153;
    public static int category_text_color = 2131034156;
    /**
     * The checkoff and checkon fields differ only in one word and hold adjacent values, 2131034157
     * and 2131034158. Swapping them compiles cleanly and simply yields the other identifier.
     */
    public static int check_box_checkoff_color_theme = 2131034157;
    public static int check_box_checkon_color_theme = 2131034158;
    public static int checkbox_button_color = 2131034159;
    public static int checkbox_buttontint = 2131034160;
    public static int circle_bg_paint_color = 2131034161;
    public static int compressed_label_text_color = 2131034162;
    public static int dashboard_btn_mask_ripple = 2131034163;
    public static int data_cycle_background_color = 2131034164;
    /**
     * The dc_winset_sep10_ group runs through 46 fields with consecutive values from 2131034165 to
     * 2131034210 and no gaps. Sorting by name keeps the shared prefix together.
     */
    public static int dc_winset_sep10_about_page_app_bar_background_color = 2131034165;
    public static int dc_winset_sep10_about_page_app_info_icon_bg_color = 2131034166;
    public static int dc_winset_sep10_about_page_app_name_text_color = 2131034167;
    public static int dc_winset_sep10_about_page_app_version_status_text_color = 2131034168;
    public static int dc_winset_sep10_about_page_app_version_text_color = 2131034169;
    public static int dc_winset_sep10_about_page_background_color = 2131034170;
    public static int dc_winset_sep10_about_page_open_source_button_bg_color = 2131034171;
    public static int dc_winset_sep10_about_page_open_source_button_text_color = 2131034172;
    public static int dc_winset_sep10_bottom_bar_text_color = 2131034173;
    public static int dc_winset_sep10_color_primary = 2131034174;
    public static int dc_winset_sep10_controller_off_color = 2131034175;
    public static int dc_winset_sep10_controller_on_color = 2131034176;
    public static int dc_winset_sep10_description_subtext_textview_text_color = 2131034177;
    public static int dc_winset_sep10_description_textview_text_color = 2131034178;
    public static int dc_winset_sep10_description_textview_web_link_text_color = 2131034179;
    public static int dc_winset_sep10_dialog_body_text_color = 2131034180;
    public static int dc_winset_sep10_dialog_description_sub_text_color = 2131034181;
    public static int dc_winset_sep10_dialog_description_text_color = 2131034182;
    public static int dc_winset_sep10_dialog_list_item_sub_text_color = 2131034183;
    public static int dc_winset_sep10_dialog_list_item_text_color = 2131034184;
    public static int dc_winset_sep10_dialog_title_text_color = 2131034185;
    public static int dc_winset_sep10_dropdown_text_color = 2131034186;
    public static int dc_winset_sep10_dropdown_unselected_text_color_theme = 2131034187;
    public static int dc_winset_sep10_list_item_secondary_explanation_text_color = 2131034188;
    public static int dc_winset_sep10_list_item_secondary_setting_text_color = 2131034189;
    public static int dc_winset_sep10_list_item_text_color = 2131034190;
    public static int dc_winset_sep10_list_sub_header_dot_color = 2131034191;
    public static int dc_winset_sep10_list_sub_header_with_text_color = 2131034192;
    public static int dc_winset_sep10_listview_divider_color = 2131034193;
    public static int dc_winset_sep10_navigation_bar_bg_color = 2131034194;
    public static int dc_winset_sep10_no_item_textview_subtext_text_color = 2131034195;
    public static int dc_winset_sep10_no_item_textview_text_color = 2131034196;
    public static int dc_winset_sep10_raised_button_bg_color = 2131034197;
    public static int dc_winset_sep10_raised_button_text_color = 2131034198;
    public static int dc_winset_sep10_select_all_check_box_off_color = 2131034199;
    public static int dc_winset_sep10_select_all_check_box_on_color = 2131034200;
    public static int dc_winset_sep10_status_bar_bg_color = 2131034201;
    public static int dc_winset_sep10_sub_app_bar_selected_bg_color = 2131034202;
    public static int dc_winset_sep10_sub_app_bar_selected_text_color = 2131034203;
    public static int dc_winset_sep10_sub_app_bar_spinner_icon_color_theme = 2131034204;
    public static int dc_winset_sep10_sub_app_bar_unselected_bg_color = 2131034205;
    public static int dc_winset_sep10_sub_app_bar_unselected_text_color = 2131034206;
    public static int dc_winset_sep10_toolbar_text_color = 2131034207;
    /**
     * update_button_bg_color and update_button_color_bg on the next line differ only in word
     * order, yet they are separate fields holding 2131034208 and 2131034209. Naming the wrong one
     * gives no compile error and returns the other identifier.
     */
    public static int dc_winset_sep10_update_button_bg_color = 2131034208;
    public static int dc_winset_sep10_update_button_color_bg = 2131034209;
    public static int dc_winset_sep10_update_button_text_color = 2131034210;
    public static int dialog_seekbar_guide_text_color_theme = 2131034211;
    public static int eula_btn_color = 2131034212;
    public static int fix_now_bad_bg_color = 2131034213;
    public static int fix_now_button_stroke_color = 2131034214;
    public static int fix_now_good_bg_color = 2131034215;
    public static int fix_now_text_color = 2131034216;
    public static int fix_now_warning_bg_color = 2131034217;
    public static int headup_body_text_color = 2131034220;
    public static int image_loading_color = 2131034223;
    public static int interval_seek_bar_color_theme = 2131034224;
    public static int interval_seek_bar_mark_color_theme = 2131034225;
    public static int list_item_primary_text_color = 2131034226;
    public static int list_item_secondary_text_color_theme = 2131034227;
    public static int loading_icon_color_theme = 2131034228;
    public static int menu_setting_device_care_color_theme = 2131034235;
    public static int pie_info_chart_background_color = 2131034238;
    public static int power_saving_time_color = 2131034239;
    public static int power_saving_time_color_battery = 2131034240;
    public static int primary_text_color_theme = 2131034243;
    public static int quick_setting_desc_text_color_theme = 2131034248;
    public static int quick_setting_radio_btn_checkoff_color_theme = 2131034249;
    public static int quick_setting_radio_btn_checkon_color_theme = 2131034250;
    public static int quick_setting_radiobtn_buttontint = 2131034251;
    public static int score_dash_text_color_theme = 2131034253;
    public static int score_detail_optimized_item_check_color = 2131034254;
    public static int score_detail_optimized_item_error_color = 2131034255;
    public static int score_shortcut_icon_container_tint_color_theme = 2131034256;
    public static int score_shortcut_state_bad_text_color_theme = 2131034257;
    public static int score_shortcut_state_good_text_color_theme = 2131034258;
    public static int score_shortcut_state_warning_text_color_theme = 2131034259;
    public static int score_shortcut_title_text_color_theme = 2131034260;
    /**
     * Each score_state color comes in a plain form and a _theme form with adjacent values,
     * 2131034261 and 2131034262 here. The suffix is only part of the name: the two are distinct
     * keys, and using one for the other goes unnoticed by the compiler.
     */
    public static int score_state_bad_color = 2131034261;
    public static int score_state_bad_color_theme = 2131034262;
    public static int score_state_good_color = 2131034263;
    public static int score_state_good_color_theme = 2131034264;
    public static int score_state_warning_color = 2131034265;
    public static int score_state_warning_color_theme = 2131034266;
    public static int score_tip_view_bg_color_theme = 2131034267;
    public static int score_tip_view_exit_tint_color_theme = 2131034268;
    public static int score_tip_view_text_color_theme = 2131034269;
    public static int scoreboard_detail_auto_item_icon_color_theme = 2131034270;
    public static int scoreboard_guide_text_color_theme = 2131034271;
    public static int second_depth_circle_cleaning_description_text_color_theme = 2131034272;
    public static int second_depth_circle_detail_text_color_theme = 2131034273;
    public static int second_depth_fix_now_desc_text_color_theme = 2131034274;
    public static int second_depth_in_circle_total_text_color_theme = 2131034275;
    public static int second_depth_powered_by_logo_color_theme = 2131034276;
    public static int second_depth_powered_by_text_color_theme = 2131034277;
    public static int second_depth_simple_button_bg_color_theme = 2131034278;
    /**
     * This plain stroke color and its _theme twin on the next line are separate entries. The same
     * holds for the button text color pair just below them.
     */
    public static int second_depth_simple_button_bg_stroke_color = 2131034279;
    public static int second_depth_simple_button_bg_stroke_color_theme = 2131034280;
    public static int second_depth_simple_button_text_color = 2131034281;
    public static int second_depth_simple_button_text_color_theme = 2131034282;
    public static int second_depth_status_bad_text_color_theme = 2131034283;
    public static int second_depth_status_good_text_color_theme = 2131034284;
    public static int second_depth_status_warning_text_color_theme = 2131034285;
    public static int section_divider_bg_color = 2131034290;
    public static int section_divider_color = 2131034291;
    public static int security_activate_btn_stroke_color = 2131034292;
    public static int seekbar_interval_text_color = 2131034293;
    /**
     * The numbering leaps from 2131034293 on the line above to 2131034531 here, a gap of 238. Code
     * cannot treat these values as indexes into a dense array sized by the number of fields.
     */
    public static int shortcut_badge_icon_color_theme = 2131034531;
    public static int shortcut_badge_text_color_theme = 2131034532;
    public static int shortcut_icon_bad_tint_color_theme = 2131034533;
    /**
     * Only the good tint has a plain form alongside its _theme form; the bad tint above exists
     * only as a _theme field.
     */
    public static int shortcut_icon_good_tint_color = 2131034534;
    public static int shortcut_icon_good_tint_color_theme = 2131034535;
    public static int sm_other_section_divider_expand_btn_tint_color_theme = 2131034536;
    public static int sm_other_section_divider_expand_text_color_theme = 2131034537;
    public static int sm_other_setion_divider_textcolor = 2131034538;
    public static int sm_winset_2017a_custom_actionbar_showbutton_bg_color = 2131034539;
    public static int sm_winset_2017a_custom_actionbar_showbutton_stroke_color = 2131034540;
    /**
     * The seven storage_icon_color_ fields hold consecutive values, 2131034541 through 2131034547,
     * in the alphabetical order of their middle word.
     */
    public static int storage_icon_color_app_theme = 2131034541;
    public static int storage_icon_color_audio_theme = 2131034542;
    public static int storage_icon_color_document_theme = 2131034543;
    public static int storage_icon_color_image_theme = 2131034544;
    public static int storage_icon_color_sdcard_theme = 2131034545;
    public static int storage_icon_color_video_theme = 2131034546;
    public static int storage_icon_color_wallpaper_theme = 2131034547;
    public static int sub_body_text_color_theme = 2131034548;
    /**
     * The eight switch_ fields cover thumb and track, each with solid and stroke, each in off and
     * on. They take the consecutive values 2131034555 through 2131034562.
     */
    public static int switch_thumb_solid_off = 2131034555;
    public static int switch_thumb_solid_on = 2131034556;
    public static int switch_thumb_stroke_off = 2131034557;
    public static int switch_thumb_stroke_on = 2131034558;
    public static int switch_track_solid_off = 2131034559;
    public static int switch_track_solid_on = 2131034560;
    public static int switch_track_stroke_off = 2131034561;
    public static int switch_track_stroke_on = 2131034562;
    public static int text_color_gray = 2131034563;
    /**
     * The value skips from 2131034563 on text_color_gray to 2131034565 here, another break in the
     * sequence.
     */
    public static int transparent = 2131034565;
    /**
     * The uds_ group runs from here through uds_used_saved_text_color with 21 consecutive values,
     * 2131034566 to 2131034586.
     */
    public static int uds_add_icon_color = 2131034566;
    public static int uds_add_icon_tray_color = 2131034567;
    public static int uds_app_exception_text_color = 2131034568;
    public static int uds_background_color = 2131034569;
    public static int uds_background_window_color = 2131034570;
    public static int uds_compression_level_title_text_color = 2131034571;
    public static int uds_data_agreement_text_color = 2131034572;
    public static int uds_data_compression_state_text_color = 2131034573;
    public static int uds_data_cycle_text_color = 2131034574;
    public static int uds_dialog_seekbar_guide_text_color = 2131034575;
    public static int uds_eula_header_text_color = 2131034576;
    public static int uds_eula_icon_fill_color = 2131034577;
    public static int uds_new_layout_text_disabled = 2131034578;
    public static int uds_notification_background_color = 2131034579;
    public static int uds_score_state_saved_color = 2131034580;
    public static int uds_score_state_used_color = 2131034581;
    public static int uds_status_fine_graph_color = 2131034582;
    public static int uds_sub_text_check_agreement = 2131034583;
    public static int uds_sub_text_color = 2131034584;
    public static int uds_upload_compression_title_text_color = 2131034585;
    public static int uds_used_saved_text_color = 2131034586;
    public static int web_link_text_color_theme = 2131034587;
    public static int white = 2131034588;
    /**
     * windowBackground and window_background on the next line are two fields with adjacent values.
     * The camelCase one sorts first because 'B' comes before '_' in ASCII, so callers must name
     * exactly the one they mean.
     */
    public static int windowBackground = 2131034589;
    public static int window_background = 2131034590;
    public static int winset_description_text_color = 2131034591;
    /**
     * This is the highest value in the table, 2131034592. It is still below the lowest drawable
     * identifier, 2131165257, so no color identifier here equals a drawable identifier.
     */
    public static int winset_dialog_title_text_color_theme = 2131034592;
}
