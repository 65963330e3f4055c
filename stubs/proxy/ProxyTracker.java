// Replacement for the analytics SDK's tracker for devices with the diagnostics agent (outside code). In
// sender mode 3 it binds the agent and hands every queued record to it through DiagMonProxy; in mode 2
// the agent only supplies the device id and the records go out through the sender's own route.
package proxy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import analytics.LogType;

import java.util.Map;

import analytics.EventData;
import analytics.EventTracker;
import config.SdkConfig;
import talvezo.DiagMonProxy;
import util.SdkUtils;

public final class ProxyTracker extends EventTracker implements ServiceConnection {
    public static final ComponentName AGENT = new ComponentName(SdkUtils.DMA_PACKAGE, "com.sec.android.diagmonagent.sa.receiver.SALogReceiverService");
    private volatile DiagMonProxy agent;

    public ProxyTracker(Context context, SdkConfig settings) {
        super(context, settings);
        if (SdkUtils.senderType == 3) {
            sender.route = this::deliver;
            this.context.bindService(new Intent().setComponent(AGENT), this, Context.BIND_AUTO_CREATE);
        }
    }

    /** Records stay queued until the agent is bound; the agent answers 0 for a record it took. */
    private boolean deliver(EventData data) {
        DiagMonProxy proxy = agent;
        if (proxy == null) {
            return false;
        }
        try {
            return proxy.sendRecordWithTime(LogType.of(data.category), data.params, data.timestamp) == 0;
        } catch (RemoteException | RuntimeException e) {
            SdkUtils.logError("Failure to send Logs to the agent : " + e);
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (service != null) {
            DiagMonProxy proxy = new DiagMonProxy();
            proxy.remote = service;
            agent = proxy;
            handler.execute(sender::flush);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        agent = null;
    }

    @Override
    public Map buildParams(Map params) {
        return SdkUtils.withCommonParams(context, params);
    }

    @Override
    public int getTrackerId(Map params) {
        return SdkUtils.senderType;
    }
}
