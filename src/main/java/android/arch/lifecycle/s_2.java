package android.arch.lifecycle;

import android.os.Looper;

/**
 * A MutableLiveData: e sets the value from any thread, d observes it for a lifecycle owner.
 */
public final class s_2 extends MutableLiveData {

    public final void e(Object value) {
        // On the main thread the value is set at once; from a worker it is posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public final void d(LifecycleOwner owner, Observer observer) {
        observe(owner, observer);
    }
}
