package uds.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PackageColumns implements BaseColumns
{
    public static final Uri packageUri;
    
    static {
        packageUri = Uri.withAppendedPath(ContentUris2.udsUri, "ultra_data_savings_package");
    }
}
