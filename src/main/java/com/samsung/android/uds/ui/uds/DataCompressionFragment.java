/*
 * Shows a settings screen with a summary row and three seekbar dialog preferences, and keeps their
 * enabled state matched to the compression service client. onCreate loads the preference XML,
 * registers a ModesListener on the ModesClient and looks up the preferences by key. After that,
 * onResume and the listener callbacks all feed into enableDisableSettigns. The settings are
 * enabled only when UDSUtils reports data compression on and the service side agrees:
 * client.isEnabled() on resume, the callback flag on VPN connect, or the active mode's
 * compressionEnabled on a mode change. A disconnect always disables them.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import app.resources.LayoutIds;
import app.resources.XmlIds;

import com.opera.max.global.sdk.modes.DataStats;
import com.opera.max.global.sdk.modes.ModesClient;
import com.opera.max.global.sdk.modes.ModesListener;
import com.samsung.android.uds.base.SmApplication;

public class DataCompressionFragment extends PreferenceFragment {
    private static final String TAG = "UDS: DataCompressionFragment";
    private Context mContext;
    /**
     * Obtained in onCreate from ModesClient.getInstance. This fragment only adds or removes its
     * listener and reads state here; the seekbar preferences do the binding.
     */
    private ModesClient client;
    /**
     * Keys must match entries in uds_data_compression_settings, and the last three must inflate as
     * DataCompressionSeekbarFragment, or the casts in onCreate throw ClassCastException.
     */
    private static final String KEY_SUMMARY_COMPRESSION = "key_summary";
    private static final String KEY_IMAGE_COMPRESSION = "key_image_compression";
    private static final String KEY_VIDEO_COMPRESSION = "key_video_compression";
    private static final String KEY_AUDIO_COMPRESSION = "key_audio_compression";

    private Preference mSummaryPreference;
    private DataCompressionSeekbarFragment mImageCompressionPreference;
    private DataCompressionSeekbarFragment mVideoCompressionPreference;
    private DataCompressionSeekbarFragment mAudioCompressionPreference;

    /**
     * Only the VPN connect, disconnect and mode-change callbacks touch the UI; onConnected just
     * logs and the rest are empty.
     */
    private ModesListener listener = new ModesListener() {

        @Override
        public void onVpnConnected(boolean isDisconnected) {
            Log.i(TAG, "onVpnConnected()");
            // The flag is ANDed with the local data compression switch, so a true flag with
            // compression switched off still disables all three preferences.
            enableDisableSettigns(UDSUtils.isDataCompressionEnabled(mContext) && isDisconnected);
        }

        @Override
        public void onConnected(boolean rebound) {
            Log.i(TAG, "onConnected()");
        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected()");
            // Disabling also closes any open seekbar dialog, so an edit cannot stay open while the
            // service is gone.
            enableDisableSettigns(false);
        }

        @Override
        public void onModesChanged() {
        }

        @Override
        public void onModeChanged(String newMode) {
            // When there is no active mode, the current enabled state is left unchanged.
            if (client != null && client.getActiveMode() != null) {
                enableDisableSettigns(UDSUtils.isDataCompressionEnabled(mContext) && client.getActiveMode().compressionEnabled);
            }
        }

        @Override
        public void onSettingsChanged(int settingType, String settingName, int settingValue) {
        }

        @Override
        public void onDataStatsUpdated(DataStats dataStats) {
        }
    };

    /**
     * Needs onCreate to have found all three preferences, or it throws NullPointerException.
     * Summaries are refreshed on both paths so they show the levels the service currently holds.
     */
    public void enableDisableSettigns(boolean enable) {
        Log.i(TAG, "enableDisableSettigns() enabled: " + enable);
        mImageCompressionPreference.setEnabled(enable);
        mVideoCompressionPreference.setEnabled(enable);
        mAudioCompressionPreference.setEnabled(enable);
        mImageCompressionPreference.updateSummary();
        mVideoCompressionPreference.updateSummary();
        mAudioCompressionPreference.updateSummary();
        // Dismissing ends the dialog without a Done click, so DialogPreference passes false to
        // onDialogClosed and no level is stored.
        if (!enable) {
            if (mImageCompressionPreference.getDialog() != null) {
                mImageCompressionPreference.getDialog().dismiss();
            }
            if (mVideoCompressionPreference.getDialog() != null) {
                mVideoCompressionPreference.getDialog().dismiss();
            }
            if (mAudioCompressionPreference.getDialog() != null) {
                mAudioCompressionPreference.getDialog().dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "DataCompressionFragmenton : Create()");

        // With a retained instance, onCreate does not run again on a configuration change, so the
        // listener is added once per fragment instance.
        setRetainInstance(true);
        mContext = getActivity();
        addPreferencesFromResource(XmlIds.uds_data_compression_settings);
        client = ModesClient.getInstance(getActivity());
        // Added to the client's public listener collection; the matching removal is in
        // onDestroyView.
        client.listeners.add(listener);

        mSummaryPreference = findPreference(KEY_SUMMARY_COMPRESSION);
        mImageCompressionPreference = (DataCompressionSeekbarFragment) findPreference(KEY_IMAGE_COMPRESSION);
        mVideoCompressionPreference = (DataCompressionSeekbarFragment) findPreference(KEY_VIDEO_COMPRESSION);
        mAudioCompressionPreference = (DataCompressionSeekbarFragment) findPreference(KEY_AUDIO_COMPRESSION);

        if (SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")) {
            mSummaryPreference.setLayoutResource(LayoutIds.uds_data_compression_list_header);
        } else {
            mSummaryPreference.setLayoutResource(LayoutIds.uds_data_compression_list_header);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (client != null) {
            client.listeners.remove(listener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()");
        if (client != null) {
            // Checks client.isEnabled() here, unlike onModeChanged, which reads the active mode;
            // both also require the local switch.
            enableDisableSettigns(UDSUtils.isDataCompressionEnabled(mContext) && client.isEnabled());
        }
    }
}
