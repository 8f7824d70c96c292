/*
 * Wraps LiveData so repeated emissions are dropped, and reads SharedPreferences strings so that
 * the result is never null.
 */
package com.melvinia.beacon.internal.chat.extensions

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import timber.log.Timber

internal fun <T> LiveData<T>.getDistinct(): LiveData<T> {
  val liveData = MediatorLiveData<T>()
  liveData.addSource(this, object : Observer<T> {
    private var initialized = false
    private var lastObj: T? = null

    override fun onChanged(obj: T?) {
      // The first emission always passes, even a null one.
      if (!initialized) {
        initialized = true
      } else if ((obj != null || lastObj == null) && obj == lastObj) {
        Timber.d("emission ignored as it's either null or equal to last obj")
        return
      }
      lastObj = obj
      // postValue hands delivery to the main thread, so rapid posts may collapse to the latest
      // value.
      liveData.postValue(obj)
    }
  })
  return liveData
}

internal fun SharedPreferences.getStringOrEmpty(key: String): String {
  return getString(key, "") ?: ""
}

internal fun SharedPreferences.getStringOrEmpty(key: String, default: String): String {
  return getString(key, default) ?: ""
}
