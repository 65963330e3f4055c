/*
 * Runs a started and bound Android service that, while the mode flag read through UDSUtils is on,
 * keeps an ongoing foreground notification of data used and saved, restricts background data for
 * installed packages except allowed and VIP ones, and drives a shared ModesClient whose VPN and
 * compression state follow observed system settings. onStartCommand sets up a session: it adds a
 * listener to the client, starts a repeating Timer, registers settings, preference and process
 * observers, starts music polling and queues the first restriction pass. All state-changing work
 * is sent as messages to ServiceHandler on a background HandlerThread, so restriction changes,
 * client calls and notification refreshes run one at a time in queue order. Most restriction
 * handlers then queue MSG_UPDATE_OPERA_WHITE_LIST, so the client's exempt UID list is rebuilt
 * after each policy change. onDestroy queues restriction removal and client disconnect before
 * quitting the looper safely, so those messages still run.
 */
package com.samsung.android.uds.ui.uds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.opera.max.global.sdk.modes.DataStats;
import com.opera.max.global.sdk.modes.DataUpdateListener;
import com.opera.max.global.sdk.modes.DataUpdateListenerStub;
import com.opera.max.global.sdk.modes.FetchDataStatsTask;
import com.opera.max.global.sdk.modes.ModesClient;
import com.opera.max.global.sdk.modes.ModesListener;
import com.opera.max.global.sdk.modes.ModesService;
import com.opera.max.global.sdk.modes.ModesServiceProxy;
import com.samsung.android.smcore.DataUsageWrapper;
import com.samsung.android.smcore.ProcessObserverWrapper;
import com.samsung.android.uds.R;
import com.samsung.android.uds.base.SmApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import android.support.v4.content.LocalBroadcastManager;

import uds.provider.PackageColumns;
import uds.provider.SurveyLogger;

import uds.util.UdsUtils;

import analytics.CompatUtils;

import deviceutil.SystemControlUtils;

public class UDSService extends Service {

    private static final String TAG = "UDS: " + UDSService.class.getSimpleName();
    /**
     * Used both by startForeground and by later notify calls, so each refresh replaces the same
     * ongoing notification instead of adding a new one.
     */
    private static final int UDS_SERVICE_FOREGROUND_ID = 74565;

    /**
     * Set when the VPN-connected toast is shown; handleEnableDataCompression skips its own toast
     * while it is true, and handleDisableDataCompression clears it. Being static, it is shared by
     * every instance of the service.
     */
    private static boolean ToastFlag = false;
    private volatile HandlerThread mHandlerThread;
    private volatile Looper mServiceLooper;
    private ServiceHandler mHandler;
    private IBinder mBinder;

    private Context mContext;
    /**
     * Formatted strings filled by calculateUsedData and read by setupNotification; the static
     * lastUsed and lastSaved keep the pair last shown so moveToForeground can skip a notify when
     * neither text changed.
     */
    private String used = "";
    private String saved = "";
    private static String lastSaved = "";
    private static String lastUsed = "";

    private UDSReceiver mScreenObserver;
    private SettingsObserver mSettingsObserver;
    private PreferenceObserver mPreferenceObserver;
    private PollForMusic mPollerForMusic;
    private static ProcessObserverWrapper mProcessObserverWrapper;
    private ForegroundProcessChangeListener mForegroundChangeListener;

    private AudioManager mAudioManager;
    private List<String> allowedPackages;

    private ModesClient mClient;

    /**
     * Static flags: isRunning is set once onStartCommand has passed its checks and cleared in
     * onDestroy, so repeat start commands return early and client connections are ignored outside
     * a session.
     */
    private static boolean isBound = false;
    private static boolean isRunning = false;

    /**
     * Set by onStartCommand when compression is on at start and cleared at the end of
     * onVpnConnected.
     */
    private static boolean mStartServiceInProgress = false;

    // set once the foreground notification has been posted
    private static boolean isNotiFirst = false;

    public interface UDSChangeListener {
        public void onDataUpdatedFromClient(long dataSaved);
    }

    /**
     * Single optional callback, replaced by setUDSChangeListener; onDataStatsUpdated passes it the
     * saved byte count only when it is not null.
     */
    private UDSChangeListener udsChangeListener = null;

    /**
     * The timer queues a notification refresh first after delay and then every period
     * milliseconds, so 1000 ms after a start and every 30000 ms (30 s) afterwards.
     */
    Timer timer;
    private int delay = 1000;
    private int period = 30000;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * service; mobileListener uses it to move pushed stats off the binder call.
     */
    private final Handler handler = new Handler();
    /**
     * dataStats holds the last result from onDataStatsUpdated; dataStatsNotifiedMobile holds the
     * last push to mobileListener and is preferred by calculateUsedData. Both are cleared on each
     * successful client connection.
     */
    private DataStats dataStats;
    private DataStats dataStatsNotifiedMobile;
    private ModesListener mOperaMaxClientListener = new ModesListener() {

        @Override
        public void onConnected(boolean status) {
            // A connection that arrives with no running session is ignored, and a false status
            // means the connection failed, so nothing is reset or fetched.
            if (!isRunning()) {
                Log.i(TAG, "Service is not running no need to do anything on client connection");
                return;
            }
            Log.i(TAG, "client connected with status : " + status);
            if (!status)
                return;

            // Clearing the cached stats keeps numbers from an earlier connection out of the
            // notification; until a new push arrives, calculateUsedData falls back to the stored
            // saved value.
            dataStats = null;
            dataStatsNotifiedMobile = null;
            mClient.reset();
            if (UDSUtils.isDataCompressionEnabled(UDSService.this)) {
                mClient.setVpnEnabled(true);
                mClient.refreshModes();
            }
            // The fetch is given a start and a length, not an end: with a cycle start of 1,000,000
            // ms and a current time of 1,600,000 ms it asks for 600,000 ms from 1,000,000.
            Calendar cal = NetworkUtils.getCurrentDataCycleStartDate(UDSService.this);
            new FetchDataStatsTask(mClient,
                    cal.getTimeInMillis(), System.currentTimeMillis() - cal.getTimeInMillis())
                    .execute();
        }

        @Override
        public void onDataStatsUpdated(DataStats data) {
            // A null update is dropped. Otherwise the saved value is persisted through UDSUtils,
            // which is what calculateUsedData reads when no pushed stats are cached.
            if (null != data) {
                long saved = data.dataSaved;
                Log.i(TAG, "Data stats Changed, data saved : " + saved);
                UDSUtils.saveDataSavedByCompression(UDSService.this, saved);
                if (udsChangeListener != null) {
                    udsChangeListener.onDataUpdatedFromClient(saved);
                }
                dataStats = data;
            }
        }

        @Override
        public void onModesChanged() {
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "client disconnected!");
            // Reconnects only while both the mode and compression are still on; otherwise the
            // disconnect stands. The bind result is only logged.
            if (UDSUtils.isUDSEnabled(UDSService.this) &&
                    UDSUtils.isDataCompressionEnabled(UDSService.this)) {
                Log.i(TAG, "Opera disconnect due to unknown reason, reconnecting it : "
                        + mClient.bind());
            }

        }

