package com.opera.max.global.sdk.modes;

import android.os.IInterface;

/**
 * The modes service as the client sees it. The connection always wraps the binder in a
 * ModesServiceProxy, and callers cast to the proxy for the calls.
 */
public interface ModesService extends IInterface {
}
