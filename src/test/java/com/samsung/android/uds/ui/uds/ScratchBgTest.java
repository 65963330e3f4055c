package com.samsung.android.uds.ui.uds;
import android.content.pm.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class ScratchBgTest {
  @Test public void t() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    PackageInfo opera = new PackageInfo();
    opera.packageName = "com.opera.max.oem";
    opera.applicationInfo = new ApplicationInfo();
    opera.applicationInfo.packageName = opera.packageName;
    opera.applicationInfo.enabled = false;
    shadowOf(app.getPackageManager()).installPackage(opera);
    System.out.println("XX enabled1=" + app.getPackageManager().getApplicationInfo(opera.packageName, 0).enabled);
    app.getPackageManager().setApplicationEnabledSetting(opera.packageName, 2, 0);
    System.out.println("XX enabled2=" + app.getPackageManager().getApplicationInfo(opera.packageName, 0).enabled);
    android.content.ComponentName upload = new android.content.ComponentName(app, com.samsung.android.uds.ui.uds.uploadcompression.CompressedUploadActivity.class);
    app.getPackageManager().setComponentEnabledSetting(upload, 1, 0);
    android.content.Intent in = new android.content.Intent(android.content.Intent.ACTION_PACKAGE_CHANGED, android.net.Uri.parse("package:com.opera.max.oem")).setPackage(app.getPackageName());
    System.out.println("XX receivers=" + shadowOf(app).getReceiversForIntent(in) + " " + shadowOf(app).hasReceiverForIntent(in));
    System.setProperty("ind.uds", "1");
    app.sendBroadcast(in);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    org.robolectric.shadows.ShadowLog.getLogs().stream().filter(l -> l.tag.contains("UDS")).forEach(l -> System.out.println("XX log " + l.tag + " " + l.msg + " " + l.throwable));
    System.out.println("XX comp=" + app.getPackageManager().getComponentEnabledSetting(upload));
  }
}
