/*
 * Observer wrapper that forwards a change only if it atomically flips the source's pending flag
 * from true to false, so each set value reaches just one delegate.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.Observer;

final class SingleEventObserver<T> implements Observer<T> {
    final SingleEventLiveData eventSource;
    final Observer delegate;

    @Override
    public final void onChanged(T t) {
        if(SingleEventLiveData.getPending(this.eventSource).compareAndSet(true, false)) {
            delegate.onChanged(t);
        }
    }

    SingleEventObserver(SingleEventLiveData eventSource, Observer delegate) {
        this.eventSource = eventSource;
        this.delegate = delegate;
    }
}
