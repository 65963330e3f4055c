package input;

import android.hardware.input.InputManager;
import android.support.v4.view.n_2;

import java.lang.reflect.Method;

import util.SdkUtils;

public abstract class PointerIconHelper {

    public static final n_2 controller = new n_2(7);

    static {
        // InputManager is not public API, so its instance is fetched through reflection
        Method getInstance = SdkUtils.findMethod(InputManager.class, "getInstance");
        if (getInstance != null) {
            n_2.d = SdkUtils.invokeMethod(null, getInstance);
        }
    }

    /**
     * Does nothing if the InputManager instance was not obtained at class load or
     * setPointerIconType is not found. The method is looked up again on every call.
     */
    public static void setPointerIcon(int pointerIcon) {
        if (n_2.d != null) {
            Class[] parameterTypes = {int.class};
            Method setPointerIconType = SdkUtils.findMethod(InputManager.class, "setPointerIconType", parameterTypes);
            if (setPointerIconType != null) {
                SdkUtils.invokeMethod(n_2.d, setPointerIconType, pointerIcon);
            }
        }
    }
}
