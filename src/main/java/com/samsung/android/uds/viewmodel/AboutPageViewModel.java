/*
 * Runs the about page's update check and opens the store app for the packages that can be updated.
 * startUpdateCheck posts UiEvent values on mResult and stops early if the network is disabled or
 * not connected. Otherwise it either clears the shared sStubDatas and hands the check to
 * UpdateCheckRunnable, or it rebuilds mUpdatablePkgs and reports the stored result code.
 * writeToPreference derives that code from mUpdateFlags. linkToGalaxyAppStore builds its intent
 * from mUpdatablePkgs and sStubDatas, so the list must hold at least one package first.
 */
package com.samsung.android.uds.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.uds.base.SmApplication;
import com.samsung.android.util.SemLog;

import event.UiEvent;

import update.stub.UpdateInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import uds.util.AnalyticsTask;
import uds.util.StubUpdateChecker;

public class AboutPageViewModel extends AndroidViewModel {
    /**
     * Static map from package name to UpdateInfo, shared by every instance. linkToGalaxyAppStore
     * looks packages up in it, and startUpdateCheck clears it before a new check.
     */
    public static final HashMap sStubDatas = new HashMap();
    /**
     * Holds the application context weakly; every method calls get() and uses the result directly.
     */
    public final WeakReference mAppContext;
    public final MutableLiveData mResult;
    public final UpdateResultRecorder mStateHolder = new UpdateResultRecorder(this);
    public final String[] mTargetPackages;
    public final ArrayList mUpdatablePkgs = new ArrayList();
    /**
     * Update result bits; writeToPreference tests 8, then 4, then 2.
     */
    public int mUpdateFlags = 0;

    public AboutPageViewModel(Application application) {
        super(application);
        this.mAppContext = new WeakReference(application.getApplicationContext());
        this.mResult = new MutableLiveData();
        this.mTargetPackages = new String[]{"com.samsung.android.uds"};
    }

    /**
     * Tests the highest bit first, so flags 6 (4 and 2 set) give "1", flags 8 give "2" and flags 0
     * give "-1". The code is stored through AnalyticsTask, where startUpdateCheck reads it back,
     * and is also returned.
     */
    public static String writeToPreference(AboutPageViewModel aboutPageViewModel) {
        String result = "-1";
        int flags = aboutPageViewModel.mUpdateFlags;
        if ((flags & 8) != 0) {
            result = "2";
        } else if ((flags & 4) != 0) {
            result = "1";
        } else if ((flags & 2) != 0) {
            result = "0";
        }
        SemLog.d("UDS: AboutPageViewModel", "writeToPreference, result : " + result);
        AnalyticsTask.getInstance((Context) aboutPageViewModel.mAppContext.get()).setAppUpdateResultCode(result);
        return result;
    }

    public final void refreshUpdatablePkgList() {
        // The list is rebuilt from empty on each call. It ends up empty or holding this app's own
        // package, which is added only when StubUpdateChecker reports it is not up to date.
        this.mUpdatablePkgs.clear();
        Context context = (Context) this.mAppContext.get();
        if (!StubUpdateChecker.isUpToDate(context, context.getPackageName())) {
            this.mUpdatablePkgs.add(context.getPackageName());
        }
        SemLog.i("UDS: AboutPageViewModel", "refreshUpdatablePkgList, mUpdatablePkg list size : " + this.mUpdatablePkgs.size());
    }

