/*
 * A dialog preference that shows and edits one media type's compression levels: a download level
 * held by the compression service through ModesServiceProxy, and an upload level stored through
 * UDSUtils. The media type comes from the seekbarDialogSavingType XML attribute read in the
 * constructor. onBindDialogView binds the client if needed, picks one of two download seekbar
 * layouts and loads both seekbars. onDialogClosed writes them back on Done, and updateSummary
 * builds the row text from the same two sources. Download values pass through settingToInt and
 * intToSettings, which convert between service settings 1, 2, 3, 4 and seekbar positions 0 to 3.
 */
package com.samsung.android.uds.ui.uds;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import com.opera.max.global.sdk.modes.ModesClient;
import com.opera.max.global.sdk.modes.ModesService;
import com.opera.max.global.sdk.modes.ModesServiceProxy;
import com.samsung.android.uds.base.SmApplication;

public class DataCompressionSeekbarFragment extends DialogPreference {
    private static final String TAG = "UDS: DataCompressionSeekbar";
    /**
     * This one-element array's index 0 is what a.getInt(0, 0) reads in the constructor.
     */
    private static int[] ATTRIBUTES = new int[] {
        AttrIds.seekbarDialogSavingType
    };
    private SeekBar sbDownload2, sbDownload1, sbUpload;
    private View mUploadItemLayout, mOperaCompressionLevelLayout1, mOperaCompressionLevelLayout2;
    private ModesClient client;
    private Context mContext;
    /**
     * Passed to every service and UDSUtils call; 0 when the attribute is absent. Types 1 and 2,
     * and the extreme-savings setting for type 0, decide which download layout is used.
     */
    private int mSelectedMediaType;
    /** Download position shown for a level that could not be read, or -1; Done saves it only once moved. */
    private int mFallbackProgress = -1;
    private TextView mPreferenceTitle;
    private TextView mPreferenceSummary;

    public DataCompressionSeekbarFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        client = ModesClient.getInstance(mContext);

        TypedArray a = context.obtainStyledAttributes(attrs,
                ATTRIBUTES, 0, 0);
        try {
            mSelectedMediaType = a.getInt(0, 0);
            Log.i(TAG, "mSelectedMediaType : " + mSelectedMediaType);
        } finally {
            // Always recycle the TypedArray when reading attributes is done
            a.recycle();
        }
        // If client.modesService is still null here, the level reads as -1, settingToInt turns
        // that into position 2, and the summary shows the high label.
        updateSummary();
        setPositiveButtonText(StringIds.app_done);
        setDialogLayoutResource(LayoutIds.uds_data_compression_seekbar_fragment);
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        sbDownload2 = view.findViewById(ViewIds.seekbar_download2);
        sbDownload1 = view.findViewById(ViewIds.seekbar_download1);
        sbUpload = view.findViewById(ViewIds.seekbar_upload);
        mUploadItemLayout = view.findViewById(ViewIds.layout_upload_compression);
        mOperaCompressionLevelLayout1 = view.findViewById(ViewIds.layout_download_compression1);
        mOperaCompressionLevelLayout2 = view.findViewById(ViewIds.layout_download_compression2);
        // bind() only starts the connection; the reads below use client.modesService as it is now,
        // and while it is null the level stays -1.
        if (!isConnected()) {
            client.bind();
        }

