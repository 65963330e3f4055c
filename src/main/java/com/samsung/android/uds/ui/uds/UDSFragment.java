/*
 * Runs the dashboard screen that turns UDS on or off, shows this data cycle's usage and
 * compression savings, and manages the grid of app exceptions. Switch changes, whether from a tap,
 * from the start-saving button or from a change to the stored UDS setting seen by
 * SettingsObserver, all pass through onSwitchChanged, which applies them with updateUDS. updateUDS
 * starts or stops UDSService and binds or unbinds mConnection. Once bound, the service pushes
 * saved-byte totals back through onDataUpdatedFromClient, which redraws the donut and texts in
 * updatePieView. Edit mode lives in UDSUtils, not in this class; the menu, colors, switch lock and
 * grid all read it, so entering or leaving edit mode must be followed by updateColor,
 * updateSwitches and invalidateOptionsMenu.
 */
package com.samsung.android.uds.ui.uds;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.service.quicksettings.TileService;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.max.global.sdk.modes.ModesClient;
import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.visualeffect.circle.CircleLayout;
import com.samsung.android.uds.ui.widget.FixButtonView;
import com.samsung.android.uds.ui.widget.SwitchBar;
import com.samsung.android.uds.view.RoundedCornerRelativeLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import sdk.SdkUtils;

import app.resources.ColorResources;
import app.resources.Dimens;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import uds.provider.SurveyLogger;

import uds.util.UdsUtils;

public class UDSFragment extends Fragment implements UDSService.UDSChangeListener, SwitchBar.OnSwitchChangeListener {

    /**
     * Log tag shared by every Log call in this class, including the nested observer and listeners.
     */
    private final static String TAG = "UDS: UDSFragment";

    /**
     * Bundle key that carries the edit-mode flag from onSaveInstanceState to onActivityCreated.
     */
    private final static String IS_APP_EXCEPTION_EDIT_MODE = "editing_app_exceptions";

    private CircleLayout mSavedDonut;
    private SwitchBar mSwitchBar;
    private PackageManager mPm;
    private View mLayoutCompressionItem;
    private TextView mDataSavedTV, mDataSavedValueTV, mDataUsedWhenEnabledTV, mDataUsedWhenEnabledValueTV, mAppExceptionsTitleTV, mDataCycleTV;
    /**
     * The host activity, set in onAttach; it is used as the Context for every settings, service
     * and resource call here.
     */
    private Activity mContext;

    private View mOperaDetailsLayout;
    private Button mOperaDetailsButton;
    /**
     * Cached saved-byte total. It is pushed by the service through onDataUpdatedFromClient, and
     * updatePieView queries UDSUtils only while the cache is still 0.
     */
    private long mDataSavedByCompression = 0;
    private TextView mAppExceptionCountTV;
    private GridView mAllowedAppsGrid;
    /**
     * Set by SettingsObserver just before it moves the switch, so that onSwitchChanged does not
     * drop the event even though the stored state already matches the switch. It is cleared in
     * onSwitchChanged once the event gets past the early returns.
     */
    private Boolean isCalledFromSettingsObserver = false;
    private SettingsObserver mSettingsObserver;
    private TextView mDataCompressionTitleTV;
    private TextView mDataCompressionSummaryTV;
    private UDSService mService;
    private AppExceptionGridAdapter mAppExceptionGridAdapter;
    private Resources mResources;
    /**
     * Grid slot that was tapped; onActivityResult writes the chosen package into this slot when
     * the app picker returns with request code 0.
     */
    private int mSelectedPos;
    /**
     * True when the view is rebuilt from saved state while UDS is off. The next switch event that
     * gets past the first check in onSwitchChanged is then turned back to off instead of being
     * applied. onResume clears the flag.
     */
    private boolean isActivityRecreatedAndUDSDisabled = false;
    private ModesClient mClient;
    /**
     * Created when the fragment is constructed, so its runnables run on that thread's looper;
     * onSwitchChanged uses it for the delayed count animation.
     */
    Handler handler = new Handler();
    /**
     * Start and end counts for the delayed animation; they are fields because the posted runnable
     * reads them when it runs, 100 ms after they are set.
     */
    private int initialValue;
    private int finalValue;
    private ScrollView mScrollView;
    /**
     * Set in every onResume so that the next donut update animates; updateSavedPie clears it after
     * one animated update while UDS is on.
     */
    private Boolean isAnimateDonut = false;
    private TextView dataNotSavedTV, dataSavingStartTV;
    private FixButtonView mStartSavingButton;

    /**
     * Edit-mode flag read back from the saved state in onActivityCreated.
     */
    Boolean mSavedEditInstance = false;

    /**
     * Watches the two system settings keys and mirrors outside changes of the UDS state and the
     * compression state into this screen.
     */
    public final class SettingsObserver extends ContentObserver {

        /**
         * Settings URIs for the UDS state key and the compression state key. onChange compares the
         * incoming URI against them to pick which part of the screen to update.
         */
        private final Uri UDS_STATE_URI = Settings.System.getUriFor("udsState");
        private final Uri DATA_COMPRESSION_URI = Settings.System.getUriFor("Opera_Max_State");

        /**
         * Guards against registering twice or unregistering when nothing is registered; onDestroy
         * also reads it directly.
         */
        private boolean isRegistered = false;

        public SettingsObserver() {
            // The Handler is built on the thread that constructs the observer, which is onCreate,
            // so onChange is delivered on that thread and may touch views.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // A UDS state change only moves the switch; the flag set first makes onSwitchChanged
            // treat this as a real change, so the start or stop path runs from there.
            if (uri.equals(UDS_STATE_URI)) {
                boolean isUDSEnabled = UDSUtils.isUDSEnabled(mContext);
                isCalledFromSettingsObserver = true;
                mSwitchBar.setChecked(isUDSEnabled);
            } else if (uri.equals(DATA_COMPRESSION_URI)) {
                 // The compression summary calls getString, which needs the fragment to be
                 // attached, so events that arrive while it is detached are dropped.
                 if (!isAdded())
                 return;
                updateDataCompressionSummary(UDSUtils.isUDSEnabled(mContext));
            }
        }

