/*
 * Runs a pick, compress and return flow for images or a single video. onCreate opens a gallery
 * picker whose type and single or multiple mode copy the calling intent, and onActivityResult
 * routes the picked URIs to the image or video handler. AsyncTask subclasses run
 * UploadCompressionHelper off the main thread and report back through the callback methods this
 * fragment implements. For images, mOriginalImagesUri and mCompressedUri are parallel lists: index
 * i names the same item in both, in the preview grid and in mSelectedIndex. The instance is
 * retained across configuration changes, so state survives while onCreateView rebuilds the view,
 * dialogs and grid. The attach button returns the compressed URIs as an ACTION_SEND_MULTIPLE
 * result shaped the way the caller asked.
 */
package com.samsung.android.uds.ui.uds.uploadcompression;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.uds.ui.uds.UDSUtils;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.Path;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.RmediaObj;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.UploadCompressionHelper;
import com.samsung.android.uds.ui.uds.uploadcompression.engine.UploadVidCompProgCallBack;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.resources.ColorResources;
import app.resources.Dimens;
import app.resources.DrawableResources;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import deviceutil.UserHandleUtils;

/**
 * Serves as the callback for its own inner compression tasks and as the click listener for preview
 * grid cells. The tasks also read and write this fragment's fields directly, so the fragment and
 * its tasks share one set of state.
 */
