package org.readium.r2.utils

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** One-shot UI events: each event sent is received once, by a started receiver. */
class EventChannel<T>(private val sendScope: CoroutineScope) {

    private val channel = Channel<T>(Channel.BUFFERED)

    fun send(event: T) {
        sendScope.launch { channel.send(event) }
    }

    fun receive(lifecycleOwner: LifecycleOwner, callback: (T) -> Unit) {
        FlowObserver(lifecycleOwner, channel.receiveAsFlow(), callback)
    }
}
