/*
 * Pairs a broadcast receiver with its intent filter, plus two mutable flags, registered and dead,
 * that both start false.
 */
package receiver.registry;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {

    public boolean dead;
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean registered;

    public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public final String toString() {
        // Output has the form Receiver{<receiver> filter=<filter>}, with " DEAD" added inside the
        // braces once dead is set.
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(this.receiver);
        builder.append(" filter=");
        builder.append(this.filter);
        if (this.dead) {
            builder.append(" DEAD");
        }
        builder.append("}");
        return builder.toString();
    }
}
