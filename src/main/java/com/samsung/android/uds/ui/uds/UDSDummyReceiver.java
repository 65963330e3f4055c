/*
 * Handles boot-completed and lazy-boot broadcasts. It compares whether the "ind.uds" system
 * property is enabled with whether UDSActivity's component is enabled, and calls
 * UdsUtils.updateComponentStates only when the two disagree. Other actions are only logged.
 */
package com.samsung.android.uds.ui.uds;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.samsung.android.uds.base.SmApplication;

import uds.util.UdsUtils;

public class UDSDummyReceiver extends BroadcastReceiver {
    private final String TAG = "UDS: UDSDummyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive " + action);

        Log.i(TAG, "onReceive " + action);

        if (action.equals("com.samsung.intent.action.LAZY_BOOT_COMPLETE") ||
            action.equals(Intent.ACTION_BOOT_COMPLETED)) {

            Log.i(TAG, "Action: Boot");
            boolean cscTagPresent = SmApplication.isSystemPropertyEnabled("ind.uds");
            boolean isComponentEnabled;

            int compState = context.getPackageManager().getComponentEnabledSetting(
                    new ComponentName(context.getPackageName(), UDSActivity.class.getCanonicalName()));

            // Only an explicit DISABLED state counts as off; the default and enabled states both
            // count as enabled.
            if (compState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                isComponentEnabled = false;
            else
                isComponentEnabled = true;

            Log.d(TAG, "isCSCTagPresent: "+cscTagPresent+"  isComponentEnabled: "+isComponentEnabled);


            // Same as cscTagPresent != isComponentEnabled: a set property with a disabled
            // component triggers an update, while matching states leave the components as they
            // are.
            if ((!cscTagPresent && isComponentEnabled) ||
                (cscTagPresent && !isComponentEnabled)) {
                UdsUtils.updateComponentStates(context);
            }
        }
    }
}