        @Override
        public void onVpnConnected(boolean isConnected) {

            Log.i(TAG, "VPN is connected : " + isConnected);
            Toast toast;
            // While the mode is on, the stored compression flag is made to match the VPN: it
            // becomes true only when the VPN is connected and the active mode has compression, for
            // example connected with compressionEnabled false gives false, and a null active mode
            // gives false.
            if (UDSUtils.isUDSEnabled(UDSService.this)) {
                if (null != mClient.getActiveMode()) {
                    UDSUtils.setDataCompressionEnabled(UDSService.this,
                            (isConnected && mClient.getActiveMode().compressionEnabled));
                } else {
                    UDSUtils.setDataCompressionEnabled(UDSService.this, false);
                }
            }
            // On connect, the image picker default is cleared, the upload component is switched by
            // a system property, the exempt UID list is pushed, the toast text is picked from the
            // flag just stored, and pushed mobile stats are requested.
            if (isConnected) {
                UDSUtils.clearDefaultForImagePicker(UDSService.this);
                if (!SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
                    UDSUtils.enableCompressedUploadActivityComponent(UDSService.this);
                } else {
                    UDSUtils.disableCompressedUploadActivityComponent(UDSService.this);
                }
                mClient.setModeIds(getWhiteListUIDs());

                // Reads the flag written a few lines above, so the toast reflects both the VPN
                // state and the active mode's compression setting.
                if (UDSUtils.isDataCompressionEnabled(UDSService.this)) {
                    toast = Toast.makeText(mContext, getResources()
                                    .getString(R.string.enable_compression),
                            Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(mContext, getResources()
                                    .getString(R.string.disable_compression),
                            Toast.LENGTH_SHORT);
                }
                requestDataStatsNotificationMobile();

            } else {
                /* Disable the CompressedUploadActivity upon disconnect of VPN */
                UDSUtils.disableCompressedUploadActivityComponent(UDSService.this);
                SurveyLogger.logFeature(UDSService.this, "UD03");
                toast = Toast.makeText(mContext, getResources().getString(
                        R.string.disable_compression), Toast.LENGTH_SHORT);
            }
            // The toast is built in every case but shown only while the mode is on; ToastFlag
            // records that it was shown so the enable handler does not show a second one.
            if (UDSUtils.isUDSEnabled(UDSService.this)) {
                ToastFlag = true;
                toast.show();
            }
            // Cancels the toast after 2500 ms through a Handler on the current thread's looper,
            // whether or not it was shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 2500);
            mStartServiceInProgress = false;

        }

        @Override
        public void onModeChanged(String mode) {
        }

        @Override
        public void onSettingsChanged(int level, String setting, int enabled) {
        }

    };

