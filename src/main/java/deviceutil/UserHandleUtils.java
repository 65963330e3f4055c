/*
 * Returns the calling process's user id, or -1 when the hidden UserHandle.myUserId call is
 * unavailable or fails.
 */
package deviceutil;

import android.os.UserHandle;

public abstract class UserHandleUtils {
    public static int getCurrentUserId() {
        try {
            return UserHandle.myUserId();
        } catch (Exception | NoSuchMethodError e) {
            return -1;
        }
    }
}
