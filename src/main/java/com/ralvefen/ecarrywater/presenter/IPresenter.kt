package com.ralvefen.ecarrywater.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Presenter bound to the activity lifecycle: onCreate and onDestroy come from
 * DefaultLifecycleObserver, and every event is also handed to onLifecycleChanged.
 */
interface IPresenter : DefaultLifecycleObserver, LifecycleEventObserver {

    fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event)

    /**
     * Forwards every event, so implementers only write onLifecycleChanged; overriding this method
     * stops that forwarding.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onLifecycleChanged(source, event)
    }
}
