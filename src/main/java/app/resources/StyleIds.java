/*
 * Holds a flat table of named int values, one public static field per name, which other code reads
 * by field name. No two fields share a value. Fields are declared in ASCII name order, and the
 * values mostly rise in that same order, in runs separated by gaps. The fields are not final, so
 * the compiler does not inline them into callers and they cannot be used as switch case labels.
 * The class keeps no other state and has no methods.
 */
package app.resources;

/**
 * Being abstract only blocks direct instantiation; every use goes through the static fields, so no
 * instance is ever needed.
 */
public abstract class StyleIds
{
    /**
     * The first run climbs from 2131689472 to 2131689490, but not evenly: ActionButtonStyle is
     * 2131689473 and AppActionBar is 2131689479, a jump of 6, so neighbouring names do not imply
     * neighbouring values.
     */
    public static int AboutPageNoDividerTheme = 2131689472;
    public static int ActionButtonStyle = 2131689473;
    public static int AppActionBar = 2131689479;
    public static int AppActionBar_Custom_NoHomeAsUpIndicator = 2131689480;
    public static int AppPreferenceTheme = 2131689481;
    public static int AppPreferenceTheme_NoActionBar = 2131689482;
    public static int AppTheme = 2131689483;
    public static int AppTheme_AboutPage = 2131689484;
    public static int AppTheme_CompressedUpload = 2131689485;
    public static int AppTheme_Dialog = 2131689486;
    public static int AppTheme_FullScreenPreview = 2131689487;
    public static int AppTheme_NoCloseBtn = 2131689488;
    public static int AppTheme_windowBackground = 2131689489;
    public static int AutoRestartDayRepeatButtonStyle = 2131689490;
    /**
     * A new run starts here at 2131689711 and rises by exactly one per field through
     * NoDividerActionBar at 2131689724.
     */
    public static int BatteryIntervalSeekBarStyle = 2131689711;
    public static int BatteryModeDialog_CheckBoxStyle = 2131689712;
    public static int BatterySpinnerItemTextStyle = 2131689713;
    public static int CustomAlertDialogStyle = 2131689714;
    public static int DialogSecondaryTextStyle = 2131689715;
    public static int DoneButtonTextStyle = 2131689716;
    public static int FixNowButtonTextStyle = 2131689717;
    public static int GridItemTextStyle = 2131689718;
    public static int GridViewCheckBoxTheme = 2131689719;
    public static int HeadUpButtonTextStyle = 2131689720;
    public static int HeadUpDescriptionTextStyle = 2131689721;
    public static int LauncherActionBar = 2131689722;
    public static int NoCloseButton = 2131689723;
    public static int NoDividerActionBar = 2131689724;
    /**
     * These three fields take the consecutive values 2131689739, 2131689740 and 2131689741.
     */
    public static int PowerdByStyle = 2131689739;
    public static int PoweredByLogoStyle = 2131689740;
    public static int PoweredByTextStyle = 2131689741;
    /**
     * PreferenceThemeOverlay through RobotoTextViewStyle form another short run, 2131689757 to
     * 2131689760, each one above the last.
     */
    public static int PreferenceThemeOverlay = 2131689757;
    public static int Roboto = 2131689758;
    public static int RobotoRegular = 2131689759;
    public static int RobotoTextViewStyle = 2131689760;
    /**
     * From here the values rise by one per field with no gap, up to SwitchTheme at 2131689847;
     * this is the longest unbroken run in the class.
     */
    public static int SMTheme = 2131689776;
    public static int SMTheme_Dialog = 2131689777;
    /**
     * All SMWinset-prefixed fields sit inside that run, from 2131689778 to 2131689828. They are
     * declared before the Scoreboard fields because ASCII places the upper-case M before the
     * lower-case c.
     */
    public static int SMWinset = 2131689778;
    public static int SMWinset_AboutPageAppNameStyle = 2131689779;
    public static int SMWinset_AboutPageAppVersionStatusStyle = 2131689780;
    public static int SMWinset_AboutPageAppVersionStyle = 2131689781;
    public static int SMWinset_AboutPageOpenSourceButtonStyle = 2131689782;
    public static int SMWinset_AboutPageSecondAppVersionStyle = 2131689783;
    public static int SMWinset_AppToolBarStyle = 2131689784;
    public static int SMWinset_BottomBarTextViewStyle = 2131689785;
    public static int SMWinset_Button_Raised = 2131689786;
    public static int SMWinset_Button_Update = 2131689787;
    public static int SMWinset_DescriptionStyle = 2131689788;
    public static int SMWinset_DescriptionSubTextStyle = 2131689789;
    public static int SMWinset_DescriptionTextStyle = 2131689790;
    public static int SMWinset_Dialog2LineListItemPrimaryTextViewStyle = 2131689791;
    public static int SMWinset_Dialog2LineListItemSecondaryTextViewStyle = 2131689792;
    public static int SMWinset_DialogBodyStyle = 2131689793;
    public static int SMWinset_DialogBodyTextViewStyle = 2131689794;
    public static int SMWinset_DialogDescriptionSubTextViewStyle = 2131689795;
    public static int SMWinset_DialogDescriptionTextViewStyle = 2131689796;
    public static int SMWinset_DialogListItemCheckboxStyle = 2131689797;
    public static int SMWinset_DialogListItemImageViewStyle = 2131689798;
    public static int SMWinset_DialogListItemTextViewStyle = 2131689799;
    public static int SMWinset_DialogTitleTextViewStyle = 2131689800;
    public static int SMWinset_DividerStyle = 2131689801;
    public static int SMWinset_DividerStyle_TextAlignStart = 2131689802;
    /**
     * The seven Font_Roboto variants take 2131689803 to 2131689809, in the same order as their
     * suffixes.
     */
    public static int SMWinset_Font_Roboto = 2131689803;
    public static int SMWinset_Font_Roboto_Condensed = 2131689804;
    public static int SMWinset_Font_Roboto_Condensed_Bold = 2131689805;
    public static int SMWinset_Font_Roboto_Light = 2131689806;
    public static int SMWinset_Font_Roboto_Medium = 2131689807;
    public static int SMWinset_Font_Roboto_Regular = 2131689808;
    public static int SMWinset_Font_Roboto_Thin = 2131689809;
    public static int SMWinset_ListItemControllerStyle = 2131689810;
    public static int SMWinset_ListItemIconStyle = 2131689811;
    public static int SMWinset_ListItemStyle = 2131689812;
    public static int SMWinset_ListItemStyle_2Line = 2131689813;
    public static int SMWinset_ListItemStyle_2Line_Controller = 2131689814;
    public static int SMWinset_ListItemStyle_Controller = 2131689815;
    public static int SMWinset_ListItemTextViewStyle = 2131689816;
    public static int SMWinset_ListItemTextViewStyle_2Line_PrimaryText = 2131689817;
    public static int SMWinset_ListItemTextViewStyle_2Line_SecondaryTextExplanation = 2131689818;
    public static int SMWinset_ListItemTextViewStyle_2Line_SecondaryTextSetting = 2131689819;
    public static int SMWinset_ListItemTextViewStyle_2Line_TextContainer = 2131689820;
    public static int SMWinset_ListSubHeader = 2131689821;
    public static int SMWinset_ListSubHeaderNoItem = 2131689822;
    public static int SMWinset_MultiSelectionActionBarCheckbox = 2131689823;
    public static int SMWinset_NoItemSubTextViewStyle = 2131689824;
    public static int SMWinset_NoItemTextViewStyle = 2131689825;
    public static int SMWinset_SpinnerItemStyle = 2131689826;
    public static int SMWinset_SwitchBarOnOffTextViewStyle = 2131689827;
    public static int SMWinset_VerticalDividerStyle = 2131689828;
    /**
     * The Scoreboard fields continue the run unbroken at 2131689829, right after
     * SMWinset_VerticalDividerStyle at 2131689828.
     */
    public static int ScoreboardShortcutBadgeStyle = 2131689829;
    public static int ScoreboardShortcutClickLayoutStyle = 2131689830;
    public static int ScoreboardShortcutContainerStyle = 2131689831;
    public static int ScoreboardShortcutImageContainerStyle = 2131689832;
    public static int ScoreboardShortcutImageViewStyle = 2131689833;
    public static int ScoreboardShortcutImageViewStyle_Error = 2131689834;
    public static int ScoreboardShortcutMainTextStyle = 2131689835;
    public static int ScoreboardShortcutSubTextStyle = 2131689836;
    public static int SecurityActivateButtonStyle = 2131689837;
    public static int SelectAllCheckBoxTheme = 2131689838;
    public static int SelectItemTextStyle = 2131689839;
    public static int SimpleButtonStyle = 2131689840;
    public static int SmSwitchAccent = 2131689841;
    public static int StorageCategoryIconStyle = 2131689842;
    public static int StorageCategoryMemorySizeTextStyle = 2131689843;
    public static int StorageCategoryTitleTextStyle = 2131689844;
    public static int SwitchAccentTheme = 2131689845;
    public static int SwitchBarTheme = 2131689846;
    public static int SwitchTheme = 2131689847;
    /**
     * Past SwitchTheme the runs turn short and sparse: 2131689910 here, then 2131689943 and
     * 2131689944.
     */
    public static int TextAppearance_Switch = 2131689910;
    public static int Theme_FullScreenPreviewBar = 2131689943;
    public static int Theme_NoInsetActionBar = 2131689944;
    /**
     * Theme_SystemUI_Dialog (2131689955) is the one field whose value is larger than the next
     * field's value (Theme_Transparent, 2131689945). Code must not assume that values sort in the
     * same order as names.
     */
    public static int Theme_SystemUI_Dialog = 2131689955;
    public static int Theme_Transparent = 2131689945;
    /**
     * TileListLayoutStyle resumes at 2131689956, and the run ends at VacantSpaceForCorners with
     * 2131689961.
     */
    public static int TileListLayoutStyle = 2131689956;
    public static int TileListRadioButtonStyle = 2131689957;
    public static int TileListSubtextStyle = 2131689958;
    public static int TileListTextStyle = 2131689959;
    public static int UDSAppListDialog = 2131689960;
    public static int VacantSpaceForCorners = 2131689961;
    /**
     * The lower-case names come last because ASCII sorts lower-case letters after upper-case ones.
     * They form one run of fourteen fields, from 2131690085 to 2131690098, rising by one per
     * field.
     */
    public static int power_saving_mode_layout = 2131690085;
    public static int power_saving_mode_txt_style = 2131690086;
    public static int quick_setting_description_main_text_style = 2131690087;
    public static int quick_setting_description_text_style = 2131690088;
    public static int secondDepthCircleDetailTextStyle = 2131690089;
    public static int secondary_list_item = 2131690090;
    public static int section_divider_with_bottom_line = 2131690091;
    /**
     * The uds_ fields run from 2131690092 to 2131690098 and close the table.
     */
    public static int uds_data_compression_description_style = 2131690092;
    public static int uds_description_secondary_style = 2131690093;
    public static int uds_eula_description_secondary_body_style = 2131690094;
    public static int uds_eula_description_secondary_text_style = 2131690095;
    public static int uds_eula_popup_secondary_body_style = 2131690096;
    public static int uds_list_summary_text_style = 2131690097;
    public static int uds_list_title_text_style = 2131690098;
}
