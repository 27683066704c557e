/*
 * Base ViewModel that is itself a coroutine scope on the main dispatcher. Clearing it, including
 * through forceClear, cancels its job and every coroutine launched in it.
 */
package pl.norririo.stratapp.coroutineScope

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.stratapp.base.DispatcherProvider

abstract class CoroutineViewModel : ViewModel(), CoroutineScope {

    private val job = Job()

    override val coroutineContext = job + DispatcherProvider.main

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun forceClear() {
        onCleared()
    }
}
