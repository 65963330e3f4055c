/*
 * Constants shared across the package: preference file names and keys, broadcast action strings,
 * intent extra keys, notification IDs and timing values. It also holds two string lists that are
 * filled once, in the static block at the bottom of the class. Constants ending in _V1 sit beside
 * IS_MIGRATION_REQUIRED and name a second preference file and allowed-apps key. Most values are
 * plain strings whose exact text is what gets stored or matched, not the Java identifier. Nothing
 * here has behaviour apart from class initialization.
 */
package com.samsung.android.uds.ui.uds;

import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Globals {

    /**
     * The string values, not the constant names, are what end up stored or broadcast. Renaming a
     * Java constant is harmless, but editing a value means data written under the old text is no
     * longer found, and any receiver matching the old text stops matching.
     */
    public static final String UDS_PREFERENCE_NAME = "ULTRA_DATA_USAGE";

    /**
     * This file name and ALLOWED_APPS_LIST_KEY_V1 are separate strings from UDS_PREFERENCE_NAME
     * and ALLOWED_APPS_LIST_KEY. Reading one file or key never sees entries written under the
     * other.
     */
    public static final String UDS_PREFERENCE_NAME_V1 = "UDMPrefs";
    public static final String IS_MIGRATION_REQUIRED = "migration_key";

    public static final String ALLOWED_APPS_LIST_KEY = "ALLOWED_APPS_LIST_KEY";
    public static final String ALLOWED_APPS_LIST_KEY_V1 = "UDM_Package_names";
    public static final String SHOW_BUTTON_BACKGROUND = "show_button_background";

    /**
     * These keys hold cached figures. NetworkUtils falls back to cached values through UDSUtils
     * when the SIM is unknown, so the stored values must stay in the units the writers use.
     */
    public static final String LAST_KNOWN_DATA_CYCLE_START_TIME = "LAST_KNOWN_DATA_CYCLE_START_TIME";
    public static final String LAST_KNOWN_TOTAL_DATA_USED = "LAST_KNOWN_TOTAL_DATA_USED";
    public static final String DATA_USED_BEFORE_STARTING_UDS = "DATA_USED_BEFORE_STARTING_UDS";
    public static final String UDS_DATA_SAVED_BY_COMPRESSION = "UDS_DATA_SAVED_BY_COMPRESSION";
    public static final String UDS_SERVICE_START_TIME = "UDS_SERVICE_START_TIME";
    public static final String UDS_DATA_USED = "UDS_DATA_USED";

    public static final String COMPRESSION_LEVEl_IMAGE_KEY = "upload_compression_level_image";
    public static final String COMPRESSION_LEVEl_VIDEO_KEY = "upload_compression_level_video";
    public static final String COMPRESSION_LEVEl_AUDIO_KEY = "upload_compression_level_audio";

    /**
     * The value does not match the identifier. Any lookup must use the string value, so other code
     * that reads this setting directly by its literal text must keep using that exact text.
     */
    public static final String DATA_COMPRESSION_STATE = "Opera_Max_State";

    /**
     * Each of these action names must equal, character for character, the string that the other
     * side sends or filters on. MARS_KEY_PACKAGES is an extra key carried with the two MARS
     * actions, not an action itself.
     */
    public static final String BROADCAST_APP_LOCKING_CONTROL = "com.samsung.android.sm.ACTION_APP_LOCKING_CONTROL";
    public static final String MARS_TRIGGER_UDS_POLICY = "com.android.server.am.MARS_TRIGGER_UDS_POLICY";
    public static final String MARS_CANCEL_UDS_POLICY = "com.android.server.am.MARS_CANCEL_UDS_POLICY";
    public static final String MARS_KEY_PACKAGES = "PACKAGE_NAME";

    public static final String UDS_ENABLED_STATE = "udsState";

    public static final String UDS_ENABLED_STATE_AIRPLAN_MODE = "udsStateAirplaneMode";
    public static final String UDS_ENABLED_STATE_POWER_SAVE_MODE = "udsStatePowerSaveMode";
    public static final String UDS_ENABLED_STATE_SIM_REMOVED = "udsStateSimRemoved";
    public static final String IS_START_SAVING_ENABLE = "isStartSavingEnable";
    /**
     * The cap and the placeholder name are independent constants. Nothing in this class ties a
     * slot count to the marker string, so code that fills slots must apply both itself.
     */
    public static final int MAX_ALLOWED_APPS = 6;
    public static final String EMPTY_APP_SLOT = "Empty";

    public static final String UDS_EULA_AGREEMENT = "UDS_EULA_AGREEMENT";
    public static final String ROAMING_STATE = "roamingState";
    public static final String WIFI_SECURE_STATE = "covert_on";

    public static final String UDS_ACTIVE_ID_SIM = "UDS_ACTIVE_ID_SIM";
    public static final String SELECTED_PACKAGE_NAME = "PackageName";
    public static final String SELECTED_APP_NAME = "AppName";
    public static final String DOWNLOAD_NOTI_STATE = "downloadNotiState";
    public static final String ROAMING_NOTI_STATE = "roamingNotiState";

    // actions
    public static final String UDS_PACKAGE_NAME = "com.samsung.android.uds.ui.uds";
    /**
     * Every action here except ACTION_THEME_APPLIED shares the same prefix. A receiver's
     * IntentFilter must list each action separately, because filters match whole action strings,
     * not prefixes.
     */
    public static final String ACTION_UDS_CHANGED = "com.samsung.android.uds.app.uds.intent.action_uds_changed";
    public static final String ACTION_SHOW_FILE_DOWNLOAD_NOTIFICATION = "com.samsung.android.uds.app.uds.intent.action_show_file_download_notification";
    public static final String ACTION_SHOW_UDS_EULA_DIALOG = "com.samsung.android.uds.app.uds.intent.action_show_uds_eula_dialog";

    public static final String ACTION_NOTIFICATION_VIEW_DETAILS = "com.samsung.android.uds.app.uds.intent.action_notification_view_details";
    public static final String ACTION_NOTIFICATION_DISABLE_BUTTON_CLICKED = "com.samsung.android.uds.app.uds.intent.action_notification_disableButton_clicked";
    public static final String DOWNLOAD_ACTION_NOTIFICATION_DISABLE_BUTTON_CLICKED = "com.samsung.android.uds.app.uds.intent.download_action_notification_disableButton_clicked";
    public static final String ROAMING_ACTION_NOTIFICATION_DISABLE_BUTTON_CLICKED = "com.samsung.android.uds.app.uds.intent.roaming_action_notification_disableButton_clicked";

    public static final String ACTION_EULA_ACTVITY_CLOSE = "com.samsung.android.uds.app.uds.intent.action_close_eula_activity";
    public static final String ACTION_EULA_DIALOG_CLOSE = "com.samsung.android.uds.app.uds.intent.action_close_eula_dialog";
    public static final String ACTION_VPN_DIALOG_CLOSE = "com.samsung.android.uds.app.uds.intent.action_close_vpn_dialog";
    public static final String ACTION_FREEZE_APPS_ALARM = "com.samsung.android.uds.app.uds.alarm.action_freeze_apps";
    public static final String ACTION_THEME_APPLIED = "com.samsung.android.theme.themecenter.THEME_APPLY";

    //UDS NEW STATE
    public static final String EXTRA_UDS_NEW_STATE  = "isUDSEnabled";

    //Galaxy widget values
    public static final String YUVA_FEATURE_GALAXY_WIDGET_PACKAGE_NAME = "com.samsung.android.mfi";
    public static final String EXTRA_FEATURE_KEY = "com.samsung.android.yuva_feature.key";
    public static final String YUVA_FEATURE_DATA_UPDATE_INTENT = "com.samsung.android.yuva_feature.update_data";
    public static final String YUVA_FEATURE_VALUE_CHANGED = "com.samsung.android.yuva_feature.value_changed";
    public static final String YUVA_FEATURE_EXTRA_VALUE = "com.samsung.android.yuva_feature.extra_value";
    public static final String YUVA_FEATURE_EXTRA_TEXT = "com.samsung.android.yuva_feature.extra_text";

    public static final String IS_ALWAYS_TURN_ON_MOBILE_DATA = "isAlwaysTurnOnMobileData";
    /**
     * The lazy-boot action is outside the com.samsung.android.uds namespace. Like
     * ACTION_THEME_APPLIED, it only works if the sender uses exactly this string.
     */
    public static final String  ACTION_LAZY_BOOT_COMPLETED = "com.samsung.intent.action.LAZY_BOOT_COMPLETE";

    /**
     * The three IDs are distinct, so each notification can be posted, updated or cancelled on its
     * own. Reusing one of these numbers for another notification from the same app would replace
     * or cancel it.
     */
    public static final int UDS_ENABLE_NOTIFICATION_ID = 1001;
    public static final int UDS_FILE_DOWNLOADING_NOTIFICATION_ID = 1002;
    public static final int UDS_START_ROAMING_NOTIFICATION_ID = 1003;

    /**
     * This constant has no access modifier, so unlike the rest it is visible only inside this
     * package. The value is a count of minutes, to be converted before use as milliseconds.
     */
    static final int APP_FREEZER_START_TIME_IN_MIN = 5;
    /**
     * This constant is private, so it is reachable from outside only through mExceptionMccList.
     * Mobile country codes are three-digit strings, so they are compared as text rather than
     * parsed as numbers.
     */
    private static final String MCC_OF_SUDAN = "634";

    /**
     * The references are final, but the ArrayList contents are not. An add or remove by any caller
     * changes the list for every reader in the process. Both lists are assigned exactly once, in
     * the static block, as Java requires for final fields without an initializer.
     */
    public static final List<String> mVIPPackageList;
    public static final List<String> mExceptionMccList;
    /**
     * This field is evaluated during class initialization, before the static block runs, because
     * static initializers run in source order. It yields the content URI of the udsState system
     * setting, which is the form needed to register a ContentObserver for that setting. The field
     * is not final.
     */
    public static Uri UDS_STATE_URI = Settings.System.getUriFor(UDS_ENABLED_STATE);

    static {
        // The static block runs once, when the class is first initialized, so the lists are
        // complete before any code can read them.
        mVIPPackageList = new ArrayList<>();
        // Entries are added in groups of four purely for layout. The list keeps insertion order
        // and does not reject duplicates. Matching by contains or equals needs the exact package
        // name: com.sec.android.app.sbrowser does not cover com.sec.android.app.sbrowser.lite,
        // which is why that one is added on its own below.
        Collections.addAll(mVIPPackageList, "com.sec.android.app.myfiles", "com.android.providers.contacts", "com.android.providers.downloads", "com.google.android.syncadapters.contacts");
        Collections.addAll(mVIPPackageList, "com.android.contacts", "com.sec.android.widgetapp.easymodecontactswidget", "com.android.mms", "com.sec.modem.settings");
        Collections.addAll(mVIPPackageList, "com.sec.android.inputmethod", "com.sec.android.app.fm", "com.samsung.android.lool", "com.samsung.android.uds");
        Collections.addAll(mVIPPackageList, "com.opera.max.preinstall", "com.opera.max.global", "com.opera.max", "com.opera.max.oem");
        Collections.addAll(mVIPPackageList, "com.sec.android.app.launcher", "com.android.settings", "android.process.acore", "android.process.media");
        Collections.addAll(mVIPPackageList, "com.android.systemui", "com.google.android.googlequicksearchbox", "com.sec.android.app.camera", "com.android.phone");
        Collections.addAll(mVIPPackageList, "com.android.bluetooth", "com.sec.android.widgetapp.digitalclock", "com.samsung.android.video", "com.sec.android.app.voicerecorder");
        Collections.addAll(mVIPPackageList, "com.android.externalstorage", "com.android.backupconfirm", "com.android.music", "com.google.android.music");
        Collections.addAll(mVIPPackageList, "com.google.android.gm", "com.google.android.gms", "com.samsung.advp.imssettings", "com.android.vending");
        Collections.addAll(mVIPPackageList, "com.google.android.apps.maps", "com.google.android.maps", "com.android.stk", "com.sec.android.widgetapp.ap.hero.accuweather");
        Collections.addAll(mVIPPackageList, "com.sec.android.daemonapp", "com.android.exchange", "com.samsung.android.email.ui", "com.samsung.android.email.sync");
        Collections.addAll(mVIPPackageList, "com.samsung.android.email.provider", "com.google.android.youtube", "com.mixradio.india", "com.sec.android.app.samsungapps");
        Collections.addAll(mVIPPackageList, "br.org.sidi.aplicacoesbrasil.widget", "com.rsupport.rs.activity.rsupport.aas2", "com.gogress.todotix", "com.vivaelfutbol");
        Collections.addAll(mVIPPackageList, "samasungcluburuguayaccess.moonideas.uy.accesosamsungcluburuguay", "com.gameloft.android.gdc", "com.google.android.syncadapters.calendar", "com.portal");
        Collections.addAll(mVIPPackageList, "com.dla.android", "com.sds.mysinglesquare", "com.sds.mobiledesk", "com.sds.mdmain");
        Collections.addAll(mVIPPackageList, "com.z7.samsung.mobiledesk.z7", "com.samsung.android.coreapps", "com.google.android.apps.fireball", "com.samsung.android.spayfw");
        Collections.addAll(mVIPPackageList, "com.samsung.android.contacts", "com.samsung.android.incallui", "com.android.incallui", "com.samsung.android.udsartcallprovider");
        Collections.addAll(mVIPPackageList, "com.samsung.klmsagent", "com.sec.android.app.shealth", "com.samsung.concierge", "com.mygalaxy");
        Collections.addAll(mVIPPackageList, "com.samsung.android.smartcallprovider", "com.samsung.android.sm.devicesecurity", "com.samsung.android.scloud", "com.samsung.android.app.spage");
        Collections.addAll(mVIPPackageList, "com.osp.app.signin", "com.samsung.android.svoice", "com.samsung.android.spaymini", "com.samsung.android.authfw");
        Collections.addAll(mVIPPackageList, "com.samsung.android.airtel.stubapp", "com.sec.android.app.sbrowser", "com.sec.android.easyMover.Agent", "com.microsoft.office.outlook");
        Collections.addAll(mVIPPackageList, "com.samsung.android.samsungpass", "com.samsungvietnam.quatanggalaxy", "com.samsung.android.dynamiclock", "com.samsung.android.svoiceime");
        // These three single adds go into the same list as the grouped entries, so their position
        // affects only iteration order, not membership.
        mVIPPackageList.add("com.sec.android.app.sbrowser.lite");
        mVIPPackageList.add("com.samsung.android.honeyboard");
        mVIPPackageList.add("com.google.android.apps.tachyon");

        // This list has exactly one entry, the private MCC constant. A caller checking contains
        // with the current network's MCC string gets true only for that code.
        mExceptionMccList = new ArrayList<>();
        mExceptionMccList.add(MCC_OF_SUDAN);

    }

}