    /**
     * Binder stub passed to the remote modes service by requestDataStatsNotificationMobile and
     * again by cancelDataStatsNotificationMobile; both send this same object, so the cancel refers
     * to the registration made earlier.
     */
    private final DataUpdateListener mobileListener = new DataUpdateListenerStub() {
        {
            // Attaches this stub to the interface descriptor so the Binder reports itself under
            // that name.
            attachInterface(this, "com.opera.max.global.sdk.modes.IDataUpdateListener");
        }

        @Override
        public void onDataStatsChanged(DataStats dataStats) throws RemoteException {
            // Incoming binder calls may arrive on a binder pool thread; posting stores the stats
            // on the handler's looper and then queues a notification refresh on the service
            // thread, where calculateUsedData reads them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "IDataUpdateListener - onDataStatsChanged()");
                    dataStatsNotifiedMobile = dataStats;
                    mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_UDS_NOTIFICATION).sendToTarget();
                }
            });
        }
    };

    /**
     * In-process clients that bind receive this object and call getService to reach the running
     * instance directly.
     */
    public final class LocalBinder extends Binder {
        public UDSService getService() {
            return UDSService.this;
        }
    }

    /**
     * Runs on the HandlerThread created in onCreate, so every handler below runs in sequence. The
     * restriction messages carry the package name in the message data Bundle under the two key
     * constants.
     */
    public final class ServiceHandler extends Handler {

        public static final int MSG_CONNECT_OPERA_CLIENT = 1;
        public static final int MSG_DISCONNECT_OPERA_CLIENT = 2;
        public static final int MSG_ENABLE_DATA_COMPRESSION = 3;
        public static final int MSG_DISABLE_DATA_COMPRESSION = 4;

        public static final int MSG_APPLY_BACKGROUND_RESTRICTION = 5;
        public static final int MSG_REMOVE_BACKGROUND_RESTRICTION = 6;
        public static final int MSG_APPLY_BACKGROUND_RESTRICTION_TO_ALL = 7;
        public static final int MSG_REMOVE_BACKGROUND_RESTRICTIONS_FROM_ALL = 8;
        public static final int MSG_DISABLE_UDS = 9;

        public static final int MSG_UPDATE_OPERA_WHITE_LIST = 16;
        public static final int MSG_UPDATE_DATA_SAVED_BY_OPERA = 17;
        public static final int MSG_UPDATE_UDS_NOTIFICATION = 18;
        public static final int MSG_UNFREEZE_FOREGROUND_PROCESS = 19;

        public static final String PACKAGE_TO_APPLY_RESTRICTION = "PACKAGE_TO_APPLY_RESTRICTION";
        public static final String PACKAGE_TO_REMOVE_RESTRICTION = "PACKAGE_TO_REMOVE_RESTRICTION";

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Log.i(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case MSG_CONNECT_OPERA_CLIENT:
                    handleConnectOperaClientWithVPNIfRequired();
                    break;
                case MSG_DISCONNECT_OPERA_CLIENT:
                    handleDisconnectOperaClient();
                    break;
                case MSG_ENABLE_DATA_COMPRESSION:
                    handleEnableDataCompression();
                    break;
                case MSG_DISABLE_DATA_COMPRESSION:
                    handleDisableDataCompression();
                    break;
                case MSG_APPLY_BACKGROUND_RESTRICTION:
                    handleApplyBackgroundRestrictionTo(
                            msg.getData().getString(PACKAGE_TO_APPLY_RESTRICTION));
                    break;
                case MSG_REMOVE_BACKGROUND_RESTRICTION:
                    handleRemoveBackgroundRestrictionFrom(
                            msg.getData().getString(PACKAGE_TO_REMOVE_RESTRICTION));
                    break;
                case MSG_APPLY_BACKGROUND_RESTRICTION_TO_ALL:
                    handleApplyBackgroundRestrictionToAll();
                    break;
                case MSG_REMOVE_BACKGROUND_RESTRICTIONS_FROM_ALL:
                    handleRemoveBackgroundRestrictionsFromAll();
                    break;
                case MSG_DISABLE_UDS:
                    handleDisableUDS();
                    break;
                case MSG_UPDATE_OPERA_WHITE_LIST:
                    handleUpdateOperaWhiteList();
                    break;
                case MSG_UPDATE_DATA_SAVED_BY_OPERA:
                    handleUpdateDataSavedByOpera();
                    break;
                case MSG_UPDATE_UDS_NOTIFICATION:
                    moveToForeground();
                    break;
                case ServiceHandler.MSG_UNFREEZE_FOREGROUND_PROCESS:
                    handleUnfreezeForegroundProcess(msg.arg1);
                    break;
            }
        }

        /**
         * Reached through updateDataSavedByOpera; it does nothing when the client is null or not
         * bound, and otherwise fetches stats from the current cycle start to now.
         */
        private void handleUpdateDataSavedByOpera() {
            if (mClient != null && mClient.isBound) {
                Calendar cal = NetworkUtils.getCurrentDataCycleStartDate(UDSService.this);
                new FetchDataStatsTask(mClient,
                        cal.getTimeInMillis(), System.currentTimeMillis() - cal.getTimeInMillis())
                        .execute();
            }
        }

        /**
         * Each restriction handler ends by queueing MSG_UPDATE_OPERA_WHITE_LIST; it lands behind
         * the current message, so the UID list is rebuilt only after the policy change has been
         * applied.
         */
        private void handleRemoveBackgroundRestrictionsFromAll() {
            NetworkUtils.setDataBackgroundPolicyAllAllowed(UDSService.this);
            mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
        }

        /**
         * Only a bound client is touched: the VPN is turned off first, modes are cleared only when
         * the client is enabled and UDSUtils reports secure Wi-Fi disabled, then the client
         * disconnects.
         */
        private void handleDisconnectOperaClient() {
            if (mClient.isBound) {
                mClient.setVpnEnabled(false);
                if (mClient.isEnabled() && UDSUtils.isWifiSecureDisabled(UDSService.this)) {
                    mClient.clearModes();
                }
                mClient.disconnect();
            }
        }

        /**
         * Every installed package gets an explicit policy: restricted unless it is on
         * allowedPackages or the VIP list, in which case the restriction is lifted, so a package
         * dropped from the allowed list is restricted again on the next pass. allowedPackages must
         * already be loaded; onStartCommand and the preference observer set it before queueing
         * this message.
         */
        private void handleApplyBackgroundRestrictionToAll() {
            for (String pkg : UDSUtils.getInstalledPackageNames(UDSService.this)) {
                // Don't apply restrictions to apps from allowed list
                if (!allowedPackages.contains(pkg) && !Globals.mVIPPackageList.contains(pkg)) {
                    NetworkUtils.setDataBackgroundPolicy(UDSService.this, pkg, true);
                } else {
                    NetworkUtils.setDataBackgroundPolicy(UDSService.this, pkg, false);
                }
            }
            mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
        }

        private void handleRemoveBackgroundRestrictionFrom(String packageName) {
            NetworkUtils.setDataBackgroundPolicy(UDSService.this, packageName, false);
            mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
        }

        private void handleApplyBackgroundRestrictionTo(String packageName) {
            NetworkUtils.setDataBackgroundPolicy(UDSService.this, packageName, true);
            mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
        }

        /**
         * Acts only when the client is both bound and enabled; otherwise compression is left as it
         * is.
         */
        private void handleDisableDataCompression() {
            if (mClient.isBound && mClient.isEnabled()) {
                mClient.setVpnEnabled(false);
                mClient.reloadModes();
                ToastFlag = false;
                if (UDSUtils.isWifiSecureDisabled(UDSService.this)) {
                    mClient.clearModes();
                }
            }
        }

        /**
         * The order matters: the dialog-close broadcast goes out first, restriction removal is
         * queued to run after this handler returns, and the client is reloaded, turned off and
         * disconnected, then the report screen is opened through CompatUtils. Any exception is
         * only logged, so stopSelf always runs and onDestroy follows.
         */
        private void handleDisableUDS() {
            try {
                Intent intent = new Intent(
                        "com.samsung.android.uds.app.uds.intent.action_close_vpn_dialog");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                mHandler.obtainMessage(ServiceHandler.MSG_REMOVE_BACKGROUND_RESTRICTIONS_FROM_ALL)
                        .sendToTarget();
                mClient.reloadModes();
                if (mClient.isBound) {
                    mClient.setVpnEnabled(false);
                    if (UDSUtils.isWifiSecureDisabled(UDSService.this)) {
                        mClient.clearModes();
                    }
                    mClient.disconnect();
                }
                CompatUtils.openOperaMaxUi(mContext, "savings.report");
            } catch (Exception e) {
                Log.e(TAG, "handleDisableUDS exception " + e.getMessage());
            }
            stopSelf();
        }

        /**
         * Binds first when needed, then turns the VPN on. When the client is not enabled, modes
         * are refreshed; when it is enabled, compression is on and the upload-disable property is
         * not set, an enable toast is shown unless onVpnConnected has already shown one.
         */
        private void handleEnableDataCompression() {
            if (!mClient.isBound) {
                Log.i(TAG,
                        "proceeding with client connection before connecting VPN : "
                                + mClient.bind());
            }
            mClient.setVpnEnabled(true);
            if (!mClient.isEnabled()) {
                mClient.refreshModes();
            } else if (mClient.isEnabled()
                    && UDSUtils.isDataCompressionEnabled(UDSService.this)
                    && !SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
                if (!ToastFlag) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.enable_compression),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void handleUpdateOperaWhiteList() {
            if (mClient != null && mClient.isBound) {
                mClient.setModeIds(getWhiteListUIDs());
            }
        }

        /**
         * Resolves the process id carried in arg1 to a package name and passes it to
         * UDSUtils.unfreezeApps.
         */
        private void handleUnfreezeForegroundProcess(int pid) {
            String pkg = UDSUtils.getAppNameForPid(pid, UDSService.this);
            Log.i(TAG, "handleUnfreezeForegroundProcess: " + pkg);
            UDSUtils.unfreezeApps(UDSService.this, pkg);
        }

        /**
         * When unbound, only bind is started and the rest happens in onConnected; when already
         * bound, the same reset, VPN and stats steps run here directly, without clearing the
         * cached stats.
         */
        private void handleConnectOperaClientWithVPNIfRequired() {
            if (!mClient.isBound) {
                Log.i(TAG, "proceeding with client connection : " + mClient.bind());
            } else {

                if (UDSUtils.isDataCompressionEnabled(UDSService.this)) {
                    mClient.reset();
                    mClient.setVpnEnabled(true);
                    mClient.refreshModes();
                }
                Calendar cal = NetworkUtils.getCurrentDataCycleStartDate(UDSService.this);
                new FetchDataStatsTask(mClient,
                        cal.getTimeInMillis(), System.currentTimeMillis() - cal.getTimeInMillis())
                        .execute();
            }

        }
    }

    /**
     * Listens for local broadcasts: screen off cancels the refresh timer, and screen on replaces
     * it with a new Timer, because a cancelled Timer cannot schedule further tasks. Both use the
     * same delay and period as onStartCommand.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("handleScreenOff")) {
                Log.i(TAG, "Timer Stop");
                if (null != timer) {
                    timer.cancel();
                    timer.purge();
                }
            } else if (action.equals("handleScreenOn")) {
                Log.i(TAG, "Timer Start");
                if (null != timer) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // display the data
                        mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_UDS_NOTIFICATION)
                                .sendToTarget();
                    }
                }, delay, period);
            }
        }
    };

    /**
     * Builds the UID array sent to the client from the VIP packages, the allowed packages when
     * loaded, the current foreground UID and the package music polling last lifted. Any lookup
     * returning -1 is skipped and duplicates are kept, so a VIP app that is also in the foreground
     * appears twice. mPollerForMusic must exist, which onStartCommand ensures before the first
     * connection is queued.
     */
    private int[] getWhiteListUIDs() {
        List<Integer> uidList = new ArrayList<>();

        for (String pkg : Globals.mVIPPackageList) {
            int uid = UDSUtils.getUIDForPackage(UDSService.this, pkg);
            if (uid != -1) {
                uidList.add(uid);
            }
        }

        if (null != allowedPackages) {
            for (String pkg : allowedPackages) {
                int uid = UDSUtils.getUIDForPackage(UDSService.this, pkg);
                if (uid != -1) {
                    uidList.add(uid);
                }
            }
        }

        int uid = UDSUtils.getCurrentForegroundUID(UDSService.this);
        if (uid != -1) {
            uidList.add(uid);
        }

        String pkg = mPollerForMusic.getAllowedPackageName();

        if (null != pkg) {
            uid = UDSUtils.getUIDForPackage(UDSService.this, pkg);
            if (uid != -1) {
                uidList.add(uid);
            }
        }

        // Copies the boxed list into a primitive array in the same order, because setModeIds takes
        // an int array.
        int uids[] = new int[uidList.size()];
        for (int i = 0; i < uidList.size(); i++) {
            uids[i] = uidList.get(i);
        }

        return uids;
    }

    /**
     * Watches three system settings; each change is turned into a ServiceHandler message so the
     * work runs on the service thread and not on the observer's handler.
     */
    public final class SettingsObserver extends ContentObserver {

        private final Uri UDS_STATE_URI = Settings.System.getUriFor("udsState");
        private final Uri DATA_COMPRESSION_URI = Settings.System.getUriFor(
                "Opera_Max_State");
        private final Uri BUTTON_SHAPE_URI = Settings.System.getUriFor(
                "show_button_background");

        private boolean isRegistered = false;

        public SettingsObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

            // A change to the mode state acts only when the mode is now off, queueing
            // MSG_DISABLE_UDS; turning it on is handled by a new start command, not here.
            if (uri.equals(UDS_STATE_URI)) {
                Log.i(TAG, "UDS state changed");
                if (!UDSUtils.isUDSEnabled(UDSService.this)) {
                    Log.i(TAG, "UDS is disabled!");
                    mHandler.obtainMessage(ServiceHandler.MSG_DISABLE_UDS).sendToTarget();
                }
            } else if (uri.equals(DATA_COMPRESSION_URI)) {
                if (UDSUtils.isDataCompressionEnabled(UDSService.this)) {
                    Log.i(TAG, "Data compression is enabled!");
                    mHandler.obtainMessage(ServiceHandler.MSG_ENABLE_DATA_COMPRESSION)
                            .sendToTarget();
                } else {
                    Log.i(TAG, "Data compression is disabled!");
                    mHandler.obtainMessage(ServiceHandler.MSG_DISABLE_DATA_COMPRESSION)
                            .sendToTarget();
                }
            } else if (uri.equals(BUTTON_SHAPE_URI)) {
                Log.i(TAG, "Button Shape Database Changed");
                // Resetting isNotiFirst makes the next refresh rebuild the notification through
                // the startForeground path even when the used and saved texts have not changed, so
                // the new button setting is applied.
                isNotiFirst = false;
                mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_UDS_NOTIFICATION).sendToTarget();
            }
        }

        /**
         * Registration is idempotent through isRegistered; the single unregister call in
         * unRegister removes this observer from all three URIs at once.
         */
        public void register() {
            if (isRegistered) {
                Log.i(TAG, "Settings Observer is already registered");
                return;
            }

            UDSService.this.getContentResolver().registerContentObserver(UDS_STATE_URI, false,
                    this);
            UDSService.this.getContentResolver().registerContentObserver(DATA_COMPRESSION_URI,
                    false, this);
            UDSService.this.getContentResolver().registerContentObserver(BUTTON_SHAPE_URI,
                    false, this);

            isRegistered = true;
        }

        public void unRegister() {
            if (!isRegistered) {
                Log.i(TAG, "Settings Observer is not registered, no need to unregister");
                return;
            }

            UDSService.this.getContentResolver().unregisterContentObserver(this);
            isRegistered = false;
        }
    }

    /**
     * Watches the private preferences file; when the allowed-apps key changes, the list is
     * reloaded, every package's policy is reapplied and the UID list is pushed again.
     */
    public final class PreferenceObserver
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        private SharedPreferences mPrefs;
        private boolean isRegistered = false;

        private PreferenceObserver() {
        }

        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            if (key.equals("ALLOWED_APPS_LIST_KEY")) {
                allowedPackages = UDSUtils.getAllowedAppsList(UDSService.this);
                mHandler.obtainMessage(ServiceHandler.MSG_APPLY_BACKGROUND_RESTRICTION_TO_ALL)
                        .sendToTarget();
                // The restriction handler also queues a list update, so this one is an extra push
                // that runs right after the reapply message.
                mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
            }
        }

        public void register() {
            if (isRegistered) {
                Log.i(TAG, "Preference Observer is already registered");
                return;
            }

            // The preferences object is kept so unRegistered detaches the listener from the same
            // instance it was registered on.
            mPrefs = UDSService.this.getSharedPreferences(
                    "ULTRA_DATA_USAGE", Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            isRegistered = true;
        }

        public void unRegistered() {
            if (!isRegistered) {
                Log.i(TAG, "Preference Observer is not registered, no need to unregister");
                return;
            }

            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            isRegistered = false;
        }
    }

    /**
     * Polls every POLLING_DELAY, 2 × 60 × 1000 = 120,000 ms (two minutes), and reschedules itself
     * after each poll. Built with the no-argument Handler constructor, it runs on the looper of
     * the thread that calls onStartCommand.
     */
    @SuppressLint("HandlerLeak")
    public final class PollForMusic extends Handler {

        private static final int POLLING_DELAY = 2 * 60 * 1000;
        private static final int MSG_POLL_FOR_ACTIVE_MUSIC = 0x1111;

        private boolean isPolling = false;
        private String allowedPackageName = null;

        private PollForMusic() {
        }

        public String getAllowedPackageName() {
            return allowedPackageName;
        }

        @Override
        public void handleMessage(Message msg) {
            if (MSG_POLL_FOR_ACTIVE_MUSIC == msg.what) {

                // While music plays, the audio-focused package has its restriction lifted and is
                // remembered. Once music stops, the remembered package is restricted again, unless
                // it is on the allowed or VIP list, and forgotten.
                if (isMusicActive()) {
                    String packageName = SystemControlUtils.getAudioFocusedPackage(
                            getApplicationContext());
                    // Only a package that requests INTERNET has its restriction lifted and is
                    // remembered. The Bundle is set both as obj and as data, and the handler reads
                    // it from data.
                    if (hasInternetPermissions(packageName)) {
                        Bundle argument = new Bundle();
                        argument.putString(ServiceHandler.PACKAGE_TO_REMOVE_RESTRICTION,
                                packageName);
                        Message message = mHandler.obtainMessage(
                                ServiceHandler.MSG_REMOVE_BACKGROUND_RESTRICTION, argument);
                        message.setData(argument);
                        message.sendToTarget();
                        allowedPackageName = packageName;
                    }
                } else if (allowedPackageName != null) {
                    // For example, music plays at one poll and the package is lifted; if it has
                    // stopped by the next poll two minutes later, the package is restricted again
                    // unless allowed or VIP.
                    if (!allowedPackages.contains(allowedPackageName)
                            && !Globals.mVIPPackageList.contains(allowedPackageName)) {
                        Bundle argument = new Bundle();
                        argument.putString(ServiceHandler.PACKAGE_TO_APPLY_RESTRICTION,
                                allowedPackageName);
                        Message message = mHandler.obtainMessage(
                                ServiceHandler.MSG_APPLY_BACKGROUND_RESTRICTION, argument);
                        message.setData(argument);
                        message.sendToTarget();
                    }
                    allowedPackageName = null;
                }

                // Rescheduling happens on every poll, whatever the music state, so the loop
                // continues until stopPolling removes the pending message.
                sendEmptyMessageDelayed(MSG_POLL_FOR_ACTIVE_MUSIC, POLLING_DELAY);
            }
        }

        /**
         * Sends the first poll at once; isPolling only affects the log messages.
         */
        public void startPolling() {
            if (isPolling) {
                Log.i(TAG, "Already polling cannot start new instance.");
            }
            obtainMessage(MSG_POLL_FOR_ACTIVE_MUSIC).sendToTarget();
            isPolling = true;
        }

        /**
         * Removing the pending message ends the loop, because each poll schedules the next.
         */
        public void stopPolling() {
            if (!isPolling) {
                Log.i(TAG, "Polling is either not started or is already stopped, nothing to do now.");
            }

            removeMessages(MSG_POLL_FOR_ACTIVE_MUSIC);
            isPolling = false;
        }
    };

    /**
     * Checks requested, not granted, permissions. A missing package or a null permission list
     * gives false, so such apps are never lifted by music polling.
     */
    private boolean hasInternetPermissions(String packageName) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);

            String permissions[] = packageInfo.requestedPermissions;

            if (null == permissions) {
                return false; // we can not restrict any apps that don't have INTERNET permission
            }

            for (String permission : permissions) {
                if (TextUtils.equals(permission, Manifest.permission.INTERNET)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot find Package Name to check internet permissions : " + packageName);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Counts both AudioManager music output and FM radio reported by SystemControlUtils as
     * playing.
     */
    private boolean isMusicActive() {
        boolean isInternalFmActive = SystemControlUtils.isFmRadioActive(getApplicationContext());
        boolean isAudioOutputActive = mAudioManager.isMusicActive() || isInternalFmActive;

        return isAudioOutputActive;
    }

    /**
     * When the target package is absent, returns the intent UDSUtils builds for that package name;
     * otherwise builds an explicit launcher intent for its main activity with a destination extra,
     * reusing an existing task through the single-top and clear-top flags.
     */
    private Intent getViewDetailsIntent() {
        Intent intent = new Intent();
        if (!UDSUtils.isPackagePresent(mContext, "com.opera.max.oem")) {
            intent = UDSUtils.getSamsungAppsIntent(mContext,
                    "com.opera.max.oem");
        } else {
            intent.setClassName("com.opera.max.oem",
                    "com.opera.max.ui.v2.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.putExtra("com.opera.max.global.extra.destination", "daily.mobile");
        }

        return intent;
    }
    /**
     * Only foreground activity changes do work; the other process callbacks are ignored.
     */
    public class ForegroundProcessChangeListener implements ProcessObserverWrapper.ProcessObserverListener {

        private boolean isRegistered = false;

        @Override
        public void onProcessStateChanged(int uid, int pid, int procState) {
            //nothing to do here
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
            String pkg = UDSUtils.getAppNameForPid(pid, UDSService.this);
            Log.d(TAG, "onForegroundActivitiesChanged " + pkg + " " + foregroundActivities);
            // The android UI process is skipped
            if (foregroundActivities && !"android.ui".equals(pkg) && !"android:ui".equals(pkg)) {
                Message msg = mHandler.obtainMessage(ServiceHandler.MSG_UNFREEZE_FOREGROUND_PROCESS);
                msg.arg1 = pid;
                mHandler.sendMessage(msg);

                mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_OPERA_WHITE_LIST).sendToTarget();
            }
        }

        @Override
        public void onForegroundServicesChanged(int uid, int pid, int serviceTypes) {
            //nothing to do here
        }

        @Override
        public void onProcessDied(int uid, int pid) {
            //nothing to do here
        }

        /**
         * The wrapper is static: register creates and registers one only when none exists, and
         * unRegister unregisters it and sets it to null so the next session creates a new one.
         */
        public void register() {
            if (isRegistered) {
                Log.i(TAG, "Fore ground process change listener is already registered");
                return;
            }

            if (null == mProcessObserverWrapper) {
                mProcessObserverWrapper = new ProcessObserverWrapper(UDSService.this, this);
                mProcessObserverWrapper.registerProcessObserver();
            }

            isRegistered = true;
        }

        public void unRegister() {

            if (!isRegistered) {
                Log.i(TAG, "Fore ground process change listener is either already unregistered or is not registered at all");
                return;
            }

            if (null != mProcessObserverWrapper) {
                mProcessObserverWrapper.unregisterProcessObserver();
            }
            mProcessObserverWrapper = null;

            isRegistered = false;
        }
    }
    /**
     * Runs for both started and bound-only instances, so the thread, handler, binder and receivers
     * exist even when no session starts; onDestroy checks mClient to tell the two apart.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // All ServiceHandler messages run on this one background-priority thread, which serializes
        // restriction changes and client calls.
        mHandlerThread = new HandlerThread("UDSService", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mServiceLooper = mHandlerThread.getLooper();
        mHandler = new ServiceHandler(mServiceLooper);

        mBinder = new LocalBinder();

        mScreenObserver = new UDSReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        registerReceiver(mScreenObserver, filter);

        IntentFilter udsFilter = new IntentFilter();
        udsFilter.addAction("handleScreenOff");
        udsFilter.addAction("handleScreenOn");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, udsFilter);
    }

    public void setUDSChangeListener(UDSChangeListener udsChangeListener) {
        this.udsChangeListener = udsChangeListener;
    }


    /**
     * Records a baseline only when the stored start time is 0, the value saveStopData writes at
     * the end of a session, so a restart during a session keeps the first start. On multi-SIM
     * devices the default data subscription's subscriber id is also stored when present.
     */
    private void saveStartData() {
        if (UDSUtils.getUDSServiceStartTime(UDSService.this) == 0l) {
            Long usgsStartTime = System.currentTimeMillis();
            Long usgsUsedBeforeStarting = NetworkUtils.getTotalUsageData(UDSService.this);

            UDSUtils.saveUDSServiceStartTime(UDSService.this, usgsStartTime);
            UDSUtils.saveDataUsedBeforeStartingUDS(UDSService.this, usgsUsedBeforeStarting);

            Log.i(TAG, "Saving UDS Service Start Data - Start time=" + usgsStartTime
                    + " Data Saved Before=" + usgsUsedBeforeStarting);
            DataUsageWrapper dataUsageWrapper=DataUsageWrapper.getInstance(UDSService.this);
            if(dataUsageWrapper!=null&&dataUsageWrapper.isSupportMultiSIM()) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int subscriptionId=SubscriptionManager.getDefaultDataSubscriptionId();
                String  subscriberId=NetworkUtils.getActiveSubscriberId(telephonyManager,subscriptionId);
                if(subscriberId!=null)
                    UDSUtils.saveSimActiveId(UDSService.this, Long.parseLong(subscriberId));
            }
        }

    }

    /**
     * Data used during the session is total usage now minus the baseline: 500 MB before and 800 MB
     * now gives 300 MB. The row is inserted into the provider, and the start time is reset to 0 so
     * the next session records a fresh baseline.
     */
    private void saveStopData() {
        Long usgsStartTime = UDSUtils.getUDSServiceStartTime(UDSService.this);
        Long usgsStopTime = System.currentTimeMillis();
        Long usgsUsedBeforeStarting = UDSUtils
                .getDataUsedBeforeStartingUDS(UDSService.this);
        Long usgsUsedWhenStopping = NetworkUtils
                .getTotalUsageData(UDSService.this);

        Long usgsUsedWithUDS = usgsUsedWhenStopping - usgsUsedBeforeStarting;

        Log.i(TAG, "[saveStopData()] mDataUsedBeforeStartingUDS "
                + usgsUsedBeforeStarting);

        Log.i(TAG, "[saveStopData()] mDataUsedWhenStoppingUDS "
                + usgsUsedWhenStopping);

        Log.i(TAG, "[saveStopData()] mDataUsedWhileUDSEnabled "
                + usgsUsedWithUDS);

        Log.i(TAG, "[saveStopData()] mUDSServiceStopTime " + usgsStopTime);

        // Negative usage is stored as 0
        if (usgsUsedWithUDS < 0) {
            usgsUsedWithUDS = 0L;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("start_time", usgsStartTime);
        contentValues.put("end_time", usgsStopTime);
        contentValues.put("bg_data_consumed", usgsUsedWithUDS);

        getContentResolver().insert(PackageColumns.packageUri, contentValues);

        UDSUtils.saveUDSServiceStartTime(UDSService.this, 0l);

        Log.i(TAG, "Saving UDS Service Stop Data - Start time=" + usgsStartTime
                + " Stop time=" + usgsStopTime + " Data Saved Before="
                + usgsUsedBeforeStarting + " Data Used when stopping="
                + usgsUsedWhenStopping + "Data Consumed with UDS Turned On="
                + usgsUsedWithUDS);
    }

    /**
     * Used data covers the current cycle start to now, is clamped at 0 and stored with the cycle
     * totals. The saved text prefers pushed stats and otherwise uses the stored saved value, so
     * the notification never waits for a push.
     */
    private long calculateUsedData() {
        long usedData = UDSUtils.getDataUsedWithUDS(UDSService.this,
                NetworkUtils.getCurrentDataCycleStartDate(UDSService.this)
                        .getTimeInMillis(), System.currentTimeMillis());

        if (usedData < 0) {
            usedData = 0L;
        }
        UDSUtils.saveDataUsedWithUDS(UDSService.this, usedData);
        UDSUtils.saveTotalDataUsed(UDSService.this);
        UDSUtils.saveCurrentDataCycleStartTime(UDSService.this);
        used = UdsUtils.formatSize(UDSService.this, usedData);
        if (null != dataStatsNotifiedMobile) {
            saved = UdsUtils
                    .formatSize(UDSService.this, dataStatsNotifiedMobile.dataSaved);
            UDSUtils.saveDataSavedByCompression(UDSService.this,
                    dataStatsNotifiedMobile.dataSaved);
        } else {
            saved = UdsUtils.formatSize(UDSService.this,
                            UDSUtils.getDataSavedByCompression(UDSService.this));
        }
        return usedData;
    }

    /**
     * Expects calculateUsedData to have run, since the used and saved texts are read from fields.
     * A usedData of 0 or less shows plain content in both views; a positive value uses the
     * expanded layout with the two figures.
     */
    private Notification setupNotification(long usedData) {
        SpannableStringBuilder title = new SpannableStringBuilder(getResources()
                .getString(R.string.uds_mode_on));
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.uds_noti_collasped_lite);
        collapsedView.setTextViewText(R.id.title, title);
        if (usedData <= 0) {
            collapsedView.setTextViewText(
                    R.id.content, getResources().getString(R.string.notification_content));
        } else {
            collapsedView.setTextViewText(
                    R.id.content,
                    getResources().getString(R.string.notification_content_used_saved_data));
        }
        Intent udsActivityIntent = new Intent(this, UDSActivity.class);
        udsActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, udsActivityIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this, UDSUtils.GROUP_NOTI_TAG);
        builder.setCustomContentView(collapsedView)
                .setSmallIcon(R.drawable.uds_notification_panel).setContentIntent(contentIntent)
                .setOngoing(true)
                .setColor(getColor(R.color.uds_notification_background_color))
                .setColorized(true).setPriority(Notification.PRIORITY_MAX);
        RemoteViews bigContentView;
        if (usedData <= 0) {
            bigContentView = new RemoteViews(getPackageName(), R.layout.uds_noti_collasped);
            bigContentView.setTextViewText(
                    R.id.content, getResources().getString(R.string.notification_content));
        } else {
            bigContentView = new RemoteViews(getPackageName(), R.layout.uds_noti_expanded);
            bigContentView.setTextViewText(
                    R.id.content,
                    getResources().getString(R.string.notification_content_used_saved_data));
            bigContentView.setTextViewText(R.id.used_noti, used);
            bigContentView.setTextViewText(R.id.saved_noti, saved);
        }

        bigContentView.setTextViewText(R.id.title, title);
        builder.setCustomBigContentView(bigContentView);
        builder.setStyle(new Notification.DecoratedCustomViewStyle());
        Intent viewDetails = getViewDetailsIntent();
        PendingIntent viewDetailsIntent = PendingIntent.getActivity(this, 0, viewDetails, PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(new Notification.Action
                .Builder(null, getResources().getString(R.string.option_view_details), viewDetailsIntent)
                .build());

        // The disable action is a broadcast limited to this app's package; the view-details action
        // opens the intent from getViewDetailsIntent.
        Intent disableUDSIntent = new Intent("com.samsung.android.uds.app.uds.intent.action_notification_disableButton_clicked");
        disableUDSIntent.setPackage(getPackageName());
        PendingIntent disableUDSButtonIntent = PendingIntent.getBroadcast(this, 0, disableUDSIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(new Notification.Action.Builder(null, getResources().getString(R.string.option_disable), disableUDSButtonIntent).build());

        return builder.build();
    }

    /**
     * Synchronized, so timer, observer and message refreshes never build the notification at the
     * same time. When the mode is off, it queues MSG_DISABLE_UDS instead and returns without
     * refreshing.
     */
    synchronized private void moveToForeground() {

        Log.i(TAG, "moveToForeground()");
        if (!UDSUtils.isUDSEnabled(UDSService.this)) {
            Log.i(TAG, "disable uds.");
            mHandler.obtainMessage(ServiceHandler.MSG_DISABLE_UDS).sendToTarget();
            return;
        }
        UDSUtils.updateYuvaWidget(mContext, saved);

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        UDSUtils.createNotificationChannel(
                notificationManager, UDSUtils.GROUP_NOTI_TAG,
                getResources().getString(R.string.uds_mode_on), ""
        );
        long usedData = calculateUsedData();
        // The first call, or any call after isNotiFirst is reset, goes through startForeground
        // (through TrackerTraces from UPSIDE_DOWN_CAKE on); later calls notify only when a text
        // changed, so an unchanged "1.2 MB" used and "300 KB" saved posts nothing.
        if (!isNotiFirst) {
            Log.i(TAG, "moveToForeground used : " + used + " ,saved: " + saved);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                TrackerTraces.startForeground(UDSService.this, setupNotification(usedData));
            } else {
                startForeground(UDS_SERVICE_FOREGROUND_ID, setupNotification(usedData));
            }
            isNotiFirst = true;
        } else if (!(lastUsed.equals(used) && lastSaved.equals(saved))) {
            Log.i(TAG, "moveToForeground used : " + used + " ,saved: " + saved);
            notificationManager.notify(UDS_SERVICE_FOREGROUND_ID, setupNotification(usedData));
        }
        // The last-shown pair is updated on every call, including the first, so the next
        // comparison is against what is now displayed.
        lastUsed = used;
        lastSaved = saved;
    }

    /**
     * Returns the LocalBinder from onCreate; binding alone does not start a session, because that
     * happens only in onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A second start command while a session runs changes nothing and keeps the sticky start
        // mode.
        if (isRunning()) {
            Log.i(TAG, "UDS Service already Running!");
            return START_STICKY;
        }

        Log.i(TAG, "UDS Service Started with startID : " + startId);
        mContext = getApplicationContext();
        mContext.setTheme(R.style.SMTheme);

        // set while the service starts with data compression on,
        // cleared once the VPN state is reported
        if (UDSUtils.isDataCompressionEnabled(UDSService.this)) {
            mStartServiceInProgress = true;
        } else {
            mStartServiceInProgress = false;
        }
        UDSUtils.updateAppPowerSavingState(UDSService.this);
        // With the mode off, the service stops itself and returns START_NOT_STICKY so the system
        // does not recreate it; onDestroy then takes the path where mClient is null.
        if (!UDSUtils.isUDSEnabled(UDSService.this)) {
            Log.i(TAG, "[StopService] UDS is not enabled, this service is not required!");
            stopSelf();
            return START_NOT_STICKY;
        }

        // Hide the UDS discovery notifications
        UDSUtils.hideUDSDiscoveryNotifications(UDSService.this);

        // The client and its listener are set before any message is queued, because every
        // ServiceHandler client handler uses mClient without a null check.
        mClient = ModesClient.getInstance(getApplicationContext());
        mClient.listeners.add(mOperaMaxClientListener);

        mHandler.obtainMessage(ServiceHandler.MSG_CONNECT_OPERA_CLIENT).sendToTarget();

        isRunning = true;
        timer = new Timer();
        Log.i(TAG, "Timer Start");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_UDS_NOTIFICATION).sendToTarget();
            }
        }, delay, period);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSettingsObserver = new SettingsObserver();
        mSettingsObserver.register();

        mPreferenceObserver = new PreferenceObserver();
        mPreferenceObserver.register();

        mPollerForMusic = new PollForMusic();
        mPollerForMusic.startPolling();
        mForegroundChangeListener = new ForegroundProcessChangeListener();
        mForegroundChangeListener.register();

        saveStartData();

        // The allowed list is loaded before the first restriction pass is queued, since that
        // handler reads allowedPackages.
        allowedPackages = UDSUtils.getAllowedAppsList(UDSService.this);
        mHandler.obtainMessage(ServiceHandler.MSG_APPLY_BACKGROUND_RESTRICTION_TO_ALL)
                .sendToTarget();

        return START_STICKY;
    }

    @Override
    public void onRebind(Intent intent) {

        isBound = true;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        isBound = false;
        // Returning true asks the system to call onRebind when a client binds again later.
        return true; // return true to make sure that next call would be onRebind
    }

    /**
     * Writes the static flag, which is shared by every instance.
     */
    public void setBoundStatus(boolean isBound) {
        UDSService.isBound = isBound;
    }

    public static boolean isBound() {
        return isBound;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Public entry for other components; the stats fetch itself runs on the service thread.
     */
    public void updateDataSavedByOpera() {
        mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_DATA_SAVED_BY_OPERA).sendToTarget();
    }

    /**
     * Resetting isNotiFirst makes the queued refresh rebuild the notification through
     * startForeground, so text and colors follow the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged called");
        isNotiFirst = false;
        mHandler.obtainMessage(ServiceHandler.MSG_UPDATE_UDS_NOTIFICATION).sendToTarget();
    }

    @Override
    public void onDestroy() {

        Log.i(TAG, "UDS Service Stopped!");
        unregisterReceiver(mScreenObserver);
        if (mClient == null) {
            // no start command set up a session (UDS was off, or the service was only bound)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            mHandlerThread.quitSafely();
            super.onDestroy();
            return;
        }
        UDSUtils.updateYuvaWidget(mContext, null);
        mHandler.obtainMessage(ServiceHandler.MSG_REMOVE_BACKGROUND_RESTRICTIONS_FROM_ALL)
                .sendToTarget();

        // Below Android R, destruction in power save mode while the mode is on turns the mode off
        // and records that it was on before power save.
        if (((PowerManager) mContext.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()
                && UDSUtils.isUDSEnabled(mContext)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Log.i(TAG, "onDestroy : Disabling UDS when power save mode is turned on");
                UDSUtils.setUDSEnabledBeforePowerSaveMode(mContext, true);
                UDSUtils.setUDSEnabled(mContext, false);
            }
        }

        Toast.makeText(mContext,
                R.string.uds_mode_off, Toast.LENGTH_SHORT).show();

        UDSUtils.disableCompressedUploadActivityComponent(UDSService.this);

        // The disconnect is queued behind the restriction removal, and the stats push is cancelled
        // before the listener is detached from the client.
        if (mClient != null) {
            mHandler.obtainMessage(ServiceHandler.MSG_DISCONNECT_OPERA_CLIENT).sendToTarget();
            cancelDataStatsNotificationMobile();
            mClient.listeners.remove(mOperaMaxClientListener);
        }

        if (null != timer) {
            Log.i(TAG, "Timer Stop");
            timer.cancel();
            timer.purge();
        }

        // The observers and polling are stopped so none of them queues messages to a handler whose
        // looper is about to quit.
        mSettingsObserver.unRegister();
        mPreferenceObserver.unRegistered();
        mPollerForMusic.stopPolling();
        mForegroundChangeListener.unRegister();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        saveStopData();

        UDSUtils.updateAppPowerSavingState(UDSService.this);

        UDSUtils.unfreezeApps(UDSService.this);

        // Static flags are reset so a later instance starts with a fresh session and a new
        // foreground notification.
        isRunning = false;
        isBound = false;
        isNotiFirst = false;

        try{
            // quitSafely still runs the messages queued above (lifting the restrictions,
            // disconnecting the client), then ends the thread. Errors are only logged.
            mServiceLooper.quitSafely();
        }catch (Exception e){
            Log.i(TAG,"error",e);
        }

        try{
            mHandlerThread.quitSafely();
        }catch (Exception e){
            Log.i(TAG,"error",e);
        }
        super.onDestroy();
    }

    /**
     * Cancels the stats push by writing the interface token and the same mobileListener into a raw
     * transaction on the proxy's remote binder. Both parcels are always recycled in the finally
     * block, a RemoteException is ignored, and nothing happens when the client or its service is
     * null.
     */
    private void cancelDataStatsNotificationMobile() {
        Log.i(TAG, "cancelDataStatsNotificationMobile() called");
        if (mClient != null) {
            ModesService service = mClient.modesService;
            if (service != null) {
                try {
                    ModesServiceProxy proxy = (ModesServiceProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.opera.max.global.sdk.modes.IModesService");
                        data.writeStrongInterface(mobileListener);
                        proxy.remote.transact(17, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Requests pushed stats from the current data cycle start, delivered to mobileListener; it is
     * skipped when the client or its service is null, and a RemoteException is ignored.
     */
    private void requestDataStatsNotificationMobile() {
        if (mClient != null) {
            Log.i(TAG, "requestDataStatsNotificationMobile() called");
            long timeStamp = NetworkUtils
                    .getCurrentDataCycleStartDate(UDSService.this)
                    .getTimeInMillis();

            ModesService service = mClient.modesService;
            if (service != null) {
                try {
                    ((ModesServiceProxy) service).requestDataStats(timeStamp, mobileListener);
                } catch (RemoteException e) {
                }
            }
        }
    }

}
