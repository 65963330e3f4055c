package android.arch.lifecycle;

import android.content.Context;
import android.content.SharedPreferences;

import com.opera.max.global.sdk.modes.ModesClient;
import com.opera.max.global.sdk.modes.ModesListener;
import com.samsung.android.uds.viewmodel.AboutPageViewModel;

import event.UiEvent;

import uds.util.AnalyticsTask;
import uds.util.StubUpdateChecker;

import update.stub.StubRequestTask;

import java.util.ArrayList;

/**
 * Runnables of the app, one per id, on the object they were made with.
 */
public final class q_2 implements Runnable {
    public final int id;
    public final Object target;

    public q_2(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (id) {
            case 11:
                // ModesClient.disconnect(): unbindService reports no disconnect, so the listeners
                // are told here.
                for (ModesListener listener : new ArrayList<>(((ModesClient) target).listeners)) {
                    listener.onDisconnected();
                }
                break;
            case 12: {
                // AboutPageViewModel.startUpdateCheck(), on a worker thread: asks the store's stub
                // server about each target package, records the result and posts it.
                AboutPageViewModel viewModel = (AboutPageViewModel) target;
                Context context = (Context) viewModel.mAppContext.get();
                viewModel.mUpdateFlags = 0;
                for (String packageName : viewModel.mTargetPackages) {
                    StubRequestTask task = new StubRequestTask();
                    task.callback = viewModel.mStateHolder;
                    task.requestTag = packageName;
                    task.url = StubUpdateChecker.buildUpdateCheckUrl(context, packageName);
                    task.execute();
                }
                AnalyticsTask pref = AnalyticsTask.getInstance(context);
                ((SharedPreferences) pref.data).edit()
                        .putLong("lastAppVersionUpdateCheckTime", System.currentTimeMillis()).apply();
                AboutPageViewModel.writeToPreference(viewModel);
                viewModel.refreshUpdatablePkgList();
                viewModel.mResult.e(new UiEvent("update_check_completed", pref.getAppUpdateResultCode()));
                break;
            }
            default:
                break;
        }
    }
}
