/*
 * Maps drawable names to integer identifiers held in public static int fields, read by qualified
 * name such as DrawableResources.about_button, with the same shape as the color table. Values rise
 * strictly in ASCII name order. They start above the highest color identifier, so the two tables
 * never share a number.
 */
package app.resources;

/**
 * Abstract and without any member besides the fields, so it is not instantiated. The non-final
 * fields cannot serve as switch case labels, and each read returns whatever value was last
 * assigned.
 */
public abstract class DrawableResources {

    /**
     * The first fifteen entries take the consecutive values 2131165257 through 2131165271.
     */
    public static int about_button = 2131165257;
    public static int about_update = 2131165258;
    public static int app_info_icon = 2131165259;
    public static int badge_drawable = 2131165260;
    public static int circle_ripple_drawable = 2131165261;
    public static int circle_ripple_top_drawable = 2131165262;
    public static int done_button_bg = 2131165263;
    public static int fix_now_button_bg = 2131165264;
    public static int full_screen_back_btn_ripple = 2131165265;
    public static int grid_selector_image = 2131165266;
    public static int grid_style = 2131165267;
    public static int interval_seek_bar_progress_bar = 2131165268;
    public static int interval_seek_bar_tick_mark = 2131165269;
    public static int list_section_divider_bg = 2131165270;
    public static int list_section_divider_material = 2131165271;
    /**
     * The numbering resumes at 2131165284 after 2131165271. The six fields from here through
     * security_activate_button_bg stay consecutive.
     */
    public static int outline_thumb = 2131165284;
    public static int outline_track = 2131165285;
    public static int ripple_bg_rectangle = 2131165286;
    public static int ripple_repeat_button = 2131165287;
    public static int scoreboard_shortcut_button_bg = 2131165288;
    public static int security_activate_button_bg = 2131165289;
    /**
     * The values jump by 314, from 2131165289 to 2131165603. From here to the end of the table,
     * all 55 fields are consecutive.
     */
    public static int simple_button_bg_drawable = 2131165603;
    public static int sub_app_bar_bg = 2131165604;
    public static int switch_ripple_bg = 2131165605;
    /**
     * The enable_bg and enable_material fields differ only in their last word and hold adjacent
     * values, so a caller must name the one it needs.
     */
    public static int tw_btn_button_background_enable_bg = 2131165606;
    public static int tw_btn_button_background_enable_material = 2131165607;
    public static int tw_btn_ripple_material = 2131165608;
    public static int tw_ic_ab_app_info_mtrl = 2131165609;
    public static int tw_list_icon_circle_mtrl = 2131165610;
    public static int tw_list_icon_create_mtrl = 2131165611;
    public static int tw_noti_badge_mtrl = 2131165612;
    public static int tw_section_divider_mtrl = 2131165613;
    public static int tw_sub_action_bar_bg_mtrl_theme = 2131165614;
    public static int uds_about_icon = 2131165615;
    public static int uds_action_button_background = 2131165616;
    public static int uds_apps_delete = 2131165617;
    public static int uds_bullet_large_img = 2131165618;
    public static int uds_divider_list = 2131165619;
    public static int uds_edge_ic_add = 2131165620;
    public static int uds_edge_ic_addtray = 2131165621;
    public static int uds_eula_btn_bg_ripple = 2131165622;
    public static int uds_grid_selector = 2131165623;
    /**
     * The uds_help_ fields sort as one block by prefix, from 2131165624 to 2131165642. Pairs such
     * as data_compression_off and data_compression_off_img are separate keys with different
     * values.
     */
    public static int uds_help_add_button = 2131165624;
    public static int uds_help_data_compression_level_audio = 2131165625;
    public static int uds_help_data_compression_level_image = 2131165626;
    public static int uds_help_data_compression_level_image_enable = 2131165627;
    public static int uds_help_data_compression_level_video = 2131165628;
    public static int uds_help_data_compression_level_video_enable = 2131165629;
    public static int uds_help_data_compression_off = 2131165630;
    public static int uds_help_data_compression_off_img = 2131165631;
    public static int uds_help_data_compression_on = 2131165632;
    public static int uds_help_data_compression_on_img = 2131165633;
    public static int uds_help_from_quickpanel = 2131165634;
    public static int uds_help_main = 2131165635;
    public static int uds_help_main_qos = 2131165636;
    public static int uds_help_quickpanel_icon = 2131165637;
    public static int uds_help_selective_app_add = 2131165638;
    public static int uds_help_selective_app_remove = 2131165639;
    public static int uds_help_selective_app_removed = 2131165640;
    public static int uds_help_switch_off = 2131165641;
    public static int uds_help_switch_on = 2131165642;
    public static int uds_home_icon = 2131165643;
    public static int uds_icon_welcome_screen = 2131165644;
    public static int uds_image_border = 2131165645;
    public static int uds_image_compress_add_icon = 2131165646;
    public static int uds_image_selection_mtrl = 2131165647;
    public static int uds_img_delete_mtrl = 2131165648;
    public static int uds_launch_img = 2131165649;
    public static int uds_mode_quick_panel_icon = 2131165650;
    public static int uds_notification_panel = 2131165651;
    public static int uds_sbb_btn_background = 2131165652;
    public static int uds_status = 2131165653;
    public static int uds_v2_mobile_on_16 = 2131165654;
    public static int uds_v2_savings_on_16 = 2131165655;
    public static int uds_video_icon_mtrl = 2131165656;
    /**
     * This is the last and highest identifier in the table, 2131165657.
     */
    public static int update_button_bg_drawable = 2131165657;
}