        /**
         * Registers the same observer for both URIs; a second call only logs and returns.
         */
        public void register() {
            if (isRegistered) {
                Log.i(TAG, "Settings Observer is already registered");
                return;
            }
            mContext.getContentResolver()
                    .registerContentObserver(UDS_STATE_URI, false, this);
            mContext.getContentResolver()
                    .registerContentObserver(DATA_COMPRESSION_URI, false, this);
            isRegistered = true;
        }

        public void unRegister() {
            if (!isRegistered) {
                Log.i(TAG, "Settings Observer is not registered, no need to unregister");
                return;
            }
            // One unregister call removes this observer from both URIs, because both were
            // registered with the same instance.
            mContext.getContentResolver().unregisterContentObserver(this);
            isRegistered = false;
        }
    }

    /**
     * Gets the number of blocked apps
     * @return number of launcher apps with internet permission that are not in the VIP list
     */
    private int getBlockedAppsCount(){
        // Counts launcher activities rather than distinct packages: each ResolveInfo that is
        // granted INTERNET and whose package is not in Globals.mVIPPackageList adds one. This is
        // the count shown while UDS is off and used as the start or end value of the count
        // animation.
        final Intent launcherIntent = new Intent(Intent.ACTION_MAIN, null);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> launcherApps = mPm.queryIntentActivities(launcherIntent, 0);
        int count = 0;
        for(ResolveInfo resolveInfo : launcherApps){
            if(mPm.checkPermission("android.permission.INTERNET", resolveInfo.activityInfo.packageName) == PackageManager.PERMISSION_GRANTED
                    && !(Globals.mVIPPackageList.contains(resolveInfo.activityInfo.packageName))){
                count++;
            }
        }
        return count;
    }

    /**
     * Handles the userinterface - initialize.
     * @param rootView inflated fragment layout
     */
    private void initView(View rootView){
        RoundedCornerRelativeLayout fragmentContainer = rootView.findViewById(ViewIds.uds_fragment_container);
        // Rounds the corners of the whole dashboard container.
        fragmentContainer.setRoundedCorners(15);

        mSwitchBar = rootView.findViewById(ViewIds.switch_bar);
        // From here on, any checked-state change of the switch bar reaches onSwitchChanged unless
        // setSwitchSilently detaches this listener first.
        mSwitchBar.addOnSwitchChangeListener(this);
        mSavedDonut = rootView.findViewById(ViewIds.saved_sub_donut);
        mDataCycleTV = rootView.findViewById(ViewIds.cycletext);
        mOperaDetailsLayout = rootView.findViewById(ViewIds.opera_information_layout);
        mOperaDetailsButton = rootView.findViewById(ViewIds.opera_detailbutton);
        mOperaDetailsButton.setOnClickListener(mOperaMaxDetailsClickListener);
        mDataSavedValueTV = rootView.findViewById(ViewIds.operamax_info);
        mDataSavedCircleText = rootView.findViewById(ViewIds.saved_text_in_circle);
        mDataUsedCircleText = rootView.findViewById(ViewIds.used_text_in_circle);
        mDataSavedTV = rootView.findViewById(ViewIds.operamax_info_tv);
        mAllowedAppsGrid = rootView.findViewById(ViewIds.apps_grid);
        mAllowedAppsGrid.setOnItemClickListener(mAppExceptionGridItemClickListener);
        mAllowedAppsGrid.setOnItemLongClickListener(mAppExceptionGridLongClickListener);
        mAppExceptionGridAdapter = new AppExceptionGridAdapter(mContext);
        // The adapter owns the exception slots; the click listeners and the menu logic only query
        // it by position or by allowed-app count.
        mAllowedAppsGrid.setAdapter(mAppExceptionGridAdapter);
        mAppExceptionCountTV = rootView.findViewById(ViewIds.allowed_state);
        dataSavingStartTV = rootView.findViewById(ViewIds.data_saving_start);
        dataNotSavedTV = rootView.findViewById(ViewIds.tv_operamax_no_saved);
        mDataUsedWhenEnabledValueTV = rootView.findViewById(ViewIds.used_with_uds_data);
        mStartSavingButton = rootView.findViewById(ViewIds.start_saving);
        mStartSavingButton.setOnClickListener(mStartSavingClickListener);
        mDataUsedWhenEnabledTV = rootView.findViewById(ViewIds.used_with_uds_tv);
        mLayoutCompressionItem = rootView.findViewById(ViewIds.opermax_description);
        mLayoutCompressionItem.setOnClickListener(mDataCompressionClickListener);
        mDataCompressionTitleTV = rootView.findViewById(ViewIds.opermax_description_header);
        mDataCompressionSummaryTV = rootView.findViewById(ViewIds.opermax_description_footer);
        mAppExceptionsTitleTV = rootView.findViewById(ViewIds.selective_description_header);
        // All views found here must exist before updateColor, updatePieView or the listeners run,
        // so onCreateView calls this before updateColor.
        mSavedDonut.setCircle();
    }

    public static UDSFragment newInstance() {
        return new UDSFragment();
    }

    /**
     * Handles display text
     * @param isEnabled whether UDS is enabled
     */
    private void updateDataCompressionSummary(boolean isEnabled) {
         // Returns early when detached, because getString would fail without an attached host.
         if (!isAdded())
         return;
        if (mDataCompressionSummaryTV != null) {
            // The summary reads On only when all four hold: UDS is on, compression is on,
            // background data restriction is off, and the compression client is bound or reports
            // itself enabled. Any other mix reads Off.
            if (isEnabled
                    && UDSUtils.isDataCompressionEnabled(mContext)
                    && !(UDSUtils.isBackgroundDataRestrictionEnabled(mContext))
                    && (mClient.isBound || mClient.isEnabled())
                    ) {
                mDataCompressionSummaryTV.setText(getString(StringIds.on));
                // Showing On also turns on the compressed-upload activity component, unless the
                // named system property disables that.
                if(!SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
                    UDSUtils.enableCompressedUploadActivityComponent(mContext);
                }
            } else {
                mDataCompressionSummaryTV.setText(getString(StringIds.off));
            }
        }
    }

