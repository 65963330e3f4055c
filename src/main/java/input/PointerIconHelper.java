/*
 * Uses reflection to change the system pointer icon through the hidden InputManager. A static
 * initializer fetches and caches the InputManager instance once. setPointerIcon then calls
 * setPointerIconType(int) on it, and it does nothing when either lookup yields null.
 */
package input;

import android.hardware.input.InputManager;

import java.lang.reflect.Method;

import util.SdkUtils;

public abstract class PointerIconHelper {

    /**
     * Stays null if getInstance cannot be found or invoked, which turns every setPointerIcon call
     * into a no-op.
     */
    private static Object inputManager;

    static {
        // InputManager is not public API, so its instance is fetched through reflection
        Method getInstance = SdkUtils.findMethod(InputManager.class, "getInstance");
        if (getInstance != null) {
            inputManager = SdkUtils.invokeMethod(null, getInstance);
        }
    }

    public static void setPointerIcon(int pointerIcon) {
        if (inputManager != null) {
            Class[] parameterTypes = {int.class};
            // The method is looked up again on every call instead of being cached.
            Method setPointerIconType = SdkUtils.findMethod(InputManager.class, "setPointerIconType", parameterTypes);
            if (setPointerIconType != null) {
                SdkUtils.invokeMethod(inputManager, setPointerIconType, pointerIcon);
            }
        }
    }
}
