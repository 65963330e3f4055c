package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.GalleryApp;
import standin.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the gallery picker app stand-in (standin.GalleryApp) and the media store it picks from
 * (standin.MediaStoreProvider) in the running Robolectric app.
 */
public class GalleryPickerInstaller {
    private static MediaStoreProvider sMediaStore;

    /**
     * Registers a new MediaStoreProvider under the authority "media", installs the package
     * com.sec.android.gallery3d, gives the external storage 4 GB free (StatFs), and lets
     * MediaPlayer know the duration of every video the media store holds. Returns the media store.
     */
    public static MediaStoreProvider install() {
        Application application = RuntimeEnvironment.getApplication();
        sMediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        PackageInfo info = new PackageInfo();
        info.packageName = GalleryApp.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GalleryApp.PACKAGE;
        info.applicationInfo.enabled = true;
        shadowOf(application.getPackageManager()).installPackage(info);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (MediaStoreProvider.Row row : sMediaStore.rows()) {
                if (dataSource.equals(DataSource.toDataSource(application, row.uri()))) {
                    return new ShadowMediaPlayer.MediaInfo((int) row.durationMs, 0);
                }
            }
            return null;
        });
        return sMediaStore;
    }

    /**
     * Answers the picker the activity started for result (a GET_CONTENT, bare or in a chooser) as
     * the gallery does when the user picks these files, and delivers the result to the activity.
     * Returns the picker request.
     */
    public static Intent pick(Activity activity, File... files) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent request = started.intent;
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        Intent result = GalleryApp.pick(activity, request, files);
        for (MediaStoreProvider.Row row : sMediaStore.rows()) {
            if (row.mimeType.startsWith("video/")) {
                DataSource source = DataSource.toDataSource(activity, row.uri());
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                        String.valueOf(row.width));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                        String.valueOf(row.height));
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(row.durationMs));
            }
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        return request;
    }

    /** The content URI the media store gives the file, indexing it if needed. */
    public static Uri index(File file) {
        return GalleryApp.index(RuntimeEnvironment.getApplication(), file);
    }
}
