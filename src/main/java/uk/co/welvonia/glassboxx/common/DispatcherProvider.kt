/*
 * Exposes the main, io and default coroutine dispatchers behind an injectable interface.
 */
package uk.co.welvonia.glassboxx.common

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
