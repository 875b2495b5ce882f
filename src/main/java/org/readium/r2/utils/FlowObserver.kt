/*
 * Ties the collection of a flow to a lifecycle: the constructor registers the observer, start
 * launches one collecting coroutine in the owner's lifecycleScope and stop cancels it, so the
 * collector runs only while the owner is started.
 */
package org.readium.r2.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** Collects [flow] into [collector] while [owner] is started (FlowObserver_LifecycleAdapter calls it). */
class FlowObserver<T>(
    private val owner: LifecycleOwner,
    private val flow: Flow<T>,
    private val collector: (T) -> Unit
) : LifecycleObserver {

    private var job: Job? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // This guard prevents a second collector if start arrives while a job is still held.
        if (job == null) {
            job = owner.lifecycleScope.launch { flow.collect { collector(it) } }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        job?.cancel()
        job = null
    }
}
