package uds.util;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.uds.ui.visualeffect.circle.CircleLayout;

import java.lang.ref.WeakReference;

/**
 * The Class CircleLayoutHandler.
 */
public final class CircleLayoutHandler extends Handler {
    /** The layout ref. */
    public final WeakReference layoutRef;

    /**
     * Instantiates a new circle layout handler.
     *
     * @param layout the layout
     */
    public CircleLayoutHandler(final CircleLayout layout) {
        // A weak reference lets the layout be collected while messages are still queued.
        layoutRef = new WeakReference(layout);
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(final Message message) {
        if (layoutRef == null) {
            return;
        }

        // The layout passed in must also be a MessageCallback, or this cast throws.
        MessageCallback currentLayout = (MessageCallback) layoutRef.get();
        // The layout has been collected, so the message is dropped.
        if (currentLayout == null) {
            return;
        }

        currentLayout.handleMessage(message);
    }
}
