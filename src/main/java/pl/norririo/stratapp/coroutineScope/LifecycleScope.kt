/*
 * Coroutine scope on the main dispatcher tied to a LifecycleOwner. The constructor registers it as
 * an observer, and the destroy event cancels its job along with all its children.
 */
package pl.norririo.stratapp.coroutineScope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.stratapp.base.DispatcherProvider

class LifecycleScope(lifecycleOwner: LifecycleOwner) : CoroutineScope, LifecycleObserver {

    /**
     * A plain Job rather than a supervisor, so one failing child cancels the scope and its
     * siblings.
     */
    private val scopeJob = Job()
    override val coroutineContext = DispatcherProvider.main + scopeJob

    init {
        lifecycleOwner.lifecycle.addObserver(this@LifecycleScope)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyScope() {
        scopeJob.cancel()
    }
}
