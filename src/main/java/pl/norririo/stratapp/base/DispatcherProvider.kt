/*
 * Keeps the IO, main and default coroutine dispatchers in one object whose properties can be
 * reassigned.
 */
package pl.norririo.stratapp.base

import kotlin.coroutines.ContinuationInterceptor

import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    var IO = Dispatchers.IO as ContinuationInterceptor
    var main = Dispatchers.Main as ContinuationInterceptor
    var default = Dispatchers.Default as ContinuationInterceptor
}
