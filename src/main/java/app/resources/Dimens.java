/*
 * Holds integer identifiers for dimension resources as public static fields of one class, one
 * field per named layout measurement such as margins, paddings, text sizes, radii and heights.
 * Code reads a field to get an identifier and then resolves it elsewhere to an actual size, so
 * this class stores only identifiers, never the measurements themselves. There is no shared state
 * beyond the fields, no methods and no required call order. The values rise strictly from top to
 * bottom, which keeps each one distinct, but they are not contiguous.
 */
package app.resources;

/**
 * Because the class is abstract and declares no constructor, it is never instantiated directly;
 * every field is read through the class name. The fields are static but not final, so they are not
 * compile-time constants. They cannot appear as case labels in a switch, and the compiler does not
 * inline them into callers. Any code that assigns one changes what every later reader sees, so
 * lookups should read the field at the moment of use rather than cache it.
 */
public abstract class Dimens {
    /**
     * The first identifier is 2131099679 and the last is 2131100490, a span of 812 values. Only
     * 458 fields are declared, so 354 values in that span belong to no field here. Those 354 fall
     * entirely inside the six jumps marked further down, which are 5, 3, 8, 15, 4 and 319 missing
     * values. Within each run between jumps, every value is exactly one more than the line above.
     */
    public static int about_app_name_size = 2131099679;
    public static int about_area_margin_bottom = 2131099680;
    public static int about_button_height = 2131099681;
    public static int about_button_width = 2131099682;
    /**
     * Fields run in alphabetical order of name, and the value rises with each line. For example,
     * about_icon_bottom_margin is 2131099683 and about_icon_height is 2131099684. Code that sorts
     * these fields by value therefore gets the same order as sorting by name. This holds only
     * while new fields are slotted in by both rules.
     */
    public static int about_icon_bottom_margin = 2131099683;
    public static int about_icon_height = 2131099684;
    public static int about_icon_screen = 2131099685;
    public static int about_icon_width = 2131099686;
    public static int about_info_min_height = 2131099687;
    public static int about_licence_margin_bottom = 2131099688;
    public static int about_licence_text_size = 2131099689;
    public static int about_notice_bottom_margin = 2131099690;
    public static int about_notice_instruction_margin = 2131099691;
    /**
     * The about_ group spans 2131099679 through 2131099698 with no gaps, 20 fields in all. Names
     * that look alike, such as about_version and about_version_description, are separate
     * identifiers one apart. Passing the wrong one still resolves, but it yields a different size,
     * so a mistake here produces no error at compile time.
     */
    public static int about_page_area = 2131099692;
    public static int about_progress_size = 2131099693;
    public static int about_text_bottom_padding = 2131099694;
    public static int about_text_top_margin = 2131099695;
    public static int about_title_bottom_margin = 2131099696;
    public static int about_version = 2131099697;
    public static int about_version_description = 2131099698;
    /**
     * The action_bar_ and activity_ fields continue the same run at 2131099699 through 2131099702.
     * The horizontal and vertical activity margins are separate identifiers, 2131099701 and
     * 2131099702. Swapping them compiles cleanly, because both are plain int values with nothing
     * in the type to tell them apart.
     */
    public static int action_bar_text_all_margin_bottom = 2131099699;
    public static int action_bar_text_size = 2131099700;
    public static int activity_horizontal_margin = 2131099701;
    public static int activity_vertical_margin = 2131099702;
    public static int applist_icon_left_margin = 2131099703;
    /**
     * These three auto_restart_repeat_ fields sit at 2131099704 through 2131099706. The text size
     * field carries "toggle_btn" in its name while the other two carry "btn", so a search on one
     * spelling will miss the other.
     */
    public static int auto_restart_repeat_btn_padding_vertical = 2131099704;
    public static int auto_restart_repeat_btn_size = 2131099705;
    public static int auto_restart_repeat_toggle_btn_text_size = 2131099706;
    /**
     * The battery_ group holds six identifiers, 2131099707 through 2131099712. The seek bar fields
     * split into interval height, interval width and progress height, and each is a separate
     * value. Code that sizes both the track and its interval marks has to read two or three of
     * these fields, not one.
     */
    public static int battery_app_list_spinner_item_text_size = 2131099707;
    public static int battery_layout_divider_elevation = 2131099708;
    public static int battery_optimize_list_margin = 2131099709;
    public static int battery_seek_bar_interval_height = 2131099710;
    public static int battery_seek_bar_interval_width = 2131099711;
    public static int battery_seek_bar_progress_height = 2131099712;
    public static int button_background_margin_start = 2131099713;
    public static int button_background_margin_top = 2131099714;
    /**
     * The two circle_ring_ thickness fields are adjacent, 2131099715 and 2131099716, and the name
     * with "bg" sorts first. Together with common_text_view_padding at 2131099717 they close the
     * first contiguous run, which started at 2131099679 and holds 39 fields.
     */
    public static int circle_ring_bg_thickness = 2131099715;
    public static int circle_ring_thickness = 2131099716;
    public static int common_text_view_padding = 2131099717;
    /**
     * The first jump in values falls here. common_text_view_padding is 2131099717 and this field
     * is 2131099723, a step of 6, so five values in between belong to no field in this class. No
     * identifier should be computed by adding an offset to a neighbouring field; the result can
     * land on a value this class does not name.
     */
    public static int data_compression_des_margin_top = 2131099723;
    /**
     * The dc_winset_sep10_ prefix covers 89 consecutive fields, from 2131099724 through
     * 2131099812. They start right after data_compression_des_margin_top because "dc" sorts after
     * "data". Within the prefix, the about_page fields come first, then action bar, activity,
     * bottom bar, checkbox and description. That order follows only from the names.
     */
    public static int dc_winset_sep10_about_page_app_name_text_size = 2131099724;
    public static int dc_winset_sep10_about_page_app_status_margin_top = 2131099725;
    public static int dc_winset_sep10_about_page_app_status_text_size = 2131099726;
    public static int dc_winset_sep10_about_page_app_version_margin_top = 2131099727;
    public static int dc_winset_sep10_about_page_app_version_text_size = 2131099728;
    public static int dc_winset_sep10_about_page_info_icon_size = 2131099729;
    public static int dc_winset_sep10_about_page_second_app_version_margin_top = 2131099730;
    public static int dc_winset_sep10_about_page_update_button_margin_top = 2131099731;
    public static int dc_winset_sep10_action_bar_title_text_size = 2131099732;
    public static int dc_winset_sep10_activity_margin_horizontal = 2131099733;
    public static int dc_winset_sep10_bottom_bar_text_size = 2131099734;
    public static int dc_winset_sep10_checkbox_size = 2131099735;
    public static int dc_winset_sep10_description_subtext_textview_linespace = 2131099736;
    public static int dc_winset_sep10_description_subtext_textview_margin_bottom = 2131099737;
    public static int dc_winset_sep10_description_subtext_textview_margin_top = 2131099738;
    public static int dc_winset_sep10_description_textview_linespace = 2131099739;
    public static int dc_winset_sep10_description_textview_padding_bottom = 2131099740;
    public static int dc_winset_sep10_description_textview_padding_end = 2131099741;
    public static int dc_winset_sep10_description_textview_padding_start = 2131099742;
    public static int dc_winset_sep10_description_textview_text_size = 2131099743;
    /**
     * These dialog fields are still part of the same contiguous run. The action button divider
     * height and width, 2131099744 and 2131099745, are adjacent. So are the body padding bottom
     * and top, which sort bottom before top, so "top" is one greater than "bottom" rather than the
     * reverse.
     */
    public static int dc_winset_sep10_dialog_action_button_divider_height = 2131099744;
    public static int dc_winset_sep10_dialog_action_button_divider_width = 2131099745;
    public static int dc_winset_sep10_dialog_body_padding_bottom = 2131099746;
    public static int dc_winset_sep10_dialog_body_padding_top = 2131099747;
    public static int dc_winset_sep10_dialog_body_text_size = 2131099748;
    public static int dc_winset_sep10_dialog_description_linespacing_extra = 2131099749;
    public static int dc_winset_sep10_dialog_description_sub_linespacing_extra = 2131099750;
    public static int dc_winset_sep10_dialog_description_sub_text_size = 2131099751;
    public static int dc_winset_sep10_dialog_description_sub_text_view_margin_bottom = 2131099752;
    public static int dc_winset_sep10_dialog_description_sub_text_view_margin_end = 2131099753;
    public static int dc_winset_sep10_dialog_description_sub_text_view_margin_start = 2131099754;
    public static int dc_winset_sep10_dialog_description_sub_text_view_margin_top = 2131099755;
    public static int dc_winset_sep10_dialog_description_text_size = 2131099756;
    public static int dc_winset_sep10_dialog_description_text_view_margin_bottom = 2131099757;
    public static int dc_winset_sep10_dialog_description_text_view_margin_horizontal = 2131099758;
    public static int dc_winset_sep10_dialog_description_text_view_margin_top = 2131099759;
    /**
     * The dialog list item and list paddings run 2131099760 through 2131099767. Each side has its
     * own field, start, end, top and bottom, so a layout that pads all four sides reads four
     * identifiers. Changing one side's value leaves the other three untouched.
     */
    public static int dc_winset_sep10_dialog_list_item_line_divider_size = 2131099760;
    public static int dc_winset_sep10_dialog_list_item_padding_bottom = 2131099761;
    public static int dc_winset_sep10_dialog_list_item_padding_end = 2131099762;
    public static int dc_winset_sep10_dialog_list_item_padding_start = 2131099763;
    public static int dc_winset_sep10_dialog_list_item_padding_top = 2131099764;
    public static int dc_winset_sep10_dialog_list_item_sub_text_size = 2131099765;
    public static int dc_winset_sep10_dialog_list_item_text_size = 2131099766;
    public static int dc_winset_sep10_dialog_list_margin_vertical = 2131099767;
    public static int dc_winset_sep10_dialog_title_margin_top = 2131099768;
    public static int dc_winset_sep10_dialog_title_text_size = 2131099769;
    public static int dc_winset_sep10_divider_height = 2131099770;
    public static int dc_winset_sep10_divider_margin_horizontal = 2131099771;
    public static int dc_winset_sep10_dropdown_list_min_width = 2131099772;
    public static int dc_winset_sep10_dropdown_list_padding_end = 2131099773;
    public static int dc_winset_sep10_dropdown_list_text_size = 2131099774;
    /**
     * The list item fields, 2131099775 through 2131099787, separate controller, icon and text view
     * sizing. For instance list_item_icon_size is 2131099780 while list_item_controller_size is
     * 2131099777. The icon and the trailing control can therefore differ in size even though both
     * belong to the same row.
     */
    public static int dc_winset_sep10_list_item_controller_margin_end = 2131099775;
    public static int dc_winset_sep10_list_item_controller_margin_start = 2131099776;
    public static int dc_winset_sep10_list_item_controller_size = 2131099777;
    public static int dc_winset_sep10_list_item_icon_margin_end = 2131099778;
    public static int dc_winset_sep10_list_item_icon_margin_start = 2131099779;
    public static int dc_winset_sep10_list_item_icon_size = 2131099780;
    public static int dc_winset_sep10_list_item_padding_end = 2131099781;
    public static int dc_winset_sep10_list_item_padding_start = 2131099782;
    public static int dc_winset_sep10_list_item_textview_padding_bottom = 2131099783;
    public static int dc_winset_sep10_list_item_textview_padding_horizontal = 2131099784;
    public static int dc_winset_sep10_list_item_textview_padding_top = 2131099785;
    public static int dc_winset_sep10_list_item_textview_secondary_text_size = 2131099786;
    public static int dc_winset_sep10_list_item_textview_text_size = 2131099787;
    /**
     * The list sub header fields come in pairs, one for a header with text and one for a header
     * without, each pair covering margin start and minimum height. with_text_min_height is
     * 2131099792 and no_text_min_height is 2131099790. The caller has to pick the pair that
     * matches whether the header shows text.
     */
    public static int dc_winset_sep10_list_sub_header_margin_end = 2131099788;
    public static int dc_winset_sep10_list_sub_header_no_text_margin_start = 2131099789;
    public static int dc_winset_sep10_list_sub_header_no_text_min_height = 2131099790;
    public static int dc_winset_sep10_list_sub_header_with_text_margin_start = 2131099791;
    public static int dc_winset_sep10_list_sub_header_with_text_min_height = 2131099792;
    /**
     * The master switch bar, no item, radio button, raised button, sub app bar, switch and update
     * button fields finish the prefix. The last one, update_button_text_size, is 2131099812; the
     * prefix began at 2131099724, giving 89 fields.
     */
    public static int dc_winset_sep10_master_switch_bar_height = 2131099793;
    public static int dc_winset_sep10_master_switch_bar_padding_bottom = 2131099794;
    public static int dc_winset_sep10_no_item_button_margin_top = 2131099795;
    public static int dc_winset_sep10_no_item_button_padding_start = 2131099796;
    public static int dc_winset_sep10_no_item_textview_subtext_padding_top = 2131099797;
    public static int dc_winset_sep10_no_item_textview_subtext_text_size = 2131099798;
    public static int dc_winset_sep10_no_item_textview_text_size = 2131099799;
    public static int dc_winset_sep10_radio_button_size = 2131099800;
    public static int dc_winset_sep10_raised_button_height = 2131099801;
    public static int dc_winset_sep10_raised_button_radius = 2131099802;
    public static int dc_winset_sep10_raised_button_text_padding_vertical = 2131099803;
    public static int dc_winset_sep10_raised_button_text_size = 2131099804;
    public static int dc_winset_sep10_sub_app_bar_margin = 2131099805;
    public static int dc_winset_sep10_sub_app_bar_radius = 2131099806;
    public static int dc_winset_sep10_switch_height = 2131099807;
    public static int dc_winset_sep10_switch_margin_start = 2131099808;
    public static int dc_winset_sep10_switch_text_size = 2131099809;
    public static int dc_winset_sep10_switch_width = 2131099810;
    public static int dc_winset_sep10_update_button_height = 2131099811;
    public static int dc_winset_sep10_update_button_text_size = 2131099812;
    /**
     * These unprefixed fields continue directly from the prefix. delete_option_text_size is
     * 2131099813, one past the last dc_winset_sep10_ field, and
     * eula_uds_popup_textpoint1_layout_topmargin ends this run at 2131099818.
     */
    public static int delete_option_text_size = 2131099813;
    public static int dialog_button_text_size = 2131099814;
    public static int dialog_description_bottom_margin = 2131099815;
    public static int dialog_margin = 2131099816;
    public static int dialog_summary_text_size = 2131099817;
    public static int eula_uds_popup_textpoint1_layout_topmargin = 2131099818;
    /**
     * The second jump is here. The run went up to 2131099818, and this field is 2131099822, a step
     * of 4, so three values are skipped. The fix_now_button_ group that follows holds seven
     * contiguous identifiers, 2131099822 through 2131099828, covering radius, height, minimums,
     * paddings and text size.
     */
    public static int fix_now_button_bg_radius = 2131099822;
    public static int fix_now_button_height = 2131099823;
    public static int fix_now_button_min_height = 2131099824;
    public static int fix_now_button_min_width = 2131099825;
    public static int fix_now_button_padding_horizontal = 2131099826;
    public static int fix_now_button_padding_vertical = 2131099827;
    public static int fix_now_button_text_size = 2131099828;
    /**
     * The grid_ and headup_ fields run 2131099829 through 2131099833 with no gaps. Grid item text
     * size and grid text item height are separate values with similar names, so each should be
     * chosen by its full name.
     */
    public static int grid_item_text_size = 2131099829;
    public static int grid_text_item_height = 2131099830;
    public static int grid_text_item_margin_top = 2131099831;
    public static int headup_body_text_size = 2131099832;
    public static int headup_summary_text_size = 2131099833;
    /**
     * The third jump. headup_summary_text_size is 2131099833 and line_divider_height is
     * 2131099842, a step of 9 with eight values skipped. A contiguous run of four follows, up to
     * notice_text_margin at 2131099845.
     */
    public static int line_divider_height = 2131099842;
    public static int list_item_icon_size = 2131099843;
    public static int list_item_multi_line_height = 2131099844;
    public static int notice_text_margin = 2131099845;
    /**
     * The fourth and larger jump: 2131099845 to 2131099861, a step of 16 with fifteen values
     * skipped. From optimized_button_stroke the run continues without gaps through the
     * performance_quick_setting_ and powered_by_ fields up to 2131099882.
     */
    public static int optimized_button_stroke = 2131099861;
    /**
     * The ten performance_quick_setting_ fields, 2131099862 through 2131099871, cover description
     * margins, paddings, line spacing and text size, and list item height, padding and text sizes.
     * Description line spacing and description text size are separate identifiers. Changing the
     * text size alone does not scale the line spacing with it.
     */
    public static int performance_quick_setting_desc_margin_bottom = 2131099862;
    public static int performance_quick_setting_desc_margin_top = 2131099863;
    public static int performance_quick_setting_desc_padding_end = 2131099864;
    public static int performance_quick_setting_desc_padding_start = 2131099865;
    public static int performance_quick_setting_description_txt_line_spacing_extra = 2131099866;
    public static int performance_quick_setting_description_txt_size = 2131099867;
    public static int performance_quick_setting_list_item_height = 2131099868;
    public static int performance_quick_setting_list_item_start_padding = 2131099869;
    public static int performance_quick_setting_list_subtext_size = 2131099870;
    public static int performance_quick_setting_list_text_size = 2131099871;
    /**
     * The powered_by_ group has eleven fields. The first three are plain padding values, and the
     * next eight carry "section_divider" in their names and cover margin, minimum height, four
     * paddings and two text sizes. powered_by_padding_end is 2131099873, while
     * powered_by_section_divider_padding_end is 2131099878.
     */
    public static int powered_by_padding_bottom = 2131099872;
    public static int powered_by_padding_end = 2131099873;
    public static int powered_by_padding_top = 2131099874;
    public static int powered_by_section_divider_margin_top = 2131099875;
    public static int powered_by_section_divider_min_height = 2131099876;
    public static int powered_by_section_divider_padding_bottom = 2131099877;
    public static int powered_by_section_divider_padding_end = 2131099878;
    public static int powered_by_section_divider_padding_start = 2131099879;
    public static int powered_by_section_divider_padding_top = 2131099880;
    public static int powered_by_section_divider_text_size = 2131099881;
    public static int powered_by_section_divider_title_text_size = 2131099882;
    /**
     * The fifth jump. powered_by_section_divider_title_text_size is 2131099882 and this field is
     * 2131099887, a step of 5 with four values skipped. The pair here differs only by height and
     * width, which are adjacent at 2131099887 and 2131099888.
     */
    public static int qihoo_logo_height = 2131099887;
    public static int qihoo_logo_width = 2131099888;
    /**
     * The ten scoreboard_shortcut_ fields run 2131099889 through 2131099898. They separate the
     * badge, icon container, image, subtext and title sizing. The badge size and the badge text
     * size are distinct identifiers one apart, 2131099889 and 2131099890.
     */
    public static int scoreboard_shortcut_badge_size = 2131099889;
    public static int scoreboard_shortcut_badge_text_size = 2131099890;
    public static int scoreboard_shortcut_icon_container_radius = 2131099891;
    public static int scoreboard_shortcut_icon_container_stroke = 2131099892;
    public static int scoreboard_shortcut_image_margin_bottom = 2131099893;
    public static int scoreboard_shortcut_image_size = 2131099894;
    public static int scoreboard_shortcut_subtext_height = 2131099895;
    public static int scoreboard_shortcut_subtext_size = 2131099896;
    public static int scoreboard_shortcut_text_size = 2131099897;
    public static int scoreboard_shortcut_title_text_height = 2131099898;
    /**
     * The second_depth_circle_ fields (2131099899 to 2131099901) and the security_ fields
     * (2131099902 to 2131099907) close the run that began at 2131099887. The activate and info
     * buttons each have their own height and text padding fields, and only the activate button has
     * a radius field.
     */
    public static int second_depth_circle_detail_text_size = 2131099899;
    public static int second_depth_circle_normal_radius = 2131099900;
    public static int second_depth_circle_normal_size = 2131099901;
    public static int security_activate_button_bg_radius = 2131099902;
    public static int security_activate_button_height = 2131099903;
    public static int security_activate_button_text_padding = 2131099904;
    public static int security_info_button_height = 2131099905;
    public static int security_info_button_text_padding = 2131099906;
    public static int security_status_text_size = 2131099907;
    /**
     * The sixth and largest jump. security_status_text_size is 2131099907 and
     * simple_button_bg_radius is 2131100227, a step of 320 with 319 values skipped. From here to
     * the end the values are contiguous: 264 fields from 2131100227 through 2131100490.
     */
    public static int simple_button_bg_radius = 2131100227;
    public static int simple_button_bg_stroke = 2131100228;
    public static int simple_button_min_height = 2131100229;
    public static int simple_button_min_width = 2131100230;
    public static int simple_button_padding_horizontal = 2131100231;
    public static int simple_button_text_size = 2131100232;
    /**
     * The sm_ description and section divider paddings, 2131100233 through 2131100236, come in
     * start and end pairs. Start sorts after end, so each start value is one greater than its
     * matching end value.
     */
    public static int sm_description_text_padding_end = 2131100233;
    public static int sm_description_text_padding_start = 2131100234;
    public static int sm_section_divider_padding_end = 2131100235;
    public static int sm_section_divider_padding_start = 2131100236;
    /**
     * The thirteen sm_winset_2017a_ fields, 2131100237 through 2131100249, cover button
     * background, dialog icon, dropdown list, radio button, section divider, title and vertical
     * divider sizes. The vertical divider has separate height, width and two margin fields, so all
     * four must be set to size it fully.
     */
    public static int sm_winset_2017a_button_background_radius = 2131100237;
    public static int sm_winset_2017a_button_background_stroke = 2131100238;
    public static int sm_winset_2017a_dialog_icon_margin_end = 2131100239;
    public static int sm_winset_2017a_dialog_icon_margin_start = 2131100240;
    public static int sm_winset_2017a_dialog_icon_size = 2131100241;
    public static int sm_winset_2017a_dropdownlist_padding_start = 2131100242;
    public static int sm_winset_2017a_radio_button_size = 2131100243;
    public static int sm_winset_2017a_section_divider_with_component_margin_start = 2131100244;
    public static int sm_winset_2017a_title_default_margin_end = 2131100245;
    public static int sm_winset_2017a_vertical_divider_height = 2131100246;
    public static int sm_winset_2017a_vertical_divider_margin_end = 2131100247;
    public static int sm_winset_2017a_vertical_divider_margin_start = 2131100248;
    public static int sm_winset_2017a_vertical_divider_width = 2131100249;
    public static int storage_clean_check_button_margin = 2131100250;
    public static int sub_app_bar_elevation = 2131100251;
    public static int sub_app_bar_text_size = 2131100252;
    /**
     * These two fields use camelCase names while the rest use underscores. They still sort by
     * character order between sub_app_bar_text_size and text_size_button, so they hold 2131100253
     * and 2131100254. Code must use these names exactly as written.
     */
    public static int switchBarMarginEnd = 2131100253;
    public static int switchBarMarginStart = 2131100254;
    public static int text_size_button = 2131100255;
    public static int text_size_primary_list_item = 2131100256;
    public static int text_size_secondary_list_item = 2131100257;
    /**
     * The uds_ prefix spans 229 consecutive fields, 2131100258 through 2131100486. Within it,
     * sub-prefixes such as applist, apps_grid, circle, compressed_label, eula, help, preview,
     * seekbar and thumbnail group related measurements. The grouping is by name only; no field is
     * related to another by value except through adjacency.
     */
    public static int uds_all_info_center_space = 2131100258;
    public static int uds_all_info_text_size = 2131100259;
    public static int uds_app_name = 2131100260;
    public static int uds_app_selection_margin_bottom = 2131100261;
    public static int uds_app_selection_margin_right = 2131100262;
    public static int uds_app_selection_padding_end = 2131100263;
    public static int uds_app_selection_text_size = 2131100264;
    public static int uds_applist_headerbg_height = 2131100265;
    public static int uds_applist_item_width = 2131100266;
    public static int uds_applist_margin = 2131100267;
    public static int uds_applist_margin_end = 2131100268;
    public static int uds_applist_margin_start = 2131100269;
    public static int uds_applist_padding_bottom = 2131100270;
    public static int uds_applist_textsize_list_heading = 2131100271;
    /**
     * The apps grid fields list image height and width, the edit sign width, the grid height,
     * vertical and horizontal spacing, and left and right margins. Spacing between cells and the
     * margins around the grid are separate identifiers, 2131100276 and 2131100277 against
     * 2131100278 and 2131100279.
     */
    public static int uds_apps_grid_app_image_height = 2131100272;
    public static int uds_apps_grid_app_image_width = 2131100273;
    public static int uds_apps_grid_edit_sign_width = 2131100274;
    public static int uds_apps_grid_height = 2131100275;
    public static int uds_apps_grid_height_vertical_spacing = 2131100276;
    public static int uds_apps_grid_horizontal_spacing = 2131100277;
    public static int uds_apps_grid_margin_left = 2131100278;
    public static int uds_apps_grid_margin_right = 2131100279;
    public static int uds_category_view_height = 2131100280;
    public static int uds_checkbox_text_layout_bottommargin = 2131100281;
    public static int uds_checkbox_text_layout_topmargin = 2131100282;
    /**
     * The circle and compressed_label fields, 2131100283 through 2131100291, give the size of each
     * label piece separately: saved, used and unit text for the circle, and plain, MB and percent
     * sizes for the label. A label that shows a number with its unit reads more than one of these.
     */
    public static int uds_circle_saved_text_size = 2131100283;
    public static int uds_circle_used_text_size = 2131100284;
    public static int uds_circle_used_text_top_margin = 2131100285;
    public static int uds_circle_used_unit_text_size = 2131100286;
    public static int uds_compressed_label_bottom_margin = 2131100287;
    public static int uds_compressed_label_margin = 2131100288;
    public static int uds_compressed_label_mbs_size = 2131100289;
    public static int uds_compressed_label_percent_size = 2131100290;
    public static int uds_compressed_label_size = 2131100291;
    public static int uds_compression_level_settings_height = 2131100292;
    public static int uds_cycle_layout_height = 2131100293;
    public static int uds_cycle_text_margin_bottom = 2131100294;
    public static int uds_cycle_text_margin_start = 2131100295;
    public static int uds_cycle_text_margin_top = 2131100296;
    public static int uds_data_cycle_text_size = 2131100297;
    public static int uds_data_no_saved_text_size = 2131100298;
    public static int uds_data_opera_info_height = 2131100299;
    public static int uds_data_saving_start_margin_right = 2131100300;
    public static int uds_data_saving_start_margin_top = 2131100301;
    public static int uds_description_text_margin = 2131100302;
    public static int uds_description_text_padding = 2131100303;
    public static int uds_description_text_size = 2131100304;
    public static int uds_detail_button_text_size = 2131100305;
    public static int uds_detail_button_width = 2131100306;
    public static int uds_donut_detail_margin_top = 2131100307;
    public static int uds_enable_popup_checkbox_text_size = 2131100308;
    public static int uds_enable_popup_left_right_margin = 2131100309;
    public static int uds_enable_popup_point_one_top_margin = 2131100310;
    public static int uds_enable_popup_point_two_top_margin = 2131100311;
    public static int uds_enable_popup_textview_bottom_margin = 2131100312;
    public static int uds_enable_popup_textview_left_margin = 2131100313;
    public static int uds_enable_popup_top_margin = 2131100314;
    /**
     * The uds_eula_ fields run 2131100315 through 2131100355, 41 values. Names mix "margintop",
     * "topmargin" and "margin_top" spellings, and "leftmargin" with "marginleft". Searching for
     * one spelling will not find the others, so each name has to be matched exactly.
     */
    public static int uds_eula_above_bullet_top_margin = 2131100315;
    public static int uds_eula_action_button_height = 2131100316;
    public static int uds_eula_activity_left_margin = 2131100317;
    public static int uds_eula_activity_right_margin = 2131100318;
    public static int uds_eula_activity_vertical_margin = 2131100319;
    public static int uds_eula_agree_view_button_margin = 2131100320;
    public static int uds_eula_agree_view_height = 2131100321;
    public static int uds_eula_agree_view_padding = 2131100322;
    public static int uds_eula_agree_view_padding_bottom = 2131100323;
    public static int uds_eula_agree_view_padding_top = 2131100324;
    public static int uds_eula_bullet_top_margin = 2131100325;
    public static int uds_eula_button_divider_height = 2131100326;
    public static int uds_eula_button_textsize = 2131100327;
    public static int uds_eula_checkbox_layout_height = 2131100328;
    public static int uds_eula_checkbox_layout_leftmargin = 2131100329;
    public static int uds_eula_checkbox_marginleft = 2131100330;
    public static int uds_eula_checkbox_textsize = 2131100331;
    public static int uds_eula_divider_linebellow_udsicon_margintop = 2131100332;
    public static int uds_eula_header_height = 2131100333;
    public static int uds_eula_header_textsize = 2131100334;
    public static int uds_eula_note_text_layout_topmargin = 2131100335;
    public static int uds_eula_popup_body_textsize = 2131100336;
    public static int uds_eula_popup_bullet_margintop = 2131100337;
    public static int uds_eula_popup_layout_leftmargin = 2131100338;
    public static int uds_eula_popup_layout_rightmargin = 2131100339;
    public static int uds_eula_popup_layout_topmargin = 2131100340;
    public static int uds_eula_popup_note_heading_textsize = 2131100341;
    public static int uds_eula_popup_note_leftmargin = 2131100342;
    public static int uds_eula_popup_note_textsize = 2131100343;
    public static int uds_eula_popup_notes_text_size = 2131100344;
    public static int uds_eula_popup_second_txt_line_spacing_extra = 2131100345;
    public static int uds_eula_popup_secondary_text_size = 2131100346;
    public static int uds_eula_popup_textnote1_layout_topmargin = 2131100347;
    public static int uds_eula_popup_textnote_layout_topmargin = 2131100348;
    public static int uds_eula_text_top_margin = 2131100349;
    public static int uds_eula_textview_conthyperlink_marginleft = 2131100350;
    public static int uds_eula_textview_conthyperlink_marginright = 2131100351;
    public static int uds_eula_textview_conthyperlink_margintop = 2131100352;
    public static int uds_eula_textview_conthyperlink_textsize = 2131100353;
    public static int uds_eula_uds_icon_height = 2131100354;
    public static int uds_eula_uds_icon_width = 2131100355;
    public static int uds_exception_text_height = 2131100356;
    public static int uds_grid_layout_item_margin_bottom = 2131100357;
    public static int uds_grid_layout_item_margin_top = 2131100358;
    public static int uds_grid_layout_margin_end = 2131100359;
    public static int uds_grid_layout_margin_start = 2131100360;
    public static int uds_grid_layout_margin_top = 2131100361;
    /**
     * The uds_help_ fields run 2131100362 through 2131100424, 63 values. Several pairs set fixed
     * image height and width separately, for example compressionlevel audio at 2131100367 and
     * 2131100368. Changing only one of a pair alters the image's proportions.
     */
    public static int uds_help_add_app_land_margin_start = 2131100362;
    public static int uds_help_add_app_margin_top = 2131100363;
    public static int uds_help_compression_off_height = 2131100364;
    public static int uds_help_compression_on_height = 2131100365;
    public static int uds_help_compression_width = 2131100366;
    public static int uds_help_compressionlevel_audio_height = 2131100367;
    public static int uds_help_compressionlevel_audio_width = 2131100368;
    public static int uds_help_compressionlevel_image_height = 2131100369;
    public static int uds_help_compressionlevel_image_margin_end = 2131100370;
    public static int uds_help_compressionlevel_image_margin_left = 2131100371;
    public static int uds_help_compressionlevel_image_width = 2131100372;
    public static int uds_help_compressionlevel_layout_margintop = 2131100373;
    public static int uds_help_compressionlevel_padding = 2131100374;
    public static int uds_help_compressionlevel_video_height = 2131100375;
    public static int uds_help_compressionlevel_video_margin_start = 2131100376;
    public static int uds_help_compressionlevel_video_width = 2131100377;
    /**
     * The two data compression settings top margins end in 1 and 2 (2131100378 and 2131100379).
     * The smartmanager margin pair differs only by a trailing 2 (2131100395 and 2131100396). The
     * suffix is the only thing telling each pair apart.
     */
    public static int uds_help_data_compression_settings_margin_top1 = 2131100378;
    public static int uds_help_data_compression_settings_margin_top2 = 2131100379;
    public static int uds_help_datacompression_image_margin_left = 2131100380;
    public static int uds_help_datacompression_image_margin_right = 2131100381;
    public static int uds_help_datacompression_land_padding_left = 2131100382;
    public static int uds_help_datacompression_margin_top = 2131100383;
    public static int uds_help_datacompression_padding_bottom = 2131100384;
    public static int uds_help_datacompression_padding_left = 2131100385;
    public static int uds_help_datacompression_padding_right = 2131100386;
    public static int uds_help_datacompression_padding_top = 2131100387;
    public static int uds_help_exception_delete_height = 2131100388;
    public static int uds_help_exception_grid_height = 2131100389;
    public static int uds_help_exception_option_height = 2131100390;
    public static int uds_help_exception_width = 2131100391;
    public static int uds_help_from_quickpanel_margin_top = 2131100392;
    public static int uds_help_from_quickpanel_maxheight = 2131100393;
    public static int uds_help_from_quickpanel_maxwidth = 2131100394;
    public static int uds_help_from_smartmanager_margin_top = 2131100395;
    public static int uds_help_from_smartmanager_margin_top2 = 2131100396;
    public static int uds_help_from_smartmanager_maxwidth = 2131100397;
    public static int uds_help_margin_start = 2131100398;
    public static int uds_help_margin_top = 2131100399;
    public static int uds_help_padding_bottom = 2131100400;
    public static int uds_help_padding_left = 2131100401;
    public static int uds_help_padding_right = 2131100402;
    public static int uds_help_padding_top = 2131100403;
    public static int uds_help_quickpanel_height = 2131100404;
    public static int uds_help_quickpanel_width = 2131100405;
    public static int uds_help_remove_app_margin_top = 2131100406;
    public static int uds_help_removed_app_margin_top = 2131100407;
    public static int uds_help_save_description_margin_bottom = 2131100408;
    public static int uds_help_save_description_margin_end = 2131100409;
    public static int uds_help_save_description_margin_start = 2131100410;
    public static int uds_help_save_description_margin_top = 2131100411;
    public static int uds_help_scoreboard_height = 2131100412;
    public static int uds_help_scoreboard_width = 2131100413;
    public static int uds_help_swipe_image_height = 2131100414;
    public static int uds_help_swipe_image_margin_bottom = 2131100415;
    public static int uds_help_swipe_image_margin_start = 2131100416;
    public static int uds_help_swipe_image_width = 2131100417;
    public static int uds_help_swipe_scoreboard_margin_start = 2131100418;
    public static int uds_help_text_size = 2131100419;
    public static int uds_help_title_datausage_margin_bottom = 2131100420;
    public static int uds_help_title_datausage_margin_end = 2131100421;
    public static int uds_help_title_datausage_margin_start = 2131100422;
    public static int uds_help_title_datausage_margin_top = 2131100423;
    public static int uds_help_turnoff_padding_left = 2131100424;
    public static int uds_interval_layout_top_margin = 2131100425;
    public static int uds_minimal_margin = 2131100426;
    public static int uds_operamax_info_margin_start = 2131100427;
    public static int uds_operamax_info_margin_top = 2131100428;
    public static int uds_operamax_info_max_width = 2131100429;
    public static int uds_operamax_info_padding_end = 2131100430;
    public static int uds_operamax_info_padding_start = 2131100431;
    public static int uds_operamax_info_tv_margin_top = 2131100432;
    public static int uds_operamax_info_width = 2131100433;
    /**
     * The preview fields, 2131100436 through 2131100447, include separate portrait and "land"
     * margins for the image grid and image. Code that handles orientation must pick the matching
     * field, since both forms coexist here as distinct identifiers.
     */
    public static int uds_pie_info_chart_width = 2131100434;
    public static int uds_pie_info_layout_divider_elevation = 2131100435;
    public static int uds_preview_grid_margin_left = 2131100436;
    public static int uds_preview_image_grid_land_margin_end = 2131100437;
    public static int uds_preview_image_grid_land_margin_start = 2131100438;
    public static int uds_preview_image_height = 2131100439;
    public static int uds_preview_image_margin = 2131100440;
    public static int uds_preview_image_margin_bottom_land = 2131100441;
    public static int uds_preview_image_margin_top = 2131100442;
    public static int uds_preview_image_title_margin = 2131100443;
    public static int uds_preview_item_cross_padding = 2131100444;
    public static int uds_preview_item_image_width = 2131100445;
    public static int uds_preview_type_indicator_margin = 2131100446;
    public static int uds_preview_type_size = 2131100447;
    public static int uds_saved_with_uds_layout_margin_top = 2131100448;
    /**
     * The seekbar dialog and seekbar fields, 2131100449 through 2131100465, split indicator text
     * into a normal and an extreme size, 2131100454 and 2131100455. Interval height, padding, text
     * size and width are each their own identifier.
     */
    public static int uds_seekbar_dialog_layout_padding_between2 = 2131100449;
    public static int uds_seekbar_dialog_layout_padding_bottom = 2131100450;
    public static int uds_seekbar_dialog_layout_padding_end = 2131100451;
    public static int uds_seekbar_dialog_layout_padding_start = 2131100452;
    public static int uds_seekbar_dialog_layout_padding_top = 2131100453;
    public static int uds_seekbar_indicator_textsize = 2131100454;
    public static int uds_seekbar_indicator_textsize_extreme = 2131100455;
    public static int uds_seekbar_interval_height = 2131100456;
    public static int uds_seekbar_interval_padding = 2131100457;
    public static int uds_seekbar_interval_text_size = 2131100458;
    public static int uds_seekbar_interval_width = 2131100459;
    public static int uds_seekbar_item_header_textsize = 2131100460;
    public static int uds_seekbar_labels_padding = 2131100461;
    public static int uds_seekbar_margin_bottom = 2131100462;
    public static int uds_seekbar_margin_top = 2131100463;
    public static int uds_seekbar_padding_end = 2131100464;
    public static int uds_seekbar_padding_start = 2131100465;
    public static int uds_select_compression_lvl_font_size = 2131100466;
    public static int uds_selected_count_top_margin = 2131100467;
    public static int uds_start_saving_height = 2131100468;
    public static int uds_start_saving_width_max = 2131100469;
    public static int uds_start_saving_width_min = 2131100470;
    public static int uds_sub_donut = 2131100471;
    public static int uds_sub_donut_margin_start = 2131100472;
    public static int uds_sub_donut_margin_top = 2131100473;
    public static int uds_switchbar_height = 2131100474;
    public static int uds_thumbnail_area_height = 2131100475;
    public static int uds_thumbnail_area_land_side_margin = 2131100476;
    public static int uds_thumbnail_area_land_top_margin = 2131100477;
    public static int uds_thumbnail_image_margin = 2131100478;
    public static int uds_tile_details_text_view_margin_top = 2131100479;
    public static int uds_uds_all_data_layout_margin_top = 2131100480;
    public static int uds_upload_compression_image_count_text_size = 2131100481;
    public static int uds_upload_compression_title_text_size = 2131100482;
    /**
     * uds_upload_seekbar_interval_height, 2131100483, is a separate identifier from
     * uds_seekbar_interval_height, 2131100456. The upload screen's interval marks can therefore be
     * sized independently of the other seek bar.
     */
    public static int uds_upload_seekbar_interval_height = 2131100483;
    public static int uds_used_tv_max_width = 2131100484;
    public static int uds_used_tv_padding_top = 2131100485;
    public static int uds_used_with_uds_layout_margin_top = 2131100486;
    /**
     * The user_list_ fields and w_list_multi_line_height, 2131100487 through 2131100489, continue
     * the final run right after the uds_ prefix, which ended at 2131100486.
     */
    public static int user_list_item_icon_size = 2131100487;
    public static int user_list_item_name_end_margin = 2131100488;
    public static int w_list_multi_line_height = 2131100489;
    /**
     * This is the largest value in the class, 2131100490. A new field has to take a value no other
     * field holds; the strictly rising order shown here is what keeps every value distinct.
     */
    public static int zero_dp_width = 2131100490;
}
