/*
 * LiveData for one-shot events. setValue raises a pending flag, and every observer is wrapped in a
 * SingleEventObserver that clears the flag before forwarding. A value therefore reaches at most
 * one observer and is not replayed to later subscribers.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

/**
 * MutableLiveData that delivers each value set via setValue() only once.
 */
public final class SingleEventLiveData<T> extends MutableLiveData<T> {

   private final AtomicBoolean pending;

   @Override
   public void observe(LifecycleOwner owner, Observer<? super T> observer) {
      Intrinsics.checkParameterIsNotNull(owner, "owner");
      Intrinsics.checkParameterIsNotNull(observer, "observer");
      // This is only a warning: the second observer is still registered, but whichever wrapper
      // runs first consumes the value.
      if(this.hasActiveObservers()) {
         timber.log.Timber.w("Multiple observers registered but only one will be notified of changes.");
      }

      super.observe(owner, new SingleEventObserver<>(this, observer));
   }

   @Override
   public void setValue(T t) {
      // postValue also ends in setValue, so posted events raise the flag too.
      this.pending.set(true);
      super.setValue(t);
   }

   public SingleEventLiveData() {
      pending = new AtomicBoolean(false);
   }

   /**
    * Static accessor that lets SingleEventObserver reach the private flag.
    */
   public static final AtomicBoolean getPending(SingleEventLiveData liveData) {
      return liveData.pending;
   }
}
