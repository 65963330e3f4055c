package com.samsung.android.uds.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.util.SemLog;

import uds.util.AnalyticsTask;

import update.stub.UpdateInfo;

/**
 * StubRequestTask's callback that records each UpdateInfo in the about page's view model.
 */
public final class UpdateResultRecorder {
    public final AboutPageViewModel viewModel;

    public UpdateResultRecorder(AboutPageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * resultCode "0" (no such app) sets flag 2, "1" (latest installed) flag 4, "2" (update
     * available) flag 8; a failed request sets none. The store's version of this app is kept where
     * StubUpdateChecker.isUpToDate reads it.
     */
    public final void onResult(UpdateInfo info) {
        String resultCode = info.resultCode;
        SemLog.i("UDS: AboutPageViewModel", "stub result : " + info.getRequestTag() + ", " + resultCode);
        if ("0".equals(resultCode)) {
            viewModel.mUpdateFlags |= 2;
        } else if ("1".equals(resultCode)) {
            viewModel.mUpdateFlags |= 4;
        } else if ("2".equals(resultCode)) {
            viewModel.mUpdateFlags |= 8;
        }
        String versionCode = info.getVersionCode();
        Context context = (Context) viewModel.mAppContext.get();
        if (versionCode != null && versionCode.matches("\\d+") && context.getPackageName().equals(info.getRequestTag())) {
            ((SharedPreferences) AnalyticsTask.getInstance(context).data).edit()
                    .putString("lastCheckedSMAppVersion", versionCode).apply();
        }
        AboutPageViewModel.sStubDatas.put(info.getRequestTag(), info);
    }
}
