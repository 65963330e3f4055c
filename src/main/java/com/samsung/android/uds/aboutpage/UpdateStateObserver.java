package com.samsung.android.uds.aboutpage;

import android.arch.lifecycle.Observer;

import event.UiEvent;

/**
 * The observer that hands each UiEvent of the about page's view model to applyUpdateState.
 */
public final class UpdateStateObserver implements Observer {
    public final AboutActivity owner;

    public UpdateStateObserver(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        UiEvent event = (UiEvent) value;
        AboutActivity.applyUpdateState(owner, event.status, event.result);
    }
}
