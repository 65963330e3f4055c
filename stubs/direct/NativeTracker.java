// Replacement for the analytics SDK's direct tracker (outside code): the SDK sends its records itself.
package direct;

import android.content.Context;

import java.util.Map;

import analytics.EventTracker;
import config.SdkConfig;
import util.SdkUtils;

public final class NativeTracker extends EventTracker {
    public NativeTracker(Context context, SdkConfig settings) {
        super(context, settings);
    }

    @Override
    public Map buildParams(Map params) {
        return SdkUtils.withCommonParams(context, params);
    }

    @Override
    public int getTrackerId(Map params) {
        return 0;
    }
}
