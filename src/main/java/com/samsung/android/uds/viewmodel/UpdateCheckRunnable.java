/*
 * Runs one update check: it clears the update flags and starts one stub request per target
 * package, tagged with the package name, with the state holder as callback. It records the check
 * time in preferences and calls writeToPreference. It then refreshes the updatable package list
 * and posts an "update_check_completed" event with the stored result code.
 */
package com.samsung.android.uds.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import event.UiEvent;

import uds.util.AnalyticsTask;
import uds.util.StubUpdateChecker;

import update.stub.StubRequestTask;

/**
 * AboutPageViewModel.startUpdateCheck(), on a worker thread: asks the store's stub server about
 * each target package, records the result and posts it.
 */
public final class UpdateCheckRunnable implements Runnable {
    public final AboutPageViewModel viewModel;

    public UpdateCheckRunnable(AboutPageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        Context context = (Context) viewModel.mAppContext.get();
        // Cleared first so that bits set by an earlier check do not carry into this one.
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
        viewModel.mResult.postValue(new UiEvent("update_check_completed", pref.getAppUpdateResultCode()));
    }
}
