/*
 * Single-method callback that receives an android.os.Message, usable as a lambda target.
 */
package uds.util;

import android.os.Message;

public interface MessageCallback {
    void handleMessage(Message message);
}