    /**
     * Handles data savings display text
     */
    private void updatePieView() {
        // The reporting window runs from the start of the current data cycle to now. Data used
        // with UDS in that window is subtracted from the cycle total to get the usage without UDS.
        long startDateInMillis = NetworkUtils.getCurrentDataCycleStartDate(mContext).getTimeInMillis();
        Log.i(TAG, "[updatePieView] startDateInMillis: " + startDateInMillis);

        long endDateInMillis = System.currentTimeMillis();
        long totalDataUsed = NetworkUtils.getTotalUsageData(mContext);

        long dataUsed = UDSUtils.getDataUsedWithUDS(mContext, startDateInMillis, endDateInMillis);
        long dataUsedWithoutUDS = totalDataUsed - dataUsed;

        // Both values are clamped at zero. For example, with a total of 300 bytes and 500 used
        // with UDS, the difference of -200 is shown as 0. The usage without UDS is only logged.
        if(dataUsed < 0){
            dataUsed = 0;
        }

        if(dataUsedWithoutUDS < 0){
            dataUsedWithoutUDS = 0;
        }

        boolean isEnabled = UDSUtils.isUDSEnabled(mContext);
        boolean isSavingEnabled = UDSUtils.isStartSavingEnabled(mContext);

        // A genuine 0 from the service keeps causing fresh queries here, while any pushed non-zero
        // value is kept until the next push.
        if (mDataSavedByCompression == 0) {
            mDataSavedByCompression = UDSUtils.getDataSavedByCompression(mContext);
        }

        Log.i(TAG, "Data used When Disabled: " + Formatter.formatFileSize(mContext, dataUsedWithoutUDS)
                + ", Data used when enabled: " + Formatter.formatFileSize(mContext, dataUsed)
                + ", Data saved with UDS: " + Formatter.formatFileSize(mContext, mDataSavedByCompression)
                + ", Total data used: " + Formatter.formatFileSize(mContext, totalDataUsed)
                + ", is saving data : " + isSavingEnabled);
        mDataUsedWhenEnabledValueTV.setText(UdsUtils.formatSize(mContext, dataUsed));
        mDataSavedValueTV.setText(UdsUtils.formatSize(mContext, mDataSavedByCompression));

        Context context = mContext;
        TextView textView = mDataSavedCircleText;
        long saved = mDataSavedByCompression;
        String savedText;
        String savedUnit;
        DecimalFormat df;
        //Data saved Circle view

        if (saved == 0) {
            df = new DecimalFormat();
            savedText = df.format(0);
            savedUnit = context.getString(StringIds.megabytes);
        } else if (saved < 1000) {
            df = new DecimalFormat();
            savedText = df.format(saved);
            savedUnit = context.getString(StringIds.bytes);
        } else if (saved < 1000000) {
            df = new DecimalFormat();
            savedText = df.format(saved / 1024);
            savedUnit = context.getString(StringIds.kilobytes);
        } else if (saved < 1000000000) {
            // For the megabyte range the pattern depends on the whole-megabyte value, and
            // RoundingMode.DOWN truncates. 5,000,000 bytes makes megabyteSize 4, so pattern "0.##"
            // turns 4.768 into "4.76". 50,000,000 bytes makes it 47, so "#0.#" gives "47.6".
            int megabyteSize = (int) (saved / (1024 * 1024));
            if (megabyteSize < 10) {
                df = new DecimalFormat("0.##");
            } else if (megabyteSize < 100) {
                df = new DecimalFormat("#0.#");
            } else {
                df = new DecimalFormat("##0");
            }
            df.setRoundingMode(RoundingMode.DOWN);
            savedText = df.format(saved / (1024d * 1024d));
            savedUnit = context.getString(StringIds.megabytes);
        } else {
            // At 1,000,000,000 bytes and above the value is shown in gigabytes to one decimal,
            // rounded half up. 2,000,000,000 bytes is 1.862, which is shown as "1.9".
            df = new DecimalFormat("##0.#");
            df.setRoundingMode(RoundingMode.HALF_UP);
            savedText = df.format(saved / (1024d * 1024d * 1024d));
            savedUnit = context.getString(StringIds.gigabytes);
        }

        // The unit is chosen again with the same thresholds, so it always agrees with the branch
        // above.
        if (saved == 0) {
            savedUnit = context.getString(StringIds.megabytes);
        } else if (saved < 1000) {
            savedUnit = context.getString(StringIds.bytes);
        } else if (saved < 1000000) {
            savedUnit = context.getString(StringIds.kilobytes);
        } else if (saved < 1000000000) {
            savedUnit = context.getString(StringIds.megabytes);
        } else  {
            savedUnit = context.getString(StringIds.gigabytes);
        }

        // Number and unit are joined by a hair space (U+200A). The spans below locate both parts
        // by indexOf in this joined string.
        String savedCircleString = String.format(savedText + "\u200a" + savedUnit);

        SpannableString savedCircle = new SpannableString(savedCircleString);
        if (savedCircleString.contains(savedText)
                && savedCircleString.contains(savedUnit)) {

            int startingValue = savedCircleString.indexOf(savedText);
            int startingUnit = savedCircleString.indexOf(savedUnit);

            savedCircle.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.uds_score_state_saved_color)),
                    startingValue, startingValue + savedText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The large size span covers the number plus the hair space. The unit gets its own
            // color and the smaller unit size, so the unit reads as a suffix.
            savedCircle.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(Dimens.uds_circle_saved_text_size)),
                    startingValue, startingValue + savedText.concat("\u200a").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            savedCircle.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.uds_score_state_saved_color)),
                    startingUnit, startingUnit + savedUnit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            savedCircle.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(Dimens.uds_circle_used_unit_text_size)),
                    startingUnit, startingUnit + savedUnit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(savedCircle);

        //Data used Circle view
        TextView dataUsedCircleView = mDataUsedCircleText;
        DecimalFormat dataUsedDf;
        String dataUnit;
        String usedText;

        Context mDataUsedContext = mContext;

        long dataUsedCircle = dataUsed;
        // The used-data circle uses the same thresholds and patterns as the saved circle, but the
        // number and unit are passed as two arguments to a format string instead of being styled
        // with spans.
        if (dataUsedCircle == 0) {
            dataUsedDf = new DecimalFormat();
            dataUnit = mDataUsedContext.getString(StringIds.megabytes);
            usedText = dataUsedDf.format(0);
        } else if (dataUsedCircle < 1000) {
            dataUsedDf = new DecimalFormat();
            dataUnit = mDataUsedContext.getString(StringIds.bytes);
            usedText = dataUsedDf.format(dataUsedCircle);
        } else if (dataUsedCircle < 1000000) {
            dataUsedDf = new DecimalFormat();
            dataUnit = mDataUsedContext.getString(StringIds.kilobytes);
            usedText = dataUsedDf.format(dataUsedCircle / 1024);
        } else if (dataUsedCircle < 1000000000) {
            int megabyteSize = (int) (dataUsedCircle / (1024 * 1024));
            if (megabyteSize < 10) {
                dataUsedDf = new DecimalFormat("0.##");
            } else if (megabyteSize < 100) {
                dataUsedDf = new DecimalFormat("#0.#");
            } else {
                dataUsedDf = new DecimalFormat("##0");
            }
            dataUsedDf.setRoundingMode(RoundingMode.DOWN);
            dataUnit = mDataUsedContext.getString(StringIds.megabytes);
            usedText = dataUsedDf.format(dataUsedCircle / (1024d * 1024d));
        } else {
            dataUsedDf = new DecimalFormat("##0.#");
            dataUsedDf.setRoundingMode(RoundingMode.HALF_UP);
            dataUnit = mDataUsedContext.getResources().getString(StringIds.gigabytes);
            usedText = dataUsedDf.format(dataUsedCircle / (1024d * 1024d * 1024d));
        }

        dataUsedCircleView.setText(mDataUsedContext.getString(StringIds.total_size_storage, usedText, dataUnit));

        // Four mutually exclusive layouts. With UDS off and nothing recorded, a not-started prompt
        // with the start button is shown. With UDS on and nothing recorded, a started message
        // without the button is shown. In every other case the details, values, donut and circle
        // texts are shown. dataNotSavedTV stays hidden in all four.
        if (!isEnabled && mDataSavedByCompression <= 0 && dataUsed <= 0) {
            dataSavingStartTV.setVisibility(View.VISIBLE);
            mStartSavingButton.setVisibility(View.VISIBLE);
            dataSavingStartTV.setText(StringIds.not_started_savings_yet);
            dataNotSavedTV.setVisibility(View.GONE);
            mOperaDetailsLayout.setVisibility(View.GONE);
            mOperaDetailsButton.setVisibility(View.GONE);
            mDataUsedWhenEnabledTV.setVisibility(View.GONE);
            mDataUsedWhenEnabledValueTV.setVisibility(View.GONE);
            mDataSavedTV.setVisibility(View.GONE);
            mDataSavedValueTV.setVisibility(View.GONE);
            mSavedDonut.setVisibility(View.GONE);
            mDataSavedCircleText.setVisibility(View.GONE);
            mDataUsedCircleText.setVisibility(View.GONE);
        } else if (!isEnabled && (mDataSavedByCompression > 0 || dataUsed > 0)) {
            dataSavingStartTV.setVisibility(View.GONE);
            mStartSavingButton.setVisibility(View.GONE);
            dataNotSavedTV.setVisibility(View.GONE);
            mOperaDetailsLayout.setVisibility(View.VISIBLE);
            mOperaDetailsButton.setVisibility(View.VISIBLE);
            mDataUsedWhenEnabledTV.setVisibility(View.VISIBLE);
            mDataUsedWhenEnabledValueTV.setVisibility(View.VISIBLE);
            mDataSavedTV.setVisibility(View.VISIBLE);
            mDataSavedValueTV.setVisibility(View.VISIBLE);
            mSavedDonut.setVisibility(View.VISIBLE);
            mDataSavedCircleText.setVisibility(View.VISIBLE);
            mDataUsedCircleText.setVisibility(View.VISIBLE);
        } else if (isEnabled && mDataSavedByCompression <= 0 && dataUsed <= 0) {
            dataSavingStartTV.setVisibility(View.VISIBLE);
            mStartSavingButton.setVisibility(View.GONE);
            dataSavingStartTV.setText(StringIds.saving_mode_started);
            dataNotSavedTV.setVisibility(View.GONE);
            mOperaDetailsLayout.setVisibility(View.GONE);
            mOperaDetailsButton.setVisibility(View.GONE);
            mDataUsedWhenEnabledTV.setVisibility(View.GONE);
            mDataUsedWhenEnabledValueTV.setVisibility(View.GONE);
            mDataSavedTV.setVisibility(View.GONE);
            mDataSavedValueTV.setVisibility(View.GONE);
            mSavedDonut.setVisibility(View.GONE);
            mDataSavedCircleText.setVisibility(View.GONE);
            mDataUsedCircleText.setVisibility(View.GONE);
        } else if (isEnabled && (mDataSavedByCompression > 0 || dataUsed > 0)) {
            dataSavingStartTV.setVisibility(View.GONE);
            mStartSavingButton.setVisibility(View.GONE);
            dataNotSavedTV.setVisibility(View.GONE);
            mOperaDetailsLayout.setVisibility(View.VISIBLE);
            mOperaDetailsButton.setVisibility(View.VISIBLE);
            mDataUsedWhenEnabledTV.setVisibility(View.VISIBLE);
            mDataUsedWhenEnabledValueTV.setVisibility(View.VISIBLE);
            mDataSavedTV.setVisibility(View.VISIBLE);
            mDataSavedValueTV.setVisibility(View.VISIBLE);
            mSavedDonut.setVisibility(View.VISIBLE);
            mDataSavedCircleText.setVisibility(View.VISIBLE);
            mDataUsedCircleText.setVisibility(View.VISIBLE);
        }
        // The donut is updated last, with the clamped usage and the cached saved total.
        updateSavedPie(dataUsed, mDataSavedByCompression);
    }

    /**
     * The score is the saved share of used plus saved, truncated to a whole percent. With 300
     * bytes used and 100 saved, 100/400*100 = 25. When both are 0 the score stays 0. The donut is
     * not touched while UDS is off.
     */
    private void updateSavedPie(long dataUsed, long dataSaved) {
        boolean isEnabled = UDSUtils.isUDSEnabled(mContext);
        int score = 0;
        long dataUsageTotal = dataUsed + dataSaved;
        if (dataUsageTotal > 0) {
            double percent = (double)dataSaved/(double)dataUsageTotal * 100;
            score = (int)percent;
            Log.i(TAG, "updateSavedPie: " + percent);
        }
        if (isEnabled) {
            mSavedDonut.setScore(score, 1, isAnimateDonut);
            // Only the first update after onResume animates; later pushes from the service redraw
            // without animation.
            isAnimateDonut = false;
        }
    }

    /**
     * Handles the switch change
     */
    private void updateSwitches() {
        // The switch is locked during edit mode so UDS cannot be toggled while exceptions are
        // edited. The summary follows the stored UDS state.
        Log.i(TAG, "updateSwitches: is Editing App Exceptions = "
                + UDSUtils.isAppExceptionEditMode());
        if (mSwitchBar != null) {
            if (UDSUtils.isAppExceptionEditMode()) {
                // The compression summary is refreshed only outside edit mode; while editing, the
                // summary keeps its last text.
                mSwitchBar.setEnabled(false); 
            } else {
                mSwitchBar.setEnabled(true); 
                updateDataCompressionSummary(UDSUtils.isUDSEnabled(mContext));
            }
        }
    }

    /**
     * Applies the UDS state and starts, binds, unbinds or stops the service accordingly.
     * @param isEnabled new UDS state
     */
    private void updateUDS(boolean isEnabled) {
        Log.i(TAG, "update UDS state : " + isEnabled);
        // The stored state is written before the switch is moved. If setChecked notifies
        // onSwitchChanged, the stored state then already matches, so the early return there stops
        // the call from running again.
        UDSUtils.setUDSEnabled(mContext, isEnabled);
        mSwitchBar.setChecked(isEnabled);
        // Exception slots can only be clicked while UDS is on, matching the check in the grid
        // click listener.
        mAllowedAppsGrid.setEnabled(isEnabled);
        if (isEnabled) {
            // Enabling records that saving has started, starts the service if it is not running,
            // then binds to it. Binding is what lets the service push saved totals to this
            // fragment.
            UDSUtils.saveStartSavingEnabled(mContext);
            if (!UDSService.isRunning()) {
                mContext.startService(new Intent(mContext, UDSService.class));
            }
            if (!UDSService.isBound()) {
                Log.i(TAG, "updateUDS: service is already running, just bind to it. context :: "+mContext);
                mContext.bindService(new Intent(mContext, UDSService.class), mConnection, 513);
            }
        } else {
            // If turning off UDS while in App exceptions edit mode, switch to normal mode first
            if (UDSUtils.isAppExceptionEditMode()) {
                // Edit mode is left first so that the switch lock, colors and count text are back
                // to normal before UDS goes off.
                switchToNormalMode();
            }
            // Unbinds before stopping the service. An unbind failure is logged, and the stop still
            // runs.
            if (UDSService.isBound()) {
                try {
                    Log.i(TAG, "updateUDS: unbind service context :: "+mContext);
                    mContext.unbindService(mConnection);
                } catch (Exception e) {
                    Log.e(TAG, "error updateUDS, try unbindService : " + e.toString());
                }
            }
            if (UDSService.isRunning()) {
                mContext.stopService(new Intent(mContext, UDSService.class));
            }
        } updateDataCompressionSummary(isEnabled);
        // The grid is redrawn because its slots depend on whether UDS is on, and the menu is
        // rebuilt so onPrepareOptionsMenu re-evaluates the edit item.
        if (mAppExceptionGridAdapter != null) {
            mAppExceptionGridAdapter.notifyDataSetChanged();
        }
        mContext.closeOptionsMenu();
        mContext.invalidateOptionsMenu();
    }
    /**
     * Connection to UDSService; registers this fragment for data updates once bound.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // A connection that arrives while the service reports it is not running is ignored, so
            // no listener is registered.
            if(!UDSService.isRunning()){
                Log.i(TAG, "onServiceConnected called even when UDSService is not yet running");
                return;
            }

            UDSService.LocalBinder binder = (UDSService.LocalBinder) service;
            if (binder != null) {
                mService = binder.getService();
            }
            if (mService != null) {
                mService.setUDSChangeListener(UDSFragment.this);
                mService.updateDataSavedByOpera();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Marks the service as unbound before the reference is dropped, so the next isBound
            // check in onResume or updateUDS binds again.
            if (mService != null) {
                mService.setBoundStatus(false);
            }
            mService = null;
        }
    };

    /**
     * Circle texts for the saved and used amounts; they are assigned in initView and styled in
     * updatePieView.
     */
    private TextView mDataUsedCircleText;
    private TextView mDataSavedCircleText;

    /**
     * Animates the allowed apps count shown in textview from initialValue to finalValue.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {
        // Counts from initialValue to finalValue over three seconds and writes each step into the
        // allowed-count text.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                 // Steps that arrive after the fragment is detached are skipped, because getString
                 // needs an attached host.
                 if (!isAdded())
                 return;
                textview.setText(getString(StringIds.allowed,Integer.parseInt(animation.getAnimatedValue().toString())));
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView always clears edit mode first, and onActivityCreated runs after it, so a
        // saved edit mode is restored here without being overwritten.
        if (savedInstanceState != null) {
            mSavedEditInstance = savedInstanceState.getBoolean(IS_APP_EXCEPTION_EDIT_MODE, false);
            if (mSavedEditInstance) {
                switchToEditMode();
            }
        }
        mSwitchBar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from a grid tap outside edit mode; the chosen package fills the
        // slot recorded in mSelectedPos. An OK result for request code 2 turns UDS on.
        if ((resultCode == Activity.RESULT_OK) && (data != null) && (requestCode == 0)) {
            String appName= data.getStringExtra("AppName");
            String packageName = data.getStringExtra("PackageName");
            Log.i(TAG, "app name " + appName + ", package name "
                    + packageName + ", pos " + mSelectedPos);
            mAppExceptionGridAdapter.updateAppExceptionAt(mSelectedPos, packageName);
            UDSUtils.unfreezeApps(mContext);
        } else if ((resultCode == Activity.RESULT_OK) && (requestCode == 2)) {
            Log.i(TAG, "Eula Accepted");
            updateUDS(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity as the context. Because the instance is retained, this runs
        // again for each new host activity.
        mContext = getActivity();
    }

    /**
     * Handles back button to normal mode or nothing
     * @return false if edit mode was left, true otherwise
     */
    public boolean onBackPressed() {
        Log.i(TAG, "Back button pressed!");
        // In edit mode a back press only leaves edit mode and returns false; otherwise it returns
        // true and changes nothing.
        if (UDSUtils.isAppExceptionEditMode()) {
            switchToNormalMode();
            mContext.invalidateOptionsMenu();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate called!");
        // A retained instance survives configuration changes, so onCreate and the observer
        // registration below run once for the fragment's lifetime and are paired with onDestroy.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        mSettingsObserver = new SettingsObserver();
        mSettingsObserver.register();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.i(TAG, "onCreateViewdata_opera_info() - called");
        if (savedInstanceState != null) {
            // On recreation with UDS off, the next switch event that onSwitchChanged does not drop
            // at its first check is forced back to off.
            isActivityRecreatedAndUDSDisabled = !(UDSUtils.isUDSEnabled(mContext));
        }
        // Edit mode always starts cleared; onActivityCreated restores it from saved state if
        // needed.
        UDSUtils.setAppExceptionEditMode(false);
        mPm = mContext.getPackageManager();
        mResources = mContext.getResources();
        View rootView = inflater.inflate(LayoutIds.uds_main_page_fragment, container, false);
        // The compression client is taken from the application context and bound only if it is not
        // already bound; updateDataCompressionSummary reads its bound and enabled state.
        mClient = ModesClient.getInstance(mContext.getApplicationContext());
        if(!mClient.isBound){
            mClient.bind();
        }
        initView(rootView);
        updateColor();
        Log.i(TAG, "savedInstanceState : " + savedInstanceState);
        return rootView;
    }

    @Override
    public void onDataUpdatedFromClient(long dataSaved) {
        // The pushed total replaces the cache, so updatePieView will not query UDSUtils while it
        // is non-zero.
        this.mDataSavedByCompression = dataSaved;
        updatePieView();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy called");
        mSwitchBar.hide();
        // Unregisters only when registered, so a repeated destroy does not log a second unregister
        // attempt.
        if (mSettingsObserver != null && mSettingsObserver.isRegistered) {
            mSettingsObserver.unRegister();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // The settings item enters edit mode, the done item leaves it, and the UDS settings item
        // opens its activity. The menu is rebuilt after any item.
        if (id == ViewIds.action_settings) {
            switchToEditMode();
        } else if (id == ViewIds.action_uds_settings_menu) {
            startActivity(new Intent(mContext, UDSSettingsActivity.class));
        } else if (id == ViewIds.action_done) {
            switchToNormalMode();
        }
        mContext.invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause called");
        try {
            // Unbinds on every pause; onResume binds again while the service is running. A failed
            // unbind is only logged.
            if (UDSService.isBound()) {
                Log.i(TAG, "onPause:  unbind service context :: "+mContext);
                mContext.unbindService(mConnection);
            }
        } catch (Exception e) {
            Log.e(TAG, "onPause: Exception " + e);
        }
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // In edit mode only the done item is shown, pinned to the action bar. Outside edit mode,
        // help and UDS settings are shown, and the edit item appears only when UDS is on and at
        // least one app is allowed.
        if (UDSUtils.isAppExceptionEditMode()) {
            // update the option menu
            menu.findItem(ViewIds.action_help).setVisible(false);
            menu.findItem(ViewIds.action_settings).setVisible(false);
            menu.findItem(ViewIds.action_uds_settings_menu).setVisible(false);
            menu.findItem(ViewIds.action_done).setVisible(true);
            // update the action bar
            menu.findItem(ViewIds.action_done).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.findItem(ViewIds.action_help).setVisible(true);
            menu.findItem(ViewIds.action_done).setVisible(false);
            menu.findItem(ViewIds.action_uds_settings_menu).setVisible(true);
            // update edit menu icon
            if (UDSUtils.isUDSEnabled(mContext) && mAppExceptionGridAdapter.getAllowedAppCount() > 0) {
                menu.findItem(ViewIds.action_settings).setVisible(true);
            } else {
                menu.findItem(ViewIds.action_settings).setVisible(false);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume - Called");
        SurveyLogger.logFeature(mContext, "UD00");
        // Arms one animated donut update for this resume.
        isAnimateDonut = true;

        String dataCycleRange = UDSUtils.getCurrentDataCycleRange(mContext);
        Log.i(TAG, "Data  Cycle : " + dataCycleRange);
        mDataCycleTV.setText(getResources().getString(StringIds.data_usage) + " " + dataCycleRange);
        // Binds again after onPause only if the service is already running; a refresh is requested
        // right away only when a service reference is still held.
        if(UDSService.isRunning()){
            if (!UDSService.isBound()) {
                Log.i(TAG, "service is already running, just bind to it.");
                mContext.bindService(new Intent(mContext, UDSService.class), mConnection, 513);
            }
            if(mService != null && UDSService.isBound()){
                mService.updateDataSavedByOpera();
            }
        }
        // The order matters: values first, then colors and switch lock, then the grid refresh, and
        // then the count text, which reads the refreshed adapter.
        updatePieView();
        updateColor();
        updateSwitches();
        mAppExceptionGridAdapter.refreshIfRequired();

        boolean isEnabled = UDSUtils.isUDSEnabled(mContext);
        // With UDS on, the text shows the number of allowed exceptions. With it off, it shows the
        // blocked-app count from getBlockedAppsCount, which ignores the exception grid.
        if (isEnabled) {
            mAppExceptionCountTV.setText(getString(StringIds.allowed,mAppExceptionGridAdapter.getAllowedAppCount()));
        } else {
            mAppExceptionCountTV.setText(getString(StringIds.allowed,getBlockedAppsCount()));
        }
        Log.i(TAG, "onResume - isUDSEnabled: " + isEnabled);
        mSwitchBar.setChecked(isEnabled);
        mSwitchBar.setTextViewLabel(isEnabled);
        mSwitchBar.setColor(isEnabled);

        updateDataCompressionSummary(isEnabled);
        mContext.closeOptionsMenu();
        // Cleared at the end of onResume, so only switch events up to this point after recreation
        // are forced to off.
        isActivityRecreatedAndUDSDisabled = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves only the edit-mode flag; onActivityCreated reads it back.
        outState.putBoolean(IS_APP_EXCEPTION_EDIT_MODE, UDSUtils.isAppExceptionEditMode());
    }

    @Override
    public void onSwitchChanged(Switch switchView, boolean isChecked) {
        // Asks the quick settings tile to refresh, and logs the tap, before any check, so this
        // happens even for events that are dropped below.
        TileService.requestListeningState(mContext, new ComponentName(mContext,UDSTile.class));
        SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_SWITCH_CLICKED);
        boolean isEnabled = UDSUtils.isUDSEnabled(mContext);
        // Drops events where the switch already matches the stored state, unless SettingsObserver
        // caused them. A tap that turns an enabled switch on again ends here.
        if (isChecked == isEnabled && !isCalledFromSettingsObserver) {
            return;
        }
        if (isActivityRecreatedAndUDSDisabled) {
            isActivityRecreatedAndUDSDisabled = false;
            setSwitchSilently(false);
            return;
        }
        isCalledFromSettingsObserver = false;
        Log.i(TAG, "SwitchBar clicked : " + mSwitchBar.isChecked());
        if (mSwitchBar.isChecked()) {
            // The switch is put back to off silently, so it stays off unless the last branch turns
            // UDS on through updateUDS(true).
            setSwitchSilently(false);
            SurveyLogger.logFeature(mContext, "UD02");
            if (UDSUtils.isAirplaneModeEnabled(mContext)) {
                Toast.makeText(mContext, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT)
                        .show();
                mSwitchBar.setTextViewLabel(false);
                mSwitchBar.setColor(false);
            } else if (!UDSUtils.isSimPresent()
                    && !SmApplication.isSystemPropertyEnabled("user.developer")) {
                Toast.makeText(mContext, StringIds.uds_insert_sim_to_use_uds, Toast.LENGTH_SHORT)
                        .show();
                mSwitchBar.setTextViewLabel(false);
                mSwitchBar.setColor(false);
            } else if (!UDSUtils.isEULAAgreed(mContext)) {
                Log.i(TAG, "Eula is not agreed yet, launch Eula activity");
                startActivity(new Intent(mContext, UDSEulaActivity.class));
            } else if (!UDSUtils.isUDSEnabled(mContext)) {
                startActivity(new Intent(mContext, UDSEulaDialogActivity.class));
            } else {
                // Animates the count from the blocked-app count to the allowed-app count. After
                // 100 ms UDS is applied, and the colors and values are redrawn.
                initialValue = getBlockedAppsCount();
                finalValue = mAppExceptionGridAdapter.getAllowedAppCount();
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        animateTextView(initialValue, finalValue, mAppExceptionCountTV);
                    }
                }, 100);

                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        updateUDS(true);
                        updateColor();
                        updatePieView();
                    }
                }, 100);
            }
        } else {
            // Turning off is applied at once, and the count animates back from the allowed-app
            // count to the blocked-app count.
            updateUDS(false);
            finalValue = getBlockedAppsCount();
            initialValue= mAppExceptionGridAdapter.getAllowedAppCount();
            animateTextView(initialValue,finalValue, mAppExceptionCountTV);
            updateColor();
            updatePieView();
        }
    }

    // Sets the switch without telling this fragment, so onSwitchChanged does not re-enter itself.
    private void setSwitchSilently(boolean checked) {
        mSwitchBar.removeOnSwitchChangeListener(this);
        mSwitchBar.setChecked(checked);
        mSwitchBar.addOnSwitchChangeListener(this);
    }

    private AdapterView.OnItemLongClickListener mAppExceptionGridLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Long press enters edit mode only when UDS is on and the slot holds an app. Returning
            // true consumes the press, so no click follows.
            if (UDSUtils.isUDSEnabled(mContext) && !mAppExceptionGridAdapter.isEmptySlot(position)) {
                switchToEditMode();
            }
            mContext.invalidateOptionsMenu();
            return true;
        }
    };

    public void switchToEditMode() {
        // The flag is set first because updateColor, updateSwitches and the grid redraw all read
        // it.
        UDSUtils.setAppExceptionEditMode(true);

        updateColor();
        // update the switches
        updateSwitches();
        mAllowedAppsGrid.invalidateViews();

    }

    public void switchToNormalMode() {
        mAllowedAppsGrid.invalidateViews();
        // The count text is refreshed from the adapter before leaving edit mode, because removals
        // in edit mode change it.
        mAppExceptionCountTV.setText(getString(StringIds.allowed,mAppExceptionGridAdapter.getAllowedAppCount()));
        UDSUtils.setAppExceptionEditMode(false);
        updateColor();
        // update the switches
        updateSwitches();

    }

    private AdapterView.OnItemClickListener mAppExceptionGridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("GRID","GRID CLICKED");
            SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_EXCEPTION_LIST_CLICKED);
            // Taps do nothing while UDS is off. Outside edit mode a tap opens the app picker for
            // that slot; in edit mode it removes the slot's app.
            if (!UDSUtils.isUDSEnabled(mContext)) {
                return;
            }
            if (!UDSUtils.isAppExceptionEditMode()) {
                Intent intent = new Intent(mContext, AppListActivity.class);
                startActivityForResult(intent, 0);
                mSelectedPos = position;
            } else {
                mAppExceptionGridAdapter.removeAppExceptionFrom(position);
                mAppExceptionCountTV.setText(getString(StringIds.allowed,mAppExceptionGridAdapter.getAllowedAppCount()));
                // Removing the last allowed app leaves edit mode on its own, since there is
                // nothing left to edit.
                if (mAppExceptionGridAdapter.getAllowedAppCount() == 0)
                    switchToNormalMode();
                mContext.invalidateOptionsMenu();
            }
        }
    };

    public void updateColor() {
        int titleColor;
        // Full opacity with enabled controls only when UDS is on and not in edit mode; otherwise
        // the same views are dimmed to half opacity and disabled. The summary text color is the
        // same in both cases; only its alpha changes.
        if (UDSUtils.isUDSEnabled(mContext) && !UDSUtils.isAppExceptionEditMode()) {
            mDataCompressionSummaryTV.setTextColor(mResources.getColor(ColorResources.uds_data_compression_state_text_color));
            mDataCompressionSummaryTV.setAlpha(1.0f);
            mAppExceptionCountTV.setAlpha(1.0f);
            mOperaDetailsButton.setEnabled(true);
            mOperaDetailsButton.setFocusable(true);
            mOperaDetailsButton.setAlpha(1.0f);
            mLayoutCompressionItem.setEnabled(true);
            mLayoutCompressionItem.setFocusable(true);
            titleColor = mResources.getColor(ColorResources.dc_winset_sep10_list_item_text_color);
        } else {
            mDataCompressionSummaryTV.setTextColor(mResources.getColor(ColorResources.uds_data_compression_state_text_color));
            mDataCompressionSummaryTV.setAlpha(0.5f);
            mAppExceptionCountTV.setAlpha(0.5f);
            mOperaDetailsButton.setEnabled(false);
            mOperaDetailsButton.setFocusable(false);
            mOperaDetailsButton.setAlpha(0.5f);
            mLayoutCompressionItem.setEnabled(false);
            mLayoutCompressionItem.setFocusable(false);
            titleColor = mResources.getColor(ColorResources.dc_winset_sep10_list_sub_header_with_text_color);
        }
        mDataCompressionTitleTV.setTextColor(titleColor);
        mAppExceptionsTitleTV.setTextColor(titleColor);
    }

    private View.OnClickListener mOperaMaxDetailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If the required package is missing, the user is sent to the store page for it.
            // Otherwise the top-savings view opens for the current cycle: a cycle starting at
            // 1,000,000 ms viewed at 1,600,000 ms passes 600,000 ms as the length.
            if (!UDSUtils.isPackagePresent(mContext, "com.opera.max.oem")) {
                UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
            } else {
                SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_DETAILS_BUTTON_CLICKED);
                long startDateInMillis = NetworkUtils.getCurrentDataCycleStartDate(mContext)
                        .getTimeInMillis();
                long endDateInMillis = System.currentTimeMillis();
                try {
                    SdkUtils.showTopSaving(mContext, startDateInMillis, endDateInMillis - startDateInMillis);
                    SurveyLogger.logFeature(mContext, "UD01");
                } catch (Exception ex) {
                    Log.e(TAG, "exception while trying to show top saving");
                    ex.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener mDataCompressionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_SCREEN, SALogging.EID_UDS_DASHBOARD_DATA_COMPRESSION_CLICKED);
            // Outside a supported region, a dialog is shown instead. Inside one, the store page
            // opens if the package is missing, and the compression screen opens otherwise.
            if(UdsUtils.isVpnSupportedRegion(mContext)){
                if (!(UDSUtils.isPackagePresent(mContext, "com.opera.max.oem"))) {
                    UDSUtils.jumpToSamsungApps(mContext, "com.opera.max.oem");
                } else {
                    Intent intent = new Intent(mContext, DataCompressionActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, UDSVpnDialogActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Handle Start Saving
     * click listener
     */
    View.OnClickListener mStartSavingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SALogging.sendSAEventLog(SALogging.SID_UDS_DASHBOARD_DATA_NOT_SAVED_SCREEN, SALogging.EID_UDS_DASHBOARD_DATA_NOT_SAVED_START_BUTTON_CLICKED);
            // In airplane mode only a toast is shown. Otherwise checking the switch sends the
            // request through onSwitchChanged, so all of its checks still apply.
            if (UDSUtils.isAirplaneModeEnabled(mContext)) {
                Toast.makeText(mContext, StringIds.toast_flight_mode_enabled, Toast.LENGTH_SHORT)
                        .show();
            } else {
                mSwitchBar.setChecked(true);
            }
        }
    };

}
