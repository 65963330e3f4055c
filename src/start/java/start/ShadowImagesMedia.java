package start;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Host fix (registered in robolectric.properties): Robolectric 4.18.1's own shadow of this class answers
 * getBitmap with a blank 100x100 bitmap. With this shadow, which replaces nothing, the framework's
 * getBitmap runs: it opens the image through the media store and decodes it.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
}
