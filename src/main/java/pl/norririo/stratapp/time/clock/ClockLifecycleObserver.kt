/*
 * Forwards host lifecycle events to a Clock: ON_PAUSE pauses it, ON_RESUME resumes it, and
 * ON_DESTROY releases its sounds and cancels its countdown.
 */
package pl.norririo.stratapp.time.clock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ClockLifecycleObserver(private val clock: Clock) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        clock.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        clock.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clock.release()
    }
}