        // Stays -1 if the service is null or the call throws RemoteException; mFallbackProgress
        // below then treats the level as unread.
        int compressionLevel = -1;
        // Media types 1 and 2, and type 0 without extreme savings, use the first download seekbar
        if (mSelectedMediaType != 2 && mSelectedMediaType != 1
                && (mSelectedMediaType != 0 || UDSUtils.IsExtremeSavingsEnabled(mContext))) {
            // The second download layout is used only for media types other than 0, 1 and 2, or
            // for type 0 with extreme savings on.
            mOperaCompressionLevelLayout1.setVisibility(View.GONE);
            mOperaCompressionLevelLayout2.setVisibility(View.VISIBLE);
            ModesService modesService = client.modesService;
            if (modesService != null) {
                try {
                    compressionLevel = ((ModesServiceProxy) modesService).getCompressionLevel(this.mSelectedMediaType);
                } catch (RemoteException e) {
                }
            }
            sbDownload2.setProgress(settingToInt(compressionLevel));
        } else {
            // Hides the upload row under the same three conditions that make updateSummary leave
            // out the upload level.
            if (SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")
                    || mSelectedMediaType == 2
                    || (mSelectedMediaType == 1
                    && !SmApplication.isSystemPropertyEnabled("ind.uds.videocompression"))
                    ) {
                this.mUploadItemLayout.setVisibility(View.GONE);
            }
            mOperaCompressionLevelLayout2.setVisibility(View.GONE);
            mOperaCompressionLevelLayout1.setVisibility(View.VISIBLE);
            ModesService modesService = client.modesService;
            if (modesService != null) {
                try {
                    compressionLevel = ((ModesServiceProxy) modesService).getCompressionLevel(this.mSelectedMediaType);
                } catch (RemoteException e) {
                }
            }
            sbDownload1.setProgress(settingToInt(compressionLevel));
        }
        // Example: with no service, the level is -1, the seekbar shows position 2 and
        // mFallbackProgress becomes 2. Done without moving writes nothing, while moving to 3
        // writes setting 4. A level that was read sets -1, which no position equals, so Done
        // always writes it.
        mFallbackProgress = compressionLevel == -1 ? settingToInt(compressionLevel) : -1;
        // Upload uses the stored value directly as the seekbar position, with no setting mapping.
        sbUpload.setProgress(UDSUtils.getUploadCompressionLevel(mContext, this.mSelectedMediaType));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        mPreferenceTitle = view.findViewById(android.R.id.title);
        mPreferenceSummary = view.findViewById(android.R.id.summary);
        // The single-argument setTextAppearance(int) needs API 23 or later.
        mPreferenceTitle.setTextAppearance(StyleIds.uds_list_title_text_style);
        mPreferenceSummary.setTextAppearance(StyleIds.uds_list_summary_text_style);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        Log.i(TAG, "onDialogClosed() positiveResult: " + positiveResult);
        // Only Done commits, and the download level only when it was read or moved. Cancelling
        // leaves both stored levels unchanged but still refreshes the summary.
        if (positiveResult) {
            if (mSelectedMediaType != 2 && mSelectedMediaType != 1
                    && (mSelectedMediaType != 0 || UDSUtils.IsExtremeSavingsEnabled(mContext))) {
                int setting = intToSettings(sbDownload2.getProgress());
                ModesService modesService = client.modesService;
                // With no service at close time the download level is not stored; the comparison
                // is between seekbar positions, not mapped settings.
                if (modesService != null && sbDownload2.getProgress() != mFallbackProgress) {
                    try {
                        ((ModesServiceProxy) modesService).setCompressionLevel(mSelectedMediaType, setting);
                    } catch (RemoteException e) {
                    }
                }
            } else {
                int setting = intToSettings(sbDownload1.getProgress());
                ModesService modesService = client.modesService;
                if (modesService != null && sbDownload1.getProgress() != mFallbackProgress) {
                    try {
                        ((ModesServiceProxy) modesService).setCompressionLevel(mSelectedMediaType, setting);
                    } catch (RemoteException e) {
                    }
                }
            }
            // Stored on every Done for this media type, even when the upload row was hidden.
            UDSUtils.setUploadCompressionLevel(mContext, this.mSelectedMediaType,
                    sbUpload.getProgress());
        }
        // Also runs after Cancel or a dismiss, and rereads the service level, so the summary
        // follows what the service holds rather than the seekbar.
        updateSummary();
    }

    private boolean isConnected() {
        // A null client counts as not connected, so onBindDialogView would call bind on it only
        // when it exists.
        return client != null && client.isBound;
    }

    @Override
    public void showDialog(Bundle state) {
        super.showDialog(state);
        Log.i(TAG, "showDialog()");
    }

    public void updateSummary() {

        // Shows only the download label when upload compression is switched off by property, for
        // media type 2, or for type 1 without the video compression property. Otherwise it shows
        // the download label, a comma and space, then the upload label.
        if (SmApplication.isSystemPropertyEnabled("ind.uds.uploadcompressiondisabled")
                || (mSelectedMediaType == 2)
                || (mSelectedMediaType == 1
                && !SmApplication.isSystemPropertyEnabled("ind.uds.videocompression"))
                ) {
            setSummary(getOperaCompressionLevel(mSelectedMediaType));
        } else {

            setSummary(getOperaCompressionLevel(mSelectedMediaType) + ", "
                    + getUploadCompressionLevel(mSelectedMediaType));
        }
    }

    // Maps a service compression setting to a seekbar position
    private int settingToInt(int value) {
        // Setting 3 and any unknown value, including -1 for an unread level, land on position 2.
        switch (value) {
            case 1:
                return 0;

            case 2:
                return 1;

            case 4:
                return 3;
            default:
                return 2;

        }
    }

    // Maps a seekbar position to a service compression setting
    private int intToSettings(int value) {
        // Position 2 and any other value map to setting 3, so settings 1 to 4 survive a round trip
        // unchanged.
        switch (value) {
            case 0:
                return 1;

            case 1:
                return 2;

            case 3:
                return 4;
            default:
                return 3;
        }
    }

    private String getOperaCompressionLevel(int mSelectedMediaType) {
        int compressionLevel = -1;
        ModesService modesService = client.modesService;
        if (modesService != null) {
            try {
                compressionLevel = ((ModesServiceProxy) modesService).getCompressionLevel(mSelectedMediaType);
            } catch (RemoteException e) {
            }
        }
        int value = settingToInt(compressionLevel);
        Log.i(TAG, " getOperaCompressionLevel media : " + mSelectedMediaType + " , level: " + value);
        // Positions come from settingToInt, so only 0 to 3 reach this switch; position 3 joins two
        // strings into one label.
        switch (value) {
            case 0:
                return mContext.getString(StringIds.compression_level_low);
            case 1:
                return mContext.getString(StringIds.compression_level_medium);
            case 2:
                return mContext.getString(StringIds.compression_level_high);
            case 3:
                return mContext.getString(StringIds.compression_level_extreme_part1)
                        + mContext.getString(StringIds.compression_level_extreme_part2);
            default:
                return mContext.getString(StringIds.compression_level_high);
        }
    }

    private String getUploadCompressionLevel(int mSelectedMediaType) {
        int value = UDSUtils.getUploadCompressionLevel(mContext, mSelectedMediaType);
        Log.i(TAG, " getUploadCompressionLevel media : " + mSelectedMediaType + " , level: " + value);
        // Stored upload position: 0 and 1 have their own labels, and anything else, including 2,
        // reads as high.
        switch (value) {
            case 0:
                return mContext.getString(StringIds.compression_level_low);
            case 1:
                return mContext.getString(StringIds.compression_level_medium);
            default:
                return mContext.getString(StringIds.compression_level_high);
        }
    }
}
