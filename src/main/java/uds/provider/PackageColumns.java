/*
 * Appends the ultra_data_savings_package segment to ProviderUris.udsUri; BaseColumns supplies the
 * _ID and _COUNT column names.
 */
package uds.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PackageColumns implements BaseColumns
{
    public static final Uri packageUri;
    
    static {
        packageUri = Uri.withAppendedPath(ProviderUris.udsUri, "ultra_data_savings_package");
    }
}
