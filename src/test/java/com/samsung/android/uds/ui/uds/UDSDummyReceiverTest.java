/*
 * Tests the boot receiver that sets component enabled states from the feature property ind.uds.
 * boot() sends BOOT_COMPLETED to this package and idles the main looper so the receiver runs.
 * state() reads a component's enabled setting. tearDown sets the property back to "1" after a test
 * clears it.
 */
package com.samsung.android.uds.ui.uds;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UDSDummyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    @After
    public void tearDown() {
        System.setProperty("ind.uds", "1");
    }

    private int state(Class<?> component) {
        // COMPONENT_ENABLED_STATE_DEFAULT means no explicit setting has been made for the
        // component.
        return pm.getComponentEnabledSetting(new ComponentName(app, component));
    }

    private void boot() {
        // setPackage limits delivery to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootEnablesComponentsWhenFeatureIsOnAndActivityWasDisabled() {
        // UDSActivity is disabled before boot. Afterwards both it and UDSTile read as explicitly
        // enabled.
        pm.setComponentEnabledSetting(new ComponentName(app, UDSActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        boot();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(UDSActivity.class));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(UDSTile.class));
    }

    @Test
    public void bootDisablesComponentsWithoutFeature() {
        System.clearProperty("ind.uds"); // SmApplication turns the feature on at start
        boot();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(UDSActivity.class));
        // Without the property, boot disables both UDSActivity and UDSService.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(UDSService.class));
    }

    @Test
    public void componentStatesAgreeingWithFeatureAreLeftAlone() {
        // The receiver is called directly with LAZY_BOOT_COMPLETE, and UDSTile keeps its DEFAULT
        // state with no explicit setting.
        new UDSDummyReceiver().onReceive(app, new Intent("com.samsung.intent.action.LAZY_BOOT_COMPLETE"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, state(UDSTile.class));
    }
}
