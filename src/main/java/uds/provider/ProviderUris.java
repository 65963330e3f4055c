/*
 * Builds two content Uris once at class load: the bare udsUri, and smPackageUri, which adds
 * ultra_data_savings_package under a second authority.
 */
package uds.provider;

import android.net.Uri;

public abstract class ProviderUris
{
    public static final Uri smPackageUri;
    public static final Uri udsUri;
    
    static {
        udsUri = Uri.parse("content://com.samsung.android.uds");
        smPackageUri = Uri.withAppendedPath(Uri.parse("content://com.samsung.android.sm"), "ultra_data_savings_package");
    }
}
