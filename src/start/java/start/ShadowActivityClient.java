package start;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix (registered in robolectric.properties): Robolectric 4.18.1 has no activity manager behind
 * Activity.navigateUpTo, which answers false and leaves the screen as it is. This does what the system
 * does for a parent of the standard launch mode: the activity finishes and the parent starts again.
 */
@Implements(value = ActivityClient.class, isInAndroidSdk = false)
public class ShadowActivityClient {
    @Implementation
    protected boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType, int resultCode, Intent resultData) {
        Activity activity = ActivityThread.currentActivityThread().getActivity(token);
        activity.startActivity(destIntent);
        activity.finish();
        return true;
    }
}