public class CompressedUploadFragment extends Fragment
        implements CompressImageTaskCallbacks, CompressVideoTaskCallbacks, View.OnClickListener {
    /**
     * Tag value for the trailing add cell in the grid, and also the position argument to
     * addPreviewGridItemAt that means append at the end.
     */
    public static final int ADD_ITEM_ID = -1;
    /**
     * Cap on images in one session; the picker gets pick-max-item as this minus mChosenCount, so
     * with 3 chosen it allows 7 more.
     */
    private static final int MAX_ALLOWED_IMAGES = 10;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to pick the
     * handler.
     */
    private static final int PICK_ALL_CODE = 113;
    private static final int PICK_IMAGE_CODE = 111;
    private static final int PICK_VIDEO_CODE = 112;
    private static final String TAG = "UDS: CompressedUploadFragment";
    private static final String FILE_PROVIDER_AUTHORITY = "com.samsung.android.uds.fileprovider";
    private static final String TYPE_ALL = "*/*";
    private static final String TYPE_VIDEO = "video/*";
    /**
     * Compared case-insensitively with the MIME subtype in checkUnsupportedFileTypes, and compared
     * exactly with the file extension in the PICK_ALL_CODE branch.
     */
    private static final String[] VALID_FILE_TYPES = new String[]{"jpg", "jpeg", "png", "webp"};
    private static final String[] VALID_VIDEO_FILE_TYPES = new String[]{"mp4"};

    /**
     * Message what value handled by case 2 in mHandler, sent from the video task when the helper
     * reports the video as already compressed.
     */
    private static final int MSG_NO_COMP_VIDEO = 2;
    /**
     * Static, so it is shared by every instance of this fragment in the process. onCreate refuses
     * to start a new session while it is true. onVideoTaskPreExecute sets it, and the post-execute
     * and cancel callbacks clear it.
     */
    private static boolean mIsVideoCompressionRunning = false;

    /**
     * Seekbar positions 0 to 2; onCreate reads the defaults through UDSUtils and derives the
     * matching qualities with getCompressQualityFromLevel.
     */
    private int mImageDefaultLevel;
    private int mVideoDefaultLevel;
    /**
     * Level in use before the latest video run started; onVideoTaskCancelled puts the seekbar back
     * to it so the bar matches the video still shown.
     */
    private int mVideoLastLevel;
    private int mImageDefaultQuality;
    private int mVideoDefaultQuality;
    private Uri mOriginalVideoUri;
    private Uri mCompressedVideoUri;
    private CompressVideoTask mVideoTask;
    private TextView mCompressedPercentLabel;
    private TextView mCompressedMbsLabel;
    private SeekBar mCompressLevelSeekbar;
    private ImageView mPreviewImage;
    private ImageView mVideoPreviewPlayImage;
    private ImageView mVideoPreviewThumbnailImage;
    private ImageView mVideoThumbnailImage;
    private VideoView mPreviewVideo;
    private View mVideoThumbLayout;
    private View mPreviewVideoLayout;
    private TextView mPreviewImageLabel;
    private TextView mSelectedCountLabel;
    private TextView mPreviewImageCountLabel;
    /**
     * Original picks in the order they were added; only new URIs are appended, so duplicates never
     * enter this list.
     */
    private ArrayList<Uri> mOriginalImagesUri = new ArrayList<>();
    /**
     * Compressed results at the same indexes as mOriginalImagesUri; an entry is null when the
     * helper returned no URI for that item.
     */
    private ArrayList<Uri> mCompressedUri = new ArrayList<>();
    private Uri mSelectedPreviewUri;
    /**
     * Filled by sendResponseBack with one FileProvider URI, carrying the user id, for each
     * compressed image when the caller is not one of the listed packages.
     */
    private ArrayList<Uri> mCompressedGrantUri = new ArrayList<>();
    /**
     * Index of the previewed item, used both for the lists and as the child position in
     * mGridLayout.
     */
    private int mSelectedIndex = 0;
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ProgressDialog mImageCompressProgress;
    private ProgressDialog mVideoCompressProgress;
    /**
     * Number of images added; incremented for each new unique pick and decremented on each
     * removal. Compared with a task's list size to decide between a full grid rebuild and
     * appending cells.
     */
    private int mChosenCount;
    private View mRootLayout;
    private ProgressBar mPreviewLoadingProgress;
    private boolean mIsVideoMode = false;
    private boolean mIsSingleImageMode = false;
    private boolean mIsAllMode;
    private boolean mUseClipData = false;
    /**
     * True until the first image result is handled. While true, new picks are only recorded, and
     * compressInitial compresses the whole list once; after that, each later pick is compressed on
     * its own in updateOriginalItems.
     */
    private boolean mIsJustLaunched = true;
    /**
     * Set once the first compression finishes; restoreUiIfNeeded and onCreateView use it to decide
     * whether the main layout may be shown.
     */
    private boolean mIsInitialCompleted = false;
    private int mImgCompressNo;
    /**
     * Last progress values kept so restoreProgressIfNeeded can reopen the dialog at the same point
     * after the view is recreated.
     */
    private int mImageLastProgress = 0;
    private double mVideoLastProgress = 0;
    private boolean mIsImageProgressShowing = false;
    private boolean mIsVideoProgressShowing = false;
    private boolean mIsVideoCompressionCancelled = false;
    private View mPreviewImageLayout;
    private GridLayout mGridLayout;
    private ActionBar mActionBar;

    /**
     * Sets the fields declared after the inner classes, because their declarations carry no
     * initializers.
     */
    public CompressedUploadFragment() {
        this.STOP_VIDEO_PLAYING = 1001;
        this.video_duration = 5000;
        this.MAX_SIZE_IMAGE = 15000000L;
        this.rmediaObj = null;
        this.rmediaObj1 = null;
        // A Handler built without a looper binds to the looper of the thread that constructs the
        // fragment. Messages posted from task background threads are therefore handled there,
        // where Toasts and views may be used.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // CompressImageTask sends this bundle with what left at 0, so for that message
                // only this block runs and no switch case matches.
                if (msg.getData() != null && msg.getData().containsKey("countNotCompressed")) {
                    int count = msg.getData().getInt("countNotCompressed");
                    if (count > 0) {
                        String name;
                        if (count == 1) {
                            name = mContext.getResources().getString(StringIds.image_already_compressed_text_single);
                        } else {
                            name = mContext.getResources().getString(
                                    StringIds.image_already_compressed_text_multiple, count);
                        }
                        Toast.makeText(getActivity(), name, Toast.LENGTH_LONG).show();
                    }
                }

                // what 2 comes from the video task; 1001 must equal STOP_VIDEO_PLAYING and is
                // posted by startVideoPlayback with a delay of video_duration milliseconds.
                switch (msg.what) {
                    case 2:
                        Toast.makeText(getActivity(), getActivity().getResources().getString(
                                StringIds.video_already_compressed_text), Toast.LENGTH_SHORT).show();
                        break;
                    case 1001:
                        Log.i(TAG, "Received STOP_VIDEO_PLAYING");
                        if (mPreviewVideo != null) {
                            // Stops the preview only if it is still playing, then shows the play
                            // icon and thumbnail again so the user can restart it.
                            if (mPreviewVideo.isPlaying()) {
                                mPreviewVideo.stopPlayback();
                                mVideoPreviewPlayImage.setVisibility(View.VISIBLE);
                                mVideoPreviewThumbnailImage.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Hides the whole root layout while a progress dialog covers the screen, instead of disabling
     * individual controls; onVideoTaskCancelled reads this visibility to tell whether any result
     * was ever shown.
     */
    private void DisableUI(boolean isProgressShowing) {
        mRootLayout.setVisibility(isProgressShowing ? View.GONE : View.VISIBLE);
    }

    public static Uri addUserIdToUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        int userId = UserHandleUtils.getCurrentUserId();
        if (userId != -2
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && TextUtils.isEmpty(uri.getUserInfo())) {
            Uri.Builder builder = uri.buildUpon();
            builder.encodedAuthority(
                    "" + userId + "@" + uri.getEncodedAuthority());
            uri = builder.build();
        }
        return uri;
    }

    /**
     * Passes both lists to the background task; CalculateSizeTask reads index 0 as the originals
     * and index 1 as the compressed results.
     */
    private void calculateSize() {
        new CalculateSizeTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mOriginalImagesUri, mCompressedUri);
    }

    /**
     * Reports RESULT_CANCELED to the caller and closes the activity; it does nothing if the
     * fragment was never attached.
     */
    private void cancelAndFinish() {
        Log.i(TAG, "Procedure has been cancelled!");
        if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }
    }

    /**
     * Called from onResume to end the session when files this screen shows were removed while it
     * was in the background. In video mode each missing file, compressed or original, logs and
     * finishes. For images the check waits until no compression is running; for multiple images it
     * also waits until every chosen item has a compressed entry after the first launch.
     */
    private void checkIfMediaStillExists() {
        if (mIsVideoMode && mCompressedVideoUri != null) {
            // Video Mode
            if (!new File(Utils.getRealVideoPathFromURI(mContext, mCompressedVideoUri)).exists()) {
                Log.i(TAG, "onResume() trimmed video uri path does not exist, finishing. ");
                cancelAndFinish();
            }
            if (!new File(Utils.getRealVideoPathFromURI(mContext, mOriginalVideoUri)).exists()) {
                Log.i(TAG, "onResume() original video uri path does not exist, finishing. ");
                cancelAndFinish();
            }
        } else if (mIsSingleImageMode && mCompressedUri.size() > 0 && !mIsImageProgressShowing) {
            // Single image Mode
            if (!new File(Utils.getRealImagePathFromURI(mContext, mCompressedUri.get(0))).exists()) {
                Log.i(TAG, "onResume() compressed image path does not exist, finishing. ");
                cancelAndFinish();
            }
        } else if (!mIsSingleImageMode && mCompressedUri.size() == mChosenCount
                && !mIsJustLaunched && !mIsImageProgressShowing) {
            // Multiple image Mode
            checkIfImagesStillExist(false);
        }
    }

    /**
     * Resets the selection state; onCreate calls it before it reads the intent's type and extras,
     * which then set the modes again.
     */
    private void clearValues() {
        mChosenCount = 0;
        mOriginalImagesUri = new ArrayList<>();
        mCompressedUri = new ArrayList<>();
        mOriginalVideoUri = null;
        mIsSingleImageMode = false;
        mUseClipData = false;
        mIsVideoMode = false;
    }

    /**
     * Replaces the action bar with a custom view that holds a cancel button and an attach button.
     * The system setting show_button_background, when 1, gives both buttons a visible background.
     */
    private void configureActionBar(View view) {
        Toolbar toolbar = view.findViewById(ViewIds.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setCustomView(LayoutIds.custom_actionbar_cancel_attach);
            View actionbarView = mActionBar.getCustomView();

            Button cancelbtn = actionbarView.findViewById(ViewIds.menu_cancel);
            cancelbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelAndFinish();
                }
            });

            Button attachbtn = actionbarView.findViewById(ViewIds.menu_attach);
            if (Settings.System.getInt(mContext.getContentResolver(), "show_button_background", 0) == 1) {
                cancelbtn.setBackgroundResource(DrawableResources.tw_btn_button_background_enable_material);
                attachbtn.setBackgroundResource(DrawableResources.tw_btn_button_background_enable_material);
            }
            attachbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In video mode the result is sent only when the audio check in the video task
                    // did not return exit value 5; the activity finishes either way.
                    if (mIsVideoMode) {
                        if (rmediaObj1.exitValue != 5) {
                            onFinalVideoCompressionCompleted();
                        }
                        getActivity().finish();
                    } else {
                        // Images are sent as the compressed list as it stands, then the activity
                        // closes.
                        sendResponseBack(false);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    private void handleImageResult(int resultCode, Intent data) {
        // Set before the result check so onStopTrackingTouch and restoreUiIfNeeded treat the
        // session as image mode even when the pick was cancelled.
        mIsVideoMode = false;
        if (resultCode == Activity.RESULT_OK) {

            // Looks for URIs in this order: the "selectedItems" list, a single "src_uri" extra,
            // the ClipData items, then the data URI.
            ArrayList<Uri> uris = data.getParcelableArrayListExtra("selectedItems");
            if (uris == null) {
                uris = new ArrayList<>();
                ClipData cd = data.getClipData();
                if (data.getExtras() != null && data.getExtras().get("src_uri") != null) {
                    Uri resUri = Uri.parse(data.getExtras().get("src_uri").toString());
                    if (resUri == null)
                        return;
                    uris.add(resUri);
                } else if (cd != null && cd.getItemAt(0).getUri() != null) {
                    for (int i = 0; i < cd.getItemCount(); i++) {
                        uris.add(cd.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                } else
                    return;
            }

            int chosenCount = data.getIntExtra("selectedCount", 0);

            Log.i(TAG, "URIs fetched from Gallery = " + uris.toString());
            Log.i(TAG, "Total images fetched from Gallery = " + chosenCount);

            // Removes unsupported URIs from uris in place. The session ends only when nothing
            // survives and nothing was compressed before, so a failed later pick keeps the
            // existing images.
            checkUnsupportedFileTypes(uris);
            if (uris.size() == 0 && mCompressedUri.size() == 0) {
                cancelAndFinish();
                return;
            }
            // Appends the new URIs to the originals. On the first result compressInitial then
            // compresses the whole list at the default quality, and the flag is cleared so later
            // picks compress only what they add.
            updateItemsIfNeeded(uris, false);
            if (mIsJustLaunched) {
                compressInitial();
                mIsJustLaunched = false;
            }
        } else {
            // A cancelled or failed pick ends the session only when no image was compressed yet;
            // otherwise the current set stays on screen.
            if (mCompressedUri.size() == 0) {
                cancelAndFinish();
            }
        }

    }

    /**
     * The first picked item: the data URI, else the first ClipData item, else the first of the
     * selected-items list that a "multi-pick" caller gets alone; null when there is none.
     */
    private static Uri firstPickedUri(Intent data) {
        if (data.getData() != null) {
            return data.getData();
        }
        ClipData cd = data.getClipData();
        if (cd != null) {
            return cd.getItemAt(0).getUri();
        }
        ArrayList<Uri> selected = data.getParcelableArrayListExtra("selectedItems");
        return selected == null || selected.isEmpty() ? null : selected.get(0);
    }

    private void handleVideoResult(int resultCode, Intent data) {
        // The seekbar returns to the default video level before the result is checked, so each new
        // video starts at the configured level.
        mIsVideoMode = true;
        mVideoLastLevel = mVideoDefaultLevel;
        mCompressLevelSeekbar.setProgress(mVideoLastLevel);
        if (resultCode == Activity.RESULT_OK) {
            Uri uri;
            uri = firstPickedUri(data);
            mOriginalVideoUri = uri;
            // Utils.checkVideoRequirements decides the case. Codes 4, 2 and 3 each show their own
            // message and end the session; any other code starts compression at the default video
            // quality.
            int res = Utils.checkVideoRequirements(mContext, uri);
            if (res == 4) {
                // The size message is filled with 200 and the localized megabytes unit.
                Utils.makeToast(mContext, mContext.getResources().getString(
                        StringIds.video_size_not_valid_text, String.valueOf(200),
                        mContext.getResources().getString(StringIds.megabytes)));
                cancelAndFinish();
            } else if (res == 2) {
                Utils.makeToast(mContext,
                        mContext.getResources().getString(StringIds.video_resolution_not_valid_text));
                cancelAndFinish();
            } else if (res == 3) {
                Utils.makeToast(mContext,
                        mContext.getResources().getString(StringIds.format_not_valid_text_video));
                cancelAndFinish();
            } else {
                mVideoTask = new CompressVideoTask(mVideoDefaultQuality, this);
                mVideoTask.execute();
            }
        } else {
            if (mCompressedVideoUri == null) {
                cancelAndFinish();
            }
        }
    }

    private void init(View view) {
        // mContext is first set here, and most later methods read it, so init must run before
        // them.
        mContext = getActivity();
        configureActionBar(view);
        mPreviewImage = view.findViewById(ViewIds.preview_image);
        // Opens the full-screen preview with a shared-element transition, passing the compressed
        // URI, the original URI at the same index and a 1-based position. For example, index 2 of
        // 5 items is sent as 3 of 5.
        mPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedPreviewUri != null) {
                    Intent intent = new Intent(mContext, FullScreenPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("preview_uri", mSelectedPreviewUri.toString());
                    bundle.putInt("selected_no", mSelectedIndex + 1);
                    bundle.putInt("total_no", mChosenCount);
                    bundle.putString("original_uri", mOriginalImagesUri.get(mSelectedIndex).toString());
                    intent.putExtras(bundle);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view,
                            "fullScreenZoom");
                    startActivity(intent, options.toBundle());
                }
            }
        });
        mVideoPreviewPlayImage = view.findViewById(ViewIds.preview_video_type);
        mVideoThumbnailImage = view.findViewById(ViewIds.video_thumb_image);
        mVideoPreviewThumbnailImage = view.findViewById(ViewIds.preview_video_thumbnail);
        mPreviewImageLabel = view.findViewById(ViewIds.preview_image_label);
        mPreviewImageCountLabel = view.findViewById(ViewIds.preview_image_count);
        mCompressLevelSeekbar = view.findViewById(ViewIds.compress_seekbar);
        mSelectedCountLabel = view.findViewById(ViewIds.selected_images_lbl);
        mCompressedMbsLabel = view.findViewById(ViewIds.compressed_mbs_label);
        mCompressedPercentLabel = view.findViewById(ViewIds.compressed_label);
        mCompressedPercentLabel.setText(mContext.getResources().getString(StringIds.compressed_label, 0));
        mGridLayout = view.findViewById(ViewIds.image_preview_grid);
        mRootLayout = view.findViewById(ViewIds.root_layout);
        mPreviewLoadingProgress = view.findViewById(
                ViewIds.preview_loading_progress_image);
        mPreviewVideo = view.findViewById(ViewIds.preview_video);
        mPreviewImageLayout = view.findViewById(ViewIds.preview_image_layout);
        mPreviewVideoLayout = view.findViewById(ViewIds.preview_video_layout);
        mVideoThumbLayout = view.findViewById(ViewIds.video_thumb_layout);
        // When the preview finishes on its own, the play icon and thumbnail come back, as they do
        // when mHandler stops it early.
        mPreviewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoPreviewPlayImage.setVisibility(View.VISIBLE);
                mVideoPreviewThumbnailImage.setVisibility(View.VISIBLE);
            }
        });
        mPreviewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i(TAG, "An Error has occured.");
                // Returning false lets VideoView apply its default error handling after the log
                // line.
                return false;
            }
        });
        mVideoPreviewPlayImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startVideoPlayback();
            }
        });
        // The initial position matches the current mode: the image default level, or the video
        // default level, which is also remembered as the last level.
        if (!mIsVideoMode) {
            mCompressLevelSeekbar.setProgress(mImageDefaultLevel);
        } else {
            mVideoLastLevel = mVideoDefaultLevel;
            mCompressLevelSeekbar.setProgress(mVideoLastLevel);
        }
        mCompressLevelSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {

            }

            // Only the release of the thumb is acted on, so dragging across levels starts a single
            // compression. When a video compression is running, the bar snaps back to the current
            // level. The comparisons below then see no change, so nothing new starts.
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                Log.i(TAG, "onStopTrackingTouch(): current image compression level = "
                        + mImageDefaultLevel);
                Log.i(TAG, "onStopTrackingTouch(): current video compression level = "
                        + mVideoDefaultLevel);
                if (mIsVideoCompressionRunning) {
                    Utils.makeToast(mContext,
                            mContext.getResources().getString(StringIds.video_compression_already_running_text));
                    if (!mIsVideoMode) {
                        seekbar.setProgress(mImageDefaultLevel);
                    } else {
                        seekbar.setProgress(mVideoDefaultLevel);
                    }
                }
                if (!mIsVideoMode && mImageDefaultLevel != seekbar.getProgress()) {
                    // The current compressed URI is kept as the preview URI until the new run
                    // overwrites it when its loop reaches mSelectedIndex.
                    mSelectedPreviewUri = mCompressedUri.get(mSelectedIndex);
                    int quality = getCompressQualityFromLevel(seekbar.getProgress(), false);
                    try {
                        // compressAll is true, so each result replaces the entry at the same index
                        // instead of appending. The level is stored only after execute returns, so
                        // a throwing execute leaves the old level in place.
                        new CompressImageTask(mOriginalImagesUri, quality, false, true, true,
                                CompressedUploadFragment.this)
                                        .execute();
                        mImageDefaultLevel = seekbar.getProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mIsVideoMode && mVideoDefaultLevel != seekbar.getProgress()) {
                    int quality = getCompressQualityFromLevel(seekbar.getProgress(), true);
                    try {
                        // Any unfinished video run is cancelled before a new one starts, so only
                        // one task writes mCompressedVideoUri at a time.
                        if (mVideoTask != null) {
                            mVideoTask.cancel(true);
                            mVideoTask = null;
                        }
                        mVideoTask = new CompressVideoTask(quality, CompressedUploadFragment.this);
                        mVideoTask.execute();
                        // The level in use so far becomes the last level, which
                        // onVideoTaskCancelled restores if this new run is cancelled.
                        mVideoLastLevel = mVideoDefaultLevel;
                        mVideoDefaultLevel = seekbar.getProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // In video mode the image grid and preview are swapped for the video views right away,
        // before any result exists.
        if (mIsVideoMode) {
            prepareVideoMode();
        }
    }

    private void onFinalVideoCompressionCompleted() {
        sendResponseBack(true);
    }

    /**
     * Shows the video preview and thumbnail layouts and hides the image grid and image preview.
     */
    private void prepareVideoMode() {
        mGridLayout.setVisibility(View.GONE);
        mPreviewImageLayout.setVisibility(View.GONE);
        mPreviewVideoLayout.setVisibility(View.VISIBLE);
        mVideoThumbLayout.setVisibility(View.VISIBLE);
        mPreviewImageLabel.setText(mContext.getResources().getString(StringIds.preview_video_text));
    }

    /**
     * Called from onCreateView after the dialogs are recreated. Because the instance is retained,
     * the flags tell which dialog was open when the old view went away, and that dialog is
     * reopened at its last progress. The video cancel button stays disabled until some progress
     * has arrived, matching onVideoTaskProgressUpdate.
     */
    private void restoreProgressIfNeeded() {
        if (mIsImageProgressShowing) {
            if (!mImageCompressProgress.isShowing()) {
                // The message is reset only when the number of images in the run is known; with 1
                // it uses the single-image wording.
                if (mImgCompressNo > 0) {
                    String compressing_message;
                    if (mImgCompressNo == 1) {
                        compressing_message = mContext.getResources()
                                .getString(StringIds.compressing_image_message_single);
                    } else {
                        compressing_message = mContext.getResources()
                                .getString(StringIds.compressing_image_message_multiple);
                    }
                    mImageCompressProgress.setMessage(compressing_message);
                }
                mImageCompressProgress.show();
                mImageCompressProgress.setProgress(mImageLastProgress);
            }
        } else if (mIsVideoProgressShowing) {
            if (!mVideoCompressProgress.isShowing()) {
                mVideoCompressProgress.show();
                if (mVideoLastProgress == 0.0) {
                    mVideoCompressProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
                }
                mVideoCompressProgress.setProgress((int) mVideoLastProgress);
            }
        }
    }

    /**
     * Rebuilds the grid, selection, labels and sizes from the retained state after the view is
     * recreated. For images this happens once compression has produced entries and is no longer
     * running, or once the first run has completed.
     */
    private void restoreUiIfNeeded() {
        if (!mIsVideoMode) {
            if (mCompressedUri.size() > 0 || mIsInitialCompleted) {
                if (!mIsImageProgressShowing || mIsInitialCompleted) {
                    Log.i(TAG, "restoreUiIfNeeded(): restoring image UI");
                    DisableUI(false);
                    createAllPreviewItems();
                    selectGridItemAt(mSelectedPreviewUri, mSelectedIndex);
                    updateTotalImagesLabel();
                    updatePreviewingLabel(mSelectedIndex);
                    calculateSize();
                }
            }
        } else {
            if (mCompressedVideoUri != null) {
                Log.i(TAG, "restoreUiIfNeeded(): restoring video UI");
                DisableUI(false);
                updateVideoThumbnail();
                calculateVideoSize();
                updateTotalVideosLabel();
                updatePreviewingLabelVideo(mContext, mCompressedVideoUri);
            }
        }
    }

    /**
     * Builds the result intent with read permission on the URIs. For images, four listed calling
     * packages get the compressed URIs as they are, and any other caller gets a FileProvider URI
     * carrying the user id for each file. The shape follows the caller: ClipData when it used
     * ALLOW_MULTIPLE, selectedItems extras when it used multi-pick, and the data URI in
     * single-image mode.
     */
    private void sendResponseBack(boolean isVideo) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!isVideo) {
            Log.i(TAG,
                    "Original image locations = " + Utils.listImagePathFromUris(mContext, mOriginalImagesUri));
            Log.i(TAG,
                    "Compressed image locations = " + Utils.listImagePathFromUris(mContext, mCompressedUri));
            if (getActivity().getCallingPackage().contains("com.samsung.android.messaging")
                    || getActivity().getCallingPackage().contains("com.samsung.android.app.notes")
                    || getActivity().getCallingPackage().contains("com.google.android.apps.messaging")
                    || getActivity().getCallingPackage().contains("com.sec.android.app.shealth")) {

                if (!mIsSingleImageMode) {
                    if (mUseClipData) {

                        // ClipData starts from the first URI and the rest are added as items, so
                        // item order matches the grid order.
                        ClipData clip = ClipData.newUri(mContext.getContentResolver(), "", mCompressedUri.get(0));
                        if (mCompressedUri.size() > 1) {
                            for (int i = 1; i < mCompressedUri.size(); i++) {
                                clip.addItem(new ClipData.Item(mCompressedUri.get(i)));
                            }
                        }
                        intent.setClipData(clip);
                    } else {
                        intent.putExtra("selectedItems", mCompressedUri);
                        intent.putExtra("selectedCount", mCompressedUri.size());
                    }
                } else {
                    if (mCompressedUri.size() != 0) {
                        intent.setData(mCompressedUri.get(0));
                    }
                }
            } else {
                Uri grantUri = null;
                // Each compressed URI yields one entry in mCompressedGrantUri, so its indexes
                // follow mCompressedUri.
                for (Uri uri : mCompressedUri) {
                    String filePath = Utils.getRealImagePathFromURI(mContext, uri);
                    File fileNew = new File(filePath);
                    Log.i(TAG, "sendResponseBack() - filePath: " + filePath);
                    if (!fileNew.isDirectory()) {
                        grantUri = FileProvider.getUriForFile(mContext, FILE_PROVIDER_AUTHORITY, fileNew);
                        Log.i(TAG, "Uri : " + grantUri);
                    }
                    if (grantUri != null) {
                        grantUri = addUserIdToUri(grantUri);
                    }
                    mCompressedGrantUri.add(grantUri);
                }
                if (!mIsSingleImageMode) {
                    if (mUseClipData) {
                        ClipData clip = ClipData.newUri(mContext.getContentResolver(), "",
                                mCompressedGrantUri.get(0));
                        if (mCompressedGrantUri.size() > 1) {
                            for (int i = 1; i < mCompressedGrantUri.size(); i++) {
                                clip.addItem(new ClipData.Item(mCompressedGrantUri.get(i)));
                            }
                        }
                        intent.setClipData(clip);
                    } else {
                        intent.putExtra("selectedItems", mCompressedGrantUri);
                        intent.putExtra("selectedCount", mCompressedGrantUri.size());
                    }
                } else {
                    if (mCompressedGrantUri.size() != 0) {
                        intent.setData(mCompressedGrantUri.get(0));
                    }
                }
            }
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            Log.i(TAG, "Original video location = "
                    + Utils.getRealVideoPathFromURI(mContext, mOriginalVideoUri));
            Log.i(TAG, "Compressed video location = "
                    + Utils.getRealVideoPathFromURI(mContext, mCompressedVideoUri));
            // Every caller except one listed package receives the video as a FileProvider URI
            // carrying the user id; mCompressedVideoUri is replaced by that URI.
            if (!getActivity().getCallingPackage().contains("com.samsung.android.messaging")) {
                String filePath = Utils.getRealImagePathFromURI(mContext, mCompressedVideoUri);
                File fileNew = new File(filePath);
                Log.i(TAG, "sendResponseBack() - filePath: " + filePath);
                if (!fileNew.isDirectory()) {

                    mCompressedVideoUri = FileProvider.getUriForFile(mContext, FILE_PROVIDER_AUTHORITY, fileNew);
                    Log.i(TAG, "Uri : " + mCompressedVideoUri);
                }
                if (mCompressedVideoUri != null) {
                    mCompressedVideoUri = addUserIdToUri(mCompressedVideoUri);
                }
            }
            intent.setData(mCompressedVideoUri);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        Log.i(TAG, "Result sent to package:" + getActivity().getCallingPackage());
    }

    /**
     * Copies the calling intent's extras into the picker request, then fixes the MIME type, the
     * gallery package and local-only content. Multiple selection follows the caller:
     * ALLOW_MULTIPLE when it used ClipData, otherwise multi-pick with the remaining capacity, for
     * example 10 - 4 = 6. An empty type string opens the image-only picker.
     */
    private void startMediaPicker(String type) {
        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
        if (getActivity().getIntent().getExtras() != null) {
            intentGallery.putExtras(getActivity().getIntent().getExtras());
        }
        if (type.equals(TYPE_ALL)) {
            // Video files are offered in the all-types picker only when the system property named
            // here is enabled; otherwise the picker shows images only.
            if(SmApplication.isSystemPropertyEnabled("ind.uds.videocompression")) {
                intentGallery.setType(TYPE_ALL);
            } else {
                intentGallery.setType("image/*");
            }
            intentGallery.setPackage("com.sec.android.gallery3d");
            intentGallery.putExtra("android.intent.extra.LOCAL_ONLY", true);
            if (!mIsSingleImageMode) {
                if (mUseClipData) {
                    intentGallery.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                } else {
                    intentGallery.putExtra("multi-pick", true);
                    intentGallery.putExtra("pick-max-item", (MAX_ALLOWED_IMAGES - mChosenCount));
                }
            }
            startActivityForResult(Intent.createChooser(intentGallery, null), PICK_ALL_CODE);

        } else if (type.equals(TYPE_VIDEO)) {
            // A multi-pick extra copied from the caller is removed because only one video may be
            // picked.
            if (intentGallery.hasExtra("multi-pick")) {
                intentGallery.removeExtra("multi-pick");
            }
            intentGallery.setType(TYPE_VIDEO);
            intentGallery.setPackage("com.sec.android.gallery3d");
            intentGallery.putExtra("android.intent.extra.LOCAL_ONLY", true);
            startActivityForResult(Intent.createChooser(intentGallery, null), PICK_VIDEO_CODE);
        } else {
            intentGallery.setType("image/*");
            intentGallery.setPackage("com.sec.android.gallery3d");
            intentGallery.putExtra("android.intent.extra.LOCAL_ONLY", true);
            if (!mIsSingleImageMode) {
                if (mUseClipData) {
                    intentGallery.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                } else {
                    intentGallery.putExtra("multi-pick", true);
                    intentGallery.putExtra("pick-max-item", (MAX_ALLOWED_IMAGES - mChosenCount));
                }
            }
            startActivityForResult(Intent.createChooser(intentGallery, null), PICK_IMAGE_CODE);
        }
    }

    /**
     * Maps the seekbar position to the same qualities as getCompressQualityFromLevel: images 70,
     * 40 or 20, videos 21, 14 or 7. Position 1 for images gives 40. A position outside 0 to 2
     * leaves 0. The task appends its results to mCompressedUri, because compressAll is false.
     */
    private void updateCompressedItems(ArrayList<Uri> uris, boolean isVideo) {
        int compressQuality = 0;
        if (isVideo) {
            if (mCompressLevelSeekbar.getProgress() == 0) {
                compressQuality = 21;
            } else if (mCompressLevelSeekbar.getProgress() == 1) {
                compressQuality = 14;
            } else if (mCompressLevelSeekbar.getProgress() == 2) {
                compressQuality = 7;
            }
        } else {
            if (mCompressLevelSeekbar.getProgress() == 0) {
                compressQuality = 70;
            } else if (mCompressLevelSeekbar.getProgress() == 1) {
                compressQuality = 40;
            } else if (mCompressLevelSeekbar.getProgress() == 2) {
                compressQuality = 20;
            }
        }
        new CompressImageTask(uris, compressQuality, false, true, false, this).execute();
    }

    private void updateItemsIfNeeded(ArrayList<Uri> uris, boolean isVideo) {
        updateOriginalItems(uris, isVideo);
        Log.i(TAG, "updateItemsIfNeeded: Set Selection At:" + mSelectedIndex);
    }

    /**
     * Adds only URIs not already in the originals, and counts the repeats for a toast. For
     * example, with [A, B] held and [B, C] picked, C is added, mChosenCount grows by 1 and the
     * single already-added message shows. Only the new URIs are compressed, and only after the
     * first launch.
     */
    private void updateOriginalItems(ArrayList<Uri> uris, boolean isVideo) {
        ArrayList<Uri> needToCompress = new ArrayList<>();
        int imagesAlreadyAdded = 0;
        for (int idx = 0; idx < uris.size(); idx++) {
            if (!mOriginalImagesUri.contains(uris.get(idx))) {
                mOriginalImagesUri.add(uris.get(idx));
                needToCompress.add(uris.get(idx));
                mChosenCount++;
            } else {
                imagesAlreadyAdded++;
            }
        }
        if (imagesAlreadyAdded > 0) {
            String name;
            Resources resources = mContext.getResources();
            if (imagesAlreadyAdded == 1) {
                name = resources.getString(StringIds.items_already_added_text_single);
            } else {
                name = resources.getString(StringIds.items_already_added_text_multiple, imagesAlreadyAdded);
            }
            Toast.makeText(mContext, name, Toast.LENGTH_LONG).show();
        }
        if (!mIsJustLaunched) {
            updateCompressedItems(needToCompress, isVideo);
        }
    }

    /**
     * Clears the old bitmap before decoding starts, so a stale image is not shown while the new
     * one loads in the background.
     */
    private void updatePreviewImage(Uri uri, int idx) {
        mPreviewImage.setImageBitmap(null);
        new ImagePreviewWorkerTask(mPreviewImage, mOriginalImagesUri.get(idx))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
    }

    private void updatePreviewingLabel(int idx) {
        mPreviewImageCountLabel.setText(mContext.getResources().getString(
                StringIds.preview_image_selected_count, idx + 1, mChosenCount));
    }

    /**
     * The duration is capped at video_duration, the same length after which the preview is
     * stopped. Each TimeUnit conversion gives a total, not a remainder; 5000 ms formats as 0, 0
     * and 5.
     */
    private void updatePreviewingLabelVideo(Context context, Uri uri) {
        int videoDur = Utils.calculateVideoDuration(context, uri);
        if (videoDur > video_duration) {
            videoDur = video_duration;
        }
        String duration = String.format(
                context.getResources().getString(StringIds.uds_selected_video_duration),
                TimeUnit.MILLISECONDS.toHours(videoDur),
                TimeUnit.MILLISECONDS.toMinutes(videoDur),
                TimeUnit.MILLISECONDS.toSeconds(videoDur));
        mPreviewImageCountLabel.setText(duration);
    }

    private void updateTotalImagesLabel() {
        String text;
        if (mChosenCount > 1) {
            text = mContext.getResources().getString(StringIds.selected_images_count_multiple, mChosenCount);
        } else {
            text = mContext.getResources().getString(StringIds.selected_images_count_single);
        }
        mSelectedCountLabel.setText(text);
    }

    private void updateTotalVideosLabel() {
        String text;
        text = mContext.getResources().getString(StringIds.selected_video_count_single);
        mSelectedCountLabel.setText(text);
    }

    private void updateVideoThumbnail() {
        new VideoThumbnailTask(mVideoThumbnailImage)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mCompressedVideoUri);
    }

    /**
     * Appends the add cell with a ripple over the add icon. Its loading view and remove button are
     * hidden, and its tag ADD_ITEM_ID makes onClick open the picker instead of previewing.
     */
    public void addPreviewGridAddItem() {
        View view = inflatePreviewGridItem();
        ImageView previewImage = (ImageView) view.findViewById(ViewIds.preview_item_image);
        Drawable mDrawable = mContext.getResources().getDrawable(DrawableResources.uds_image_compress_add_icon,
                null);
        previewImage.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(mContext.getResources().getColor(ColorResources.category_text_color)), mDrawable, null));
        view.findViewById(ViewIds.loading_view).setVisibility(View.GONE);
        view.findViewById(ViewIds.preview_item_remove).setVisibility(View.GONE);
        view.findViewById(ViewIds.preview_item_image).setOnClickListener(this);
        view.setTag(ADD_ITEM_ID);
        mGridLayout.addView(view, mGridLayout.getChildCount());

    }

    /**
     * Tag 0 marks an ordinary image cell for onClick. The thumbnail loads in the background while
     * the cell's loading view is shown. A position of -1 appends the cell at the end of the grid.
     */
    public void addPreviewGridItemAt(Uri imageUri, int position) {
        View view = inflatePreviewGridItem();
        ImageView previewImage = (ImageView) view.findViewById(ViewIds.preview_item_image);
        View progress = view.findViewById(ViewIds.loading_view);
        loadBitmap(imageUri, previewImage, progress);

        view.findViewById(ViewIds.preview_item_remove).setOnClickListener(this);
        previewImage.setOnClickListener(this);
        view.setTag(0);
        if (position != -1) {
            mGridLayout.addView(view, position);
        } else {
            mGridLayout.addView(view);
        }
    }

    /**
     * Saved bytes are original minus compressed, and the percentage is their ratio times 100,
     * truncated for the label. For example, 10,000,000 and 4,000,000 bytes give 6,000,000 saved
     * and 60.
     */
    public void calculateVideoSize() {
        long original_size;
        long compressed_size;
        float saving_percentage;
        long saved_size;

        original_size = Utils.getVideoSize(mContext, mOriginalVideoUri);
        compressed_size = Utils.getVideoSize(mContext, mCompressedVideoUri);

        saved_size = original_size - compressed_size;
        saving_percentage = ((float) saved_size / original_size) * 100;
        Log.i(TAG, "Original Size = " + original_size);
        Log.i(TAG, "Compressed Size = " + compressed_size);
        Log.i(TAG, "Saving Percentage = " + saving_percentage);

        mCompressedMbsLabel.setText(
                mContext.getResources().getString(StringIds.compressed_mbs,
                        Formatter.formatFileSize(mContext, saved_size)));
        mCompressedPercentLabel.setText(
                mContext.getResources().getString(StringIds.compressed_label, (int) saving_percentage));

    }

    /**
     * Drops items whose file no longer exists, first checking compressed paths and then original
     * paths. Each removal deletes the same index from both lists and steps i back so the next item
     * is not skipped. If nothing remains the session ends; if the count changed, the grid is
     * rebuilt and the first item is selected.
     */
    public void checkIfImagesStillExist(boolean afterCompression) {
        int countRemoved = 0;
        Log.i(TAG, "checking to remove images, afterCompression? " + afterCompression);
        int imageCheck = mCompressedUri.size();
        Log.i(TAG, "imageCheck: previous total images = " + imageCheck);
        for (int i = 0; i < mCompressedUri.size(); i++) {
            String filePath = Utils.getRealImagePathFromURI(mContext, mCompressedUri.get(i));
            File file = new File(filePath);
            if (!file.exists()) {
                Log.i(TAG, "removing uri = " + mCompressedUri.get(i));
                mCompressedUri.remove(i);
                mOriginalImagesUri.remove(i);
                i--;
                countRemoved++;
                mChosenCount--;
            }
        }
        for (int i = 0; i < mOriginalImagesUri.size(); i++) {
            String filePath = Utils.getRealImagePathFromURI(mContext, mOriginalImagesUri.get(i));
            File file = new File(filePath);
            if (!file.exists()) {
                Log.i(TAG, "removing uri = " + mOriginalImagesUri.get(i));
                mCompressedUri.remove(i);
                mOriginalImagesUri.remove(i);
                i--;
                countRemoved++;
                mChosenCount--;
            }
        }
        Log.i(TAG, "imageCheck: new total images = " + mCompressedUri.size());
        // The toast shows only when called after compression and while the fragment is visible;
        // the check from onResume removes items silently.
        if (afterCompression && countRemoved > 0) {
            String name;
            Resources resources = mContext.getResources();
            if (countRemoved == 1) {
                name = resources.getString(StringIds.image_already_compressed_text_single);
            } else {
                name = resources.getString(StringIds.image_already_compressed_text_multiple, countRemoved);
            }
            if (isVisible()) {
                Toast.makeText(getActivity(), name, Toast.LENGTH_LONG).show();
            }
        }
        if (mCompressedUri.size() == 0) {
            cancelAndFinish();
        } else if (mCompressedUri.size() != imageCheck) {
            createAllPreviewItems();
            selectGridItemAt(0);
            updateTotalImagesLabel();
            calculateSize();
        }
    }

    /**
     * Keeps a URI only if its MIME subtype is one of VALID_FILE_TYPES, its size is at most
     * MAX_SIZE_IMAGE bytes and its real path is accepted by Path.fromString. For example,
     * image/png gives png and passes the first test. Failing URIs are removed from the list in
     * place, stepping i back, and one toast reports how many were removed.
     */
    public void checkUnsupportedFileTypes(ArrayList<Uri> uris) {
        int images_removed = 0;
        boolean isSupported;
        for (int i = 0; i < uris.size(); i++) {
            String[] mimeType = Utils.getImageMimeType(mContext, uris.get(i)).split("/");
            isSupported = false;
            for (int j = 0; j < VALID_FILE_TYPES.length; j++) {
                if (mimeType[1].equalsIgnoreCase(VALID_FILE_TYPES[j])) {
                    isSupported = true;
                    break;
                }
            }

            if(isSupported){
                long size = Utils.calculateSizeFromUri(mContext, uris.get(i));
                Log.i(TAG, "size " + size);
                if (size > MAX_SIZE_IMAGE)
                    isSupported = false;
            }

            final File file = new File(Utils.getRealImagePathFromURI(mContext, uris.get(i)));

            try {
                Path.fromString(file.toString());
            } catch (RuntimeException ex) {
                isSupported = false;
            }

            if (!isSupported) {
                Log.i(TAG, "Removing image = " + Utils.getRealImagePathFromURI(mContext, uris.get(i))
                        + " due to invalid file type");
                uris.remove(i);
                images_removed++;
                i--;
            }
        }
        if (images_removed > 0) {
            String toastName;
            Resources resources = mContext.getResources();
            if (images_removed == 1) {
                toastName = resources.getString(StringIds.invalid_file_type_text_single);
            } else {
                toastName = resources.getString(StringIds.invalid_file_type_text_multiple, images_removed);
            }
            Toast.makeText(mContext, toastName, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts over with an empty compressed list and compresses every original at the default image
     * quality. isFirstTime makes the callback show the main layout and select the first item once
     * it finishes.
     */
    public void compressInitial() {
        mCompressedUri.clear();
        new CompressImageTask(mOriginalImagesUri, mImageDefaultQuality, true, false, false, this)
                .execute();
    }

    /**
     * Rebuilds the grid from scratch with one cell per compressed item. The add cell follows only
     * in multiple-image mode and only while fewer than MAX_ALLOWED_IMAGES items are held.
     */
    public void createAllPreviewItems() {
        mGridLayout.removeAllViews();
        for (int i = 0; i < mCompressedUri.size(); i++) {
            addPreviewGridItemAt(mCompressedUri.get(i), ADD_ITEM_ID);
        }
        if (mCompressedUri.size() < MAX_ALLOWED_IMAGES && !mIsSingleImageMode) {
            addPreviewGridAddItem();
        }
    }

    /**
     * Inserts the last imagesAdded compressed items just before the trailing add cell. For
     * example, with 3 items plus the add cell and 2 new results, the cells go to positions 3 and 4
     * and the add cell stays last. Reaching the cap removes that last child, which is the add
     * cell.
     */
    public void createSpecificPreviewItems(int imagesAdded) {
        for (int i = imagesAdded; i > 0; i--) {
            addPreviewGridItemAt(mCompressedUri.get(mCompressedUri.size() - i), mGridLayout.getChildCount() - 1);
        }
        if (mCompressedUri.size() == MAX_ALLOWED_IMAGES) {
            removePreviewGridItemAt(mGridLayout.getChildCount() - 1);
        }
    }

    /**
     * Inverse of getCompressQualityFromLevel; any quality outside the six listed values gives -1.
     */
    public int getCompressLevelFromQuality(int quality, boolean isVideo) {
        if (isVideo) {
            if (quality == 21) {
                return 0;
            } else if (quality == 14) {
                return 1;
            } else if (quality == 7) {
                return 2;
            }
        } else {
            if (quality == 70) {
                return 0;
            } else if (quality == 40) {
                return 1;
            } else if (quality == 20) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Level 0 to 2 maps to 70, 40 or 20 for images and 21, 14 or 7 for videos; any other level
     * gives 0.
     */
    public int getCompressQualityFromLevel(int level, boolean isVideo) {
        if (isVideo) {
            if (level == 0) {
                return 21;
            } else if (level == 1) {
                return 14;
            } else if (level == 2) {
                return 7;
            }
        } else {
            if (level == 0) {
                return 70;
            } else if (level == 1) {
                return 40;
            } else if (level == 2) {
                return 20;
            }
        }
        return 0;
    }

    /**
     * Uses mInflater, which onCreateView assigns, so grid cells can only be built after that. The
     * top margin and end margin are the same minimal spacing.
     */
    public View inflatePreviewGridItem() {
        View view = mInflater.inflate(LayoutIds.uds_preview_grid_single_item, null, false);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.topMargin = mContext.getResources().getDimensionPixelSize(Dimens.uds_minimal_margin);
        params.setMarginEnd(params.topMargin);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * The original URI is found by the index of uri in mCompressedUri, so uri must already be in
     * that list.
     */
    public void loadBitmap(Uri uri, ImageView imageView, View progress) {
        ThumbnailWorkerTask task = new ThumbnailWorkerTask(imageView,
                mOriginalImagesUri.get(mCompressedUri.indexOf(uri)), progress);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated()");
        // Keeps this instance, its fields and running tasks across configuration changes; only the
        // view is destroyed and rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result is handled once the activity is finishing, since cancelAndFinish or the attach
        // button may already have set one.
        if (getActivity().isFinishing()) {
            return;
        }
        Log.i(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode
                + ", has data=" + (data != null));
        Log.i(TAG, "mIsJustLaunched = " + mIsJustLaunched);
        Log.i(TAG, "UDSEnable = " + UDSUtils.isUDSEnabled(mContext));
        Log.i(TAG, "UDSCompressionEnable = " + UDSUtils.isDataCompressionEnabled(mContext));

        // When UDSUtils reports the feature off, or no data came back, an existing set of images
        // stays on screen; otherwise the activity closes.
        if (!UDSUtils.isUDSEnabled(mContext) || !UDSUtils.isDataCompressionEnabled(mContext) || data == null) {
            if (mCompressedUri.size() >= 1) {
                return;
            }
            Log.i(TAG, "UDS is disabled or UDSDataCompression disabled!");
            getActivity().finish();
            return;
        }
        if (requestCode == PICK_IMAGE_CODE) {
            handleImageResult(resultCode, data);
        } else if (requestCode == PICK_VIDEO_CODE) {// PICK VIDEO CASE
            // A picked video needs a URI and enough free storage, checked by
            // Utils.isSystemSpaceLow, and its extension must be in VALID_VIDEO_FILE_TYPES; each
            // failure shows a message and ends the session.
            Uri videoUri = data.getData();
            if (videoUri == null) {
                cancelAndFinish();
                return;
            } else {
                if (Utils.isSystemSpaceLow(mContext, videoUri)) {
                    String toastError = mContext.getResources()
                            .getString(StringIds.not_enough_memory_video_cant_compress);
                    Toast.makeText(mContext, toastError, Toast.LENGTH_LONG).show();
                    cancelAndFinish();
                    return;
                }
            }
            if (Arrays.asList(VALID_VIDEO_FILE_TYPES).contains(Utils.getVideoFileExtension(mContext, videoUri))) {
                handleVideoResult(resultCode, data);
            } else {
                String toastError = mContext.getResources().getString(StringIds.format_not_valid_text_video);
                Toast.makeText(mContext, toastError, Toast.LENGTH_LONG).show();
                cancelAndFinish();
            }

        } else if (requestCode == PICK_ALL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // In the all-types picker the first picked item alone decides the route: a video
                // extension goes to the video handler, an image extension to the image handler,
                // and anything else ends the session.
                Uri videoUri = firstPickedUri(data);
                if (videoUri == null) {
                    cancelAndFinish();
                    return;
                }
                if (Arrays.asList(VALID_VIDEO_FILE_TYPES).contains(Utils.getVideoFileExtension(mContext, videoUri))) {
                    handleVideoResult(resultCode, data);
                } else if (Arrays.asList(VALID_FILE_TYPES).contains(Utils.getImageFileExtension(mContext, videoUri))) {
                    handleImageResult(resultCode, data);
                } else {
                    String toastError = mContext.getResources().getString(StringIds.image_format_not_valid_text);
                    Toast.makeText(mContext, toastError, Toast.LENGTH_LONG).show();
                    cancelAndFinish();
                }
            } else {
                cancelAndFinish();
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is stored so cancelAndFinish and the preview task can use it.
        mActivity = activity;
    }

    /**
     * Returns true after ending the session, so the back press counts as handled.
     */
    public boolean onBackPressed() {
        Log.i(TAG, "Back button pressed!");
        cancelAndFinish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views sit directly in the cell's FrameLayout, whose position in the grid
        // gives the item index and whose tag, 0 or ADD_ITEM_ID, tells an image cell from the add
        // cell.
        FrameLayout parent = (FrameLayout) v.getParent();
        int idx = mGridLayout.indexOfChild(parent);
        int where = (int) parent.getTag();
        if (v.getId() == ViewIds.preview_item_remove) {
            onRemoveImageClicked(idx, where);
        }
        if (v.getId() == ViewIds.preview_item_image) {
            onPreviewImageClicked(idx, where);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");

        Activity activity = getActivity();
        if (activity != null) {
            ComponentName callingApp = activity.getCallingActivity();
            if (callingApp != null) {
                Log.i(TAG, "Request recieved from component: " + callingApp.getClassName());
            }
        }
        Log.i(TAG, "Listing request intent :");
        Utils.describeIntent(getActivity().getIntent());
        // Only one video compression may run in the process; a second session is refused with a
        // message while the static flag is set.
        if (mIsVideoCompressionRunning) {
            Utils.makeToast(getActivity(),
                    getActivity().getResources().getString(
                            StringIds.video_compression_already_running_text));
            cancelAndFinish();
            return;
        }
        // Default levels are read from UDSUtils, with argument 0 for images and 1 for videos, and
        // converted to the qualities the first compression uses.
        mImageDefaultLevel = UDSUtils.getUploadCompressionLevel(getActivity(), 0);
        mImageDefaultQuality = getCompressQualityFromLevel(mImageDefaultLevel, false);
        mVideoDefaultLevel = UDSUtils.getUploadCompressionLevel(getActivity(), 1);
        mVideoDefaultQuality = getCompressQualityFromLevel(mVideoDefaultLevel, true);
        clearValues();
        Log.i(TAG, "getActivity().getIntent().getType(): " + getActivity().getIntent().getType());
        if (TYPE_ALL.equals(getActivity().getIntent().getType())) {
            mIsAllMode = true;
            Log.i(TAG, "onCreate() is All mode = " + mIsAllMode);
        } else if (TYPE_VIDEO.equals(getActivity().getIntent().getType())) {
            mIsVideoMode = true;
            Log.i(TAG, "onCreate() is video mode = " + mIsVideoMode);
            Log.i(TAG, "onCreate() video default compression quality = " + mVideoDefaultQuality);
        }
        // The presence of multi-pick alone selects multiple mode, while ALLOW_MULTIPLE must also
        // be true. Any ALLOW_MULTIPLE extra, even false, still switches the result format to
        // ClipData.
        if (getActivity().getIntent().hasExtra("multi-pick")
                || (getActivity().getIntent().hasExtra("android.intent.extra.ALLOW_MULTIPLE")
                && getActivity().getIntent().getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", true))) {
            mIsSingleImageMode = false;
        } else {
            mIsSingleImageMode = true;
            Log.i(TAG, "onCreate() is single image mode = " + mIsSingleImageMode);
        }
        if (getActivity().getIntent().hasExtra("android.intent.extra.ALLOW_MULTIPLE")) {
            mUseClipData = true;
        }
        Log.i(TAG, "onCreate() image default compression quality = " + mImageDefaultQuality);
        // Exactly one picker opens: all types, images only or video only, according to the intent
        // type read above.
        if (mIsAllMode) {
            startMediaPicker(TYPE_ALL);
        } else if (!mIsVideoMode) {
            startMediaPicker("");
        } else {
            startMediaPicker(TYPE_VIDEO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");

        View view;
        Context mContext = getActivity();
        // The landscape layout is used only when the activity is not in multi-window mode.
        if (getActivity() != null && !getActivity().isInMultiWindowMode()
                && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(LayoutIds.uds_upload_compression_fragment_land, container, false);

        } else {
            view = inflater.inflate(LayoutIds.uds_upload_compression_fragment, container, false);
        }

        // init runs before mInflater is assigned, which holds because init builds no grid cells.
        init(view);
        if (!mIsInitialCompleted) {
            DisableUI(true);
        }
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // New dialogs are made for each new view, since the previous ones were dismissed in
        // onDestroyView. The restore calls come after the dialogs exist, because
        // restoreProgressIfNeeded shows them.
        mImageCompressProgress = new ProgressDialog(mContext);
        mImageCompressProgress
                .setMessage(mContext.getResources().getString(StringIds.compressing_image_message_single));
        mImageCompressProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mImageCompressProgress.setCancelable(false);
        mImageCompressProgress.setProgressNumberFormat(null);

        mVideoCompressProgress = new ProgressDialog(mContext);
        mVideoCompressProgress
                .setMessage(mContext.getResources().getString(StringIds.compressing_video_message_single));
        mVideoCompressProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mVideoCompressProgress.setCancelable(false);
        mVideoCompressProgress.setProgressNumberFormat(null);
        mVideoCompressProgress.setButton(DialogInterface.BUTTON_NEGATIVE,
                mContext.getResources().getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value from exitVidComp is kept so the running task stops writing a
                        // new result to mCompressedVideoUri. Cancelling the task then leads to
                        // onVideoTaskCancelled.
                        mIsVideoCompressionCancelled = UploadCompressionHelper.exitVidComp(true);
                        mVideoTask.cancel(true);
                    }
                });

        restoreProgressIfNeeded();
        restoreUiIfNeeded();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        // Stops any video work when the fragment goes away for good, both the AsyncTask and the
        // helper's running compression.
        if (mVideoTask != null) {
            mVideoTask.cancel(true);
            mVideoTask = null;
        }
        if (mIsVideoMode) {
            if (mIsVideoCompressionRunning) {
                UploadCompressionHelper.exitVidComp(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView()");
        // Dismisses the dialogs, which belong to the view's activity; onCreateView creates new
        // ones and restoreProgressIfNeeded reopens the one that was showing.
        if (mImageCompressProgress.isShowing()) {
            mImageCompressProgress.dismiss();
        }
        if (mVideoCompressProgress.isShowing()) {
            mVideoCompressProgress.dismiss();
        }
    }

    @Override
    public void onImageTaskPostExecute(boolean isFirstTime, boolean refreshLayout, int sizeCompressed) {
        mIsImageProgressShowing = false;
        mImageCompressProgress.dismiss();
        mImageLastProgress = 0;
        mImgCompressNo = 0;
        if (sizeCompressed == mChosenCount) {
            createAllPreviewItems();
        } else {
            createSpecificPreviewItems(sizeCompressed);
        }
        if (isFirstTime) {
            mIsInitialCompleted = true;
            DisableUI(false);
            selectGridItemAt(0);
        }
        checkIfImagesStillExist(true);
        if (refreshLayout) {
            selectGridItemAt(mSelectedIndex);
        }
        updateTotalImagesLabel();
        updatePreviewingLabel(mSelectedIndex);
        calculateSize();
    }

    @Override
    public void onImageTaskPreExecute() {
        mIsImageProgressShowing = true;
        String msg;
        if (mImgCompressNo == 1) {
            msg = mContext.getResources().getString(StringIds.compressing_image_message_single);
        } else {
            msg = mContext.getResources().getString(StringIds.compressing_image_message_multiple);
        }
        mImageCompressProgress.setMessage(msg);
        mImageCompressProgress.show();
        mImageCompressProgress.setProgress(0);
    }

    @Override
    public void onImageTaskProgressUpdate(int percent) {
        // The value is kept so restoreProgressIfNeeded can reopen the dialog at the same point.
        mImageLastProgress = percent;
        Log.i(TAG, "percentage completed:" + percent);
        mImageCompressProgress.setProgress(percent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPreviewVideo.isPlaying()) {
            mPreviewVideo.stopPlayback();
            mVideoPreviewPlayImage.setVisibility(View.VISIBLE);
            mVideoPreviewThumbnailImage.setVisibility(View.VISIBLE);
            mHandler.removeMessages(STOP_VIDEO_PLAYING);
        }
        if (getActivity().isFinishing()) {
            if (mVideoTask != null) {
                mVideoTask.cancel(true);
                mVideoTask = null;
            }
            if (mIsVideoMode) {
                if (mIsVideoCompressionRunning) {
                    UploadCompressionHelper.exitVidComp(true);
                }
            }
        }
    }

    /**
     * Selecting the item already shown does nothing. An image cell moves the highlight and loads
     * its preview, and the add cell opens the image picker.
     */
    public void onPreviewImageClicked(int idx, long itemId) {
        if (mSelectedIndex != idx) {
            if (itemId != ADD_ITEM_ID) {
                highlightItemAt(mSelectedIndex, idx);
                updatePreviewImage(mCompressedUri.get(idx), idx);
                mSelectedPreviewUri = mCompressedUri.get(idx);
                mSelectedIndex = idx;
            } else {
                startMediaPicker("");
            }
        }
    }

    /**
     * Removing the only item ends the session. Removing the selected item first moves the
     * selection to a neighbour. The next item is previewed while the index stays, because after
     * removal that item moves into idx. The previous item is used when the removed one is last:
     * index 9 in a full grid, or 8 when 9 items share the grid with the add cell. Removing an item
     * before the selection shifts the index down by one.
     */
    public void onRemoveImageClicked(int idx, long itemId) {
        if (mChosenCount == 1) {
            cancelAndFinish();
            return;
        }
        int viewStatus = 0;
        if (idx == mSelectedIndex) {
            if (mGridLayout.getChildCount() == MAX_ALLOWED_IMAGES) {
                viewStatus = idx + 1;
                if ((mOriginalImagesUri.size() == 10 && idx == mGridLayout.getChildCount() - 1)
                        || (mOriginalImagesUri.size() == 9 && idx == mGridLayout.getChildCount() - 2)) {
                    viewStatus = idx - 1;
                    updatePreviewImage(mCompressedUri.get(viewStatus), viewStatus);
                    mSelectedPreviewUri = mCompressedUri.get(viewStatus);
                    mSelectedIndex = viewStatus;
                    // highlightItemAt posts its work, so the highlight lands after
                    // removePreviewGridItemAt and uses the positions left after removal.
                    highlightItemAt(viewStatus);
                } else {
                    updatePreviewImage(mCompressedUri.get(viewStatus), viewStatus);
                    mSelectedPreviewUri = mCompressedUri.get(viewStatus);
                    mSelectedIndex = idx;
                    highlightItemAt(idx);
                }
            } else if (mGridLayout.getChildCount() != MAX_ALLOWED_IMAGES) {
                // In a grid with the add cell last, childCount - 2 is the last image; for example,
                // with 4 images and 5 children, removing index 3 moves the selection to 2.
                if (idx == mGridLayout.getChildCount() - 2) {
                    viewStatus = idx - 1;
                    updatePreviewImage(mCompressedUri.get(viewStatus), viewStatus);
                    mSelectedPreviewUri = mCompressedUri.get(viewStatus);
                    mSelectedIndex = viewStatus;
                    highlightItemAt(viewStatus);
                } else {
                    viewStatus = idx + 1;
                    updatePreviewImage(mCompressedUri.get(viewStatus), viewStatus);
                    mSelectedPreviewUri = mCompressedUri.get(viewStatus);
                    mSelectedIndex = idx;
                    highlightItemAt(idx);
                }
            }
        } else if (idx < mSelectedIndex) {
            mSelectedIndex--;
        }
        if (mOriginalImagesUri != null && mOriginalImagesUri.size() > idx) {
            mOriginalImagesUri.remove(idx);
        }
        if (mCompressedUri != null && mCompressedUri.size() > idx) {
            mCompressedUri.remove(idx);
        }
        removePreviewGridItemAt(idx);
        // Before the count drops, a count of 10 means the add cell was removed when the cap was
        // reached, so it is added back now that there is room.
        if (mChosenCount == MAX_ALLOWED_IMAGES && !mIsSingleImageMode) {
            addPreviewGridAddItem();
        }
        mChosenCount--;
        updateTotalImagesLabel();
        updatePreviewingLabel(mSelectedIndex);
        calculateSize();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looks up a fixed package. When UDSUtils reports the feature on and that package is
            // disabled, data compression is switched off, this activity component is disabled and
            // the session ends. If the package is missing, the exception is only logged and the
            // existence check still runs.
            boolean enableOpera = mContext.getPackageManager().getApplicationInfo("com.opera.max.oem", 0).enabled;
            if (UDSUtils.isUDSEnabled(mContext)) {
                SemLog.d(TAG, "iEnableOperaInSetting = " + enableOpera);
                if (enableOpera == false) {
                    UDSUtils.setDataCompressionEnabled(mContext, false);
                    UDSUtils.disableCompressedUploadActivityComponent(mContext);
                    cancelAndFinish();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception - PackageNotFound");
        }
        checkIfMediaStillExists();
    }

    @Override
    public void onVideoTaskCancelled() {
        mIsVideoCompressionRunning = false;
        mIsVideoProgressShowing = false;
        mVideoLastProgress = 0;
        mVideoDefaultLevel = mVideoLastLevel;
        mCompressLevelSeekbar.setProgress(mVideoDefaultLevel);
        mVideoPreviewPlayImage.setVisibility(View.VISIBLE);
        mVideoPreviewThumbnailImage.setVisibility(View.VISIBLE);
        if (mRootLayout.getVisibility() != View.VISIBLE) {
            cancelAndFinish();
        }

    }

    @Override
    public void onVideoTaskPostExecute() {
        mIsVideoCompressionRunning = false;
        mIsInitialCompleted = true;
        mIsVideoProgressShowing = false;
        if (mVideoCompressProgress.isShowing()) {
            mVideoCompressProgress.dismiss();
        }
        mVideoLastProgress = 0;
        if (rmediaObj1.exitValue != 5) {
            DisableUI(false);
            prepareVideoMode();
            updateVideoThumbnail();
            calculateVideoSize();
            updatePreviewingLabelVideo(mContext, mCompressedVideoUri);
            updateTotalVideosLabel();
            startVideoPlayback();
        }
    }

    @Override
    public void onVideoTaskPreExecute() {
        mIsVideoCompressionRunning = true;
        mIsVideoCompressionCancelled = false;
        mIsVideoProgressShowing = true;
        if (mPreviewVideo != null) {
            if (mPreviewVideo.isPlaying()) {
                mPreviewVideo.stopPlayback();
            }
        }
        mVideoCompressProgress.show();
        mVideoCompressProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
        mVideoCompressProgress.setProgress(0);
    }

    @Override
    public void onVideoTaskProgressUpdate(double percent) {
        if (mVideoLastProgress == 0.0) {
            mVideoCompressProgress.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(true);
        }
        mVideoLastProgress = percent;
        Log.i(TAG, "percentage completed: " + percent);
        mVideoCompressProgress.setProgress((int) percent);
    }

    /**
     * Child 3 of a grid cell is the selection marker, hidden here. A missing cell or child raises
     * NullPointerException, which is caught and printed.
     */
    public void removeHightlightAt(int index) {
        try {
            ViewGroup itemGroup = (ViewGroup) mGridLayout.getChildAt(index);
            itemGroup.getChildAt(3).setVisibility(View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the cell at the given position, or only logs when the grid does not exist.
     */
    public void removePreviewGridItemAt(int position) {
        if (mGridLayout != null) {
            mGridLayout.removeViewAt(position);
        } else {
            Log.i(TAG, "removeItem: container is null");
        }
    }


    /**
     * An index outside mCompressedUri leaves the preview and preview URI unchanged, but the index
     * and highlight are still set.
     */
    private void selectGridItemAt(int index) {
        try {
            updatePreviewImage(mCompressedUri.get(index), index);
            mSelectedPreviewUri = mCompressedUri.get(index);
        } catch (IndexOutOfBoundsException ex) {
            // do nothing
        }
        mSelectedIndex = index;
        highlightItemAt(mSelectedIndex);
        Log.i(TAG, "selectSetItem(): Set Selection At:0");
    }

    /**
     * Uses the given URI for the preview without changing mSelectedPreviewUri; restoreUiIfNeeded
     * passes the retained one.
     */
    private void selectGridItemAt(Uri latestUri, int index) {
        updatePreviewImage(latestUri, index);
        mSelectedIndex = index;
        highlightItemAt(mSelectedIndex);
        Log.i(TAG, "selectSetItem(): Set Selection At:0");
    }

    /**
     * Posting with no delay to the main looper runs the change after the current work, such as a
     * grid rebuild or removal, so position refers to the grid as it ends up.
     */
    public void highlightItemAt(final int position) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    ViewGroup itemGroup = (ViewGroup) mGridLayout.getChildAt(position);
                    itemGroup.getChildAt(3).setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, 0);

    }

    /**
     * Moves the marker at once, unlike the single-argument form, since no grid change is pending
     * when a cell is clicked.
     */
    public void highlightItemAt(int oldIdx, int newIdx) {
        removeHightlightAt(oldIdx);
        try {
            ViewGroup itemGroup = (ViewGroup) mGridLayout.getChildAt(newIdx);
            itemGroup.getChildAt(3).setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the compressed video and schedules STOP_VIDEO_PLAYING after video_duration
     * milliseconds, so the preview runs for at most that long.
     */
    public void startVideoPlayback() {
        mVideoPreviewPlayImage.setVisibility(View.GONE);
        mVideoPreviewThumbnailImage.setVisibility(View.GONE);
        mPreviewVideo.setVideoURI(mCompressedVideoUri);
        mPreviewVideo.setBackgroundColor(Color.TRANSPARENT);
        mPreviewVideo.start();
        Message msg = mHandler.obtainMessage(STOP_VIDEO_PLAYING);
        mHandler.sendMessageDelayed(msg, video_duration);
    }
    /**
     * Sums original and compressed sizes in the background and returns the saved bytes. The
     * percentage uses the same difference; for example, 8,000,000 and 2,000,000 bytes give
     * 6,000,000 saved and 75. Labels are updated only while the fragment is attached.
     */
    public class CalculateSizeTask extends AsyncTask<ArrayList<Uri>, Void, Long> {
        long total_size_compressed;
        long total_size_original;

        private CalculateSizeTask() {
        }

        @Override
        public Long doInBackground(ArrayList<Uri>... params) {
            for (int i = 0; i < params[0].size(); i++) {
                Uri uri = params[0].get(i);
                this.total_size_original += Utils.calculateSizeFromUri(mContext, uri);
            }
            for (int i = 0; i < params[1].size(); i++) {
                Uri uri = params[1].get(i);
                this.total_size_compressed += Utils.calculateSizeFromUri(mContext, uri);
            }
            return this.total_size_original - this.total_size_compressed;
        }

        @Override
        public void onPostExecute(Long i) {
            super.onPostExecute(i);
            float saving_percentage = ((float) (total_size_original - total_size_compressed)
                    / total_size_original) * 100;
            Log.i(TAG, "Original Size = " + total_size_original);
            Log.i(TAG, "Compressed Size = " + total_size_compressed);
            Log.i(TAG, "Saving Percentage = " + saving_percentage);
            if (isAdded()) {
                mCompressedMbsLabel.setText(getResources().getString(StringIds.compressed_mbs,
                        Formatter.formatFileSize(mContext, i)));
                mCompressedPercentLabel.setText(
                        getResources().getString(StringIds.compressed_label, (int) saving_percentage));
            }
        }
    }

    /**
     * Compresses each source URI in the background and writes the results into mCompressedUri and
     * mSelectedPreviewUri, fields the main thread also reads. With compressAll each result
     * replaces the entry at the same index; otherwise results are appended after the current ones.
     */
    public class CompressImageTask extends AsyncTask<Void, Integer, Void> {
        UploadCompressionHelper helper = new UploadCompressionHelper();
        public CompressImageTaskCallbacks mListener;
        long startTime;
        ArrayList<Uri> sourceUri;
        int compressLevel;
        boolean isFirstTime = false;
        boolean refreshLayout = false;
        boolean compressAll = false;
        ProgressDialog compressProgress;

        /**
         * compressLevel receives a quality value such as 70 or 40, passed unchanged to the helper.
         */
        public CompressImageTask(ArrayList<Uri> sourceUri, int compressLevel, boolean isFirstTime,
                boolean refreshLayout, boolean compressAll, Fragment listener) {
            this.isFirstTime = isFirstTime;
            this.sourceUri = sourceUri;
            this.compressLevel = compressLevel;
            this.refreshLayout = refreshLayout;
            this.compressAll = compressAll;
            mListener = (CompressImageTaskCallbacks) listener;
            // Sets the image count before onPreExecute runs, so the progress message can choose
            // the single or multiple wording.
            mImgCompressNo = this.sourceUri.size();
        }

        @Override
        public Void doInBackground(Void... params) {
            int count_compressed_images = 0;//Calculate Already Compressed image
            for (int i = 0; i < sourceUri.size(); i++) {
                // A cancelled task stops before the next item, leaving the items already processed
                // in place.
                if (isCancelled()) {
                    return null;
                }
                RmediaObj rmediaObjTemp = helper.compress(mContext, sourceUri.get(i),
                        Utils.getImageMimeType(mContext, sourceUri.get(i)), null, compressLevel);
                if (rmediaObjTemp.RmediaUri == null) {
                    Log.i(TAG, "Compressed Image Uri for source uri =" + sourceUri.get(i)
                            + " is null");
                } else {
                    Log.i(TAG,
                            "Compressed Image Uri for source uri =" + sourceUri.get(i)
                                    + " is " + rmediaObjTemp.RmediaUri
                                    + " and exit type is "
                                    + rmediaObjTemp.exitValue);
                }
                if (i == mSelectedIndex) {
                    mSelectedPreviewUri = rmediaObjTemp.RmediaUri;
                }
                if (compressAll) {
                    mCompressedUri.remove(i);
                    mCompressedUri.add(i, rmediaObjTemp.RmediaUri);
                } else {
                    mCompressedUri.add(rmediaObjTemp.RmediaUri);
                }
                // Exit values 1 and 4 are logged as already compressed and counted for one
                // combined message.
                if (rmediaObjTemp.exitValue == 1 || rmediaObjTemp.exitValue == 4) {
                    Log.i(TAG, "Image: " + Utils.getRealImagePathFromURI(mContext, rmediaObjTemp.RmediaUri)
                            + " is already compressed" + " exitValue=" + rmediaObjTemp.exitValue);
                    count_compressed_images++;
                }
                // Progress is the share of items done, so 3 items report 33, 66 and 100.
                publishProgress(((i + 1) * 100) / sourceUri.size());
            }

            // The count goes through mHandler because Toasts must be shown from the handler's
            // thread, not from this background thread.
            if (count_compressed_images > 0) {
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("countNotCompressed", count_compressed_images);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void voiData) {
            super.onPostExecute(voiData);
            // Elapsed milliseconds times 0.001 gives seconds for the log.
            String procedureTime = String.valueOf((float) (System.currentTimeMillis() - startTime) * 0.001);
            Log.i(TAG, "Image compression finished! time taken = " + procedureTime + "seconds");
            mListener.onImageTaskPostExecute(isFirstTime, refreshLayout, sourceUri.size());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "Begin image compression for " + sourceUri.size() + " image(s)");
            startTime = System.currentTimeMillis();
            mListener.onImageTaskPreExecute();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mListener.onImageTaskProgressUpdate(progress[0]);
        }
    }
    /**
     * Milliseconds; caps both the preview playback length and the duration shown in the label.
     */
    private int video_duration;
    private final int STOP_VIDEO_PLAYING;
    private RmediaObj rmediaObj;
    /**
     * Result of the audio check from the video task; the attach button and onVideoTaskPostExecute
     * read its exit value.
     */
    private RmediaObj rmediaObj1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler;
    /**
     * Bytes; checkUnsupportedFileTypes drops images whose size from Utils.calculateSizeFromUri is
     * larger.
     */
    private final long MAX_SIZE_IMAGE;

    /**
     * Checks the audio format first and stops early when the check returns exit value 5. Otherwise
     * it compresses mOriginalVideoUri at compressType, publishing the helper's progress. The
     * result is stored in mCompressedVideoUri only when the cancel button has not stopped the run.
     */
    public class CompressVideoTask extends AsyncTask<Void, Double, Void> {
        long startTime;
        int compressType;
        CompressVideoTaskCallbacks mListener;
        UploadCompressionHelper mHelper;

        public CompressVideoTask(int compressType, Fragment listener) {
            this.compressType = compressType;
            mListener = (CompressVideoTaskCallbacks) listener;
            mHelper = new UploadCompressionHelper();
        }

        @Override
        public Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            rmediaObj1 = mHelper.checkAudioFormat(getActivity(), mOriginalVideoUri);
            if(rmediaObj1.exitValue == 5 ){
                return null;
            }
            try {
                Log.i(TAG, "Original video uri is: " + String.valueOf(mOriginalVideoUri));
                RmediaObj rmediaObj = mHelper.compress(mContext, mOriginalVideoUri,
                        Utils.getVideoMimeType(mContext, mOriginalVideoUri), new UploadVidCompProgCallBack() {
                            @Override
                            public void progressCallBack(double percentage) {
                                publishProgress(percentage);
                            }
                        }, compressType);
                if (rmediaObj.RmediaUri == null) {
                    Log.i(TAG, "Compressed Video Uri returned s null");
                }
                if (rmediaObj.exitValue == 1 || rmediaObj.exitValue == 4) {
                    Log.i(TAG, "Video: "
                            + Utils.getRealVideoPathFromURI(mContext, rmediaObj.RmediaUri)
                            + " is already compressed" + " exitValue=" + rmediaObj.exitValue);
                    // Posted to mHandler so the already-compressed message appears on the
                    // handler's thread.
                    Message msg = mHandler.obtainMessage(MSG_NO_COMP_VIDEO);
                    mHandler.sendMessage(msg);
                }
                if (!mIsVideoCompressionCancelled) {
                    mCompressedVideoUri = rmediaObj.RmediaUri;
                    Log.i(TAG, "Compressed Video Uri =" + mCompressedVideoUri.toString());
                }

            } catch (Exception e) {
                Log.e(TAG, "Unexpected exception occurred while trying to compress video.");
                // A run that failed or gave no URI shows and returns the original, as compress does
                // when it has no output; a cancelled run leaves the previous result.
                if (!isCancelled()) {
                    mCompressedVideoUri = mOriginalVideoUri;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
            return null;
        }

        @Override
        public void onCancelled(Void value) {
            super.onCancelled(value);
            Log.i(TAG, "Video Compression is Cancelled");
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Log.i(TAG, "Screen On cancelled as Video Compression finished");
            mListener.onVideoTaskCancelled();
        }

        @Override
        public void onPostExecute(Void voiData) {
            super.onPostExecute(voiData);
            if(rmediaObj1.exitValue == 5){
                String toastName;
                Resources resources = mContext.getResources();
                toastName = resources.getString(StringIds.invalid_audio_type);
                Toast.makeText(mContext, toastName, Toast.LENGTH_LONG).show();
                cancelAndFinish();
            }else {
                String procedureTime = String
                        .valueOf((float) (System.currentTimeMillis() - startTime) * 0.001);
                Log.i(TAG, "Video compression finished! time taken = " + procedureTime + "seconds");
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                Log.i(TAG, "Screen On cancelled as Video Compression finished");
            }
            mListener.onVideoTaskPostExecute();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, "begin video compression at " + compressType + " quality");
            Activity activity = getActivity();
            if (activity != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            Log.i(TAG, "Screen on started");
            startTime = System.currentTimeMillis();
            mListener.onVideoTaskPreExecute();
        }

        @Override
        public void onProgressUpdate(Double... progress) {
            super.onProgressUpdate(progress);
            mListener.onVideoTaskProgressUpdate(progress[0].intValue());
        }
    }

    /**
     * Decodes the large preview in the background, sampled to the screen width and the preview
     * height from resources. The ImageView is held weakly, so a destroyed view is skipped when the
     * bitmap arrives.
     */
    public class ImagePreviewWorkerTask extends AsyncTask<Uri, Void, Bitmap> {
        private Uri data;
        private final WeakReference<ImageView> imageViewReference;
        private Uri originalUri;

        public ImagePreviewWorkerTask(ImageView imageView, Uri ogUri) {
            this.imageViewReference = new WeakReference<>(imageView);
            originalUri = ogUri;
        }

        @Override
        public Bitmap doInBackground(Uri... params) {
            data = params[0];
            int reqHeight = mContext.getResources().getDimensionPixelSize(
                    Dimens.uds_preview_image_height);
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int reqWidth = metrics.widthPixels;
            return Utils.decodeSampledBitmapFromResource(mContext, mContext.getResources(), this.data,
                    reqWidth, reqHeight);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    mPreviewLoadingProgress.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                    updatePreviewingLabel(mSelectedIndex);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mPreviewLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a micro thumbnail for one grid cell. On success it hides the cell's loading view and
     * shows child 2 of the cell; a null bitmap leaves the loading view as it is.
     */
    public class ThumbnailWorkerTask extends AsyncTask<Uri, Void, Bitmap> {
        private Uri data;
        private final WeakReference<ImageView> imageViewReference;
        private Uri originalUri;
        private View progressView;

        public ThumbnailWorkerTask(ImageView imageView, Uri ogUri, View progress) {
            this.imageViewReference = new WeakReference<>(imageView);
            this.originalUri = ogUri;
            this.progressView = progress;
        }

        @Override
        public Bitmap doInBackground(Uri... params) {
            data = params[0];
            return Utils.fetchImageThumbnailFromUri(mContext, this.data, MediaStore.Images.Thumbnails.MICRO_KIND);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    progressView.setVisibility(View.GONE);
                    ViewGroup itemGroup = (ViewGroup) imageView.getParent();
                    itemGroup.getChildAt(2).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads a mini thumbnail for the compressed video and puts it in both the thumbnail strip and
     * the preview overlay.
     */
    public class VideoThumbnailTask extends AsyncTask<Uri, Void, Bitmap> {
        private Uri data;
        private final WeakReference<ImageView> imageViewReference;

        public VideoThumbnailTask(ImageView imageView) {
            this.imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        public Bitmap doInBackground(Uri... params) {
            data = params[0];
            return Utils.fetchVideoThumbnailFromUri(mContext, this.data, MediaStore.Video.Thumbnails.MINI_KIND);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    mVideoPreviewThumbnailImage.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

}
