/*
 * Binder base type; its DEFAULT_CODE 0 serves the proxy as both a parcel value and transact flags.
 */
package talvezo;

import android.os.Binder;

public abstract class DiagMonStub extends Binder implements DiagMonInterface {
    public static final int DEFAULT_CODE = 0;
}