    public final void linkToGalaxyAppStore() {
        Context context = (Context) this.mAppContext.get();
        String enableMultiProdInstall;
        try {
            // Without GET_META_DATA metaData would be null. Any
            // failure, such as the store not installed or the key absent, falls back to "false".
            enableMultiProdInstall = context.getPackageManager().getApplicationInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA).metaData
                    .get("com.sec.android.app.samsungapps.detail.MPI").toString();
        } catch (Exception e) {
            SemLog.w("UDS: AboutPageViewModel", e);
            enableMultiProdInstall = "false";
        }
        SemLog.d("UDS: AboutPageViewModel", "enableMultiProdInstall : " + enableMultiProdInstall + ", mUpdatablePkgs.size : " + this.mUpdatablePkgs.size());
        SemLog.d("UDS: AboutPageViewModel", "linkToGalaxyAppStore");
        Context appContext = (Context) this.mAppContext.get();
        Intent intent = new Intent();
        // With more than one package, the intent carries one ';'-joined entry per package under
        // "appList", in list order; a package with no stub data adds a null entry.
        if (this.mUpdatablePkgs.size() > 1) {
            SemLog.d("UDS: AboutPageViewModel", "multi Apk, sStubDatas.size : " + sStubDatas.size());
            intent.setData(Uri.parse("samsungapps://MultiProductDetail/com.samsung.android.uds.ui.uds"));
            ArrayList<String> appList = new ArrayList<>();
            for (int i = 0; i < this.mUpdatablePkgs.size(); i++) {
                UpdateInfo updateInfo = (UpdateInfo) sStubDatas.get(this.mUpdatablePkgs.get(i));
                String returnName;
                // For example appId "a", version code 3, version name "1.0", size 100, product id
                // "p" and signature "s" give "a;3;1.0;100;p;s".
                if (updateInfo != null) {
                    // Store entry: the stub data fields joined by ';'
                    returnName = updateInfo.getAppId() + ";" + updateInfo.getVersionCode() + ";" + updateInfo.getVersionName()
                            + ";" + updateInfo.getContentSize() + ";" + updateInfo.getProductId() + ";" + updateInfo.getSignature();
                } else {
                    returnName = null;
                }
                SemLog.i("UDS: AboutPageViewModel", "returnName : " + returnName);
                appList.add(returnName);
            }
            intent.putStringArrayListExtra("appList", appList);
        } else {
            // This branch reads index 0, so it needs a non-empty list; it opens the single product
            // page in stub mode with a "cover" type extra.
            String pkgName = (String) this.mUpdatablePkgs.get(0);
            SemLog.d("UDS: AboutPageViewModel", "oneApk : " + pkgName);
            intent.setData(Uri.parse("samsungapps://ProductDetail/" + pkgName + "/?STUB=true"));
            intent.putExtra("type", "cover");
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("UDS: AboutPageViewModel", "linkToGalaxyAppStore : " + e);
        }
    }

    /**
     * Returns false only after posting a network event and stopping. True means either a check
     * started or a stored result was posted. setValue must be called on the main thread.
     */
    public final boolean startUpdateCheck() {
        if (SmApplication.isSystemPropertyEnabled("is.disabled.network")) {
            this.mResult.setValue(new UiEvent("network_disabled", null));
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ((Context) this.mAppContext.get()).getSystemService("connectivity");
        // A missing ConnectivityManager is reported with the same event as having no connection.
        if (cm == null) {
            SemLog.d("UDS: AboutPageViewModel", "network isn't connected");
            this.mResult.setValue(new UiEvent("network_unconnected", null));
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            SemLog.d("UDS: AboutPageViewModel", "network isn't connected");
            this.mResult.setValue(new UiEvent("network_unconnected", null));
            return false;
        }
        SemLog.d("UDS: AboutPageViewModel", "network connected : " + activeNetwork.getTypeName());
        boolean shouldCheckUpdate = StubUpdateChecker.shouldCheckUpdate((Context) this.mAppContext.get());
        AnalyticsTask analyticsTask = AnalyticsTask.getInstance((Context) this.mAppContext.get());
        if (shouldCheckUpdate) {
            // sStubDatas is cleared and "update_check_started" is posted before the work is handed
            // to AsyncTask's executor.
            sStubDatas.clear();
            this.mResult.setValue(new UiEvent("update_check_started", null));
            Log.i("UDS: AboutPageViewModel", "updateCheck started.");
            AsyncTask.execute(new UpdateCheckRunnable(this));
        } else {
            // When no new check is due, the list is rebuilt locally and the completion event
            // carries the code that AnalyticsTask currently holds.
            refreshUpdatablePkgList();
            this.mResult.setValue(new UiEvent("update_check_completed", analyticsTask.getAppUpdateResultCode()));
        }
        return true;
    }
}
