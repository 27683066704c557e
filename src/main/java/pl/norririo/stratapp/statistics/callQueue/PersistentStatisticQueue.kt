/*
 * Keeps statistic API calls in an in-memory queue mirrored to storage, and sends them one at a
 * time from the head. Calls left in storage are loaded at construction. A new call is stored, then
 * queued, and starts sending only if the queue was empty. Each response is handled on the main
 * dispatcher: success drops the head and sends the next, a server error drops everything, and a
 * failure keeps the head for a later connectivity event. isFinished follows whether the queue is
 * empty and is pushed to the single listener.
 */
package pl.norririo.stratapp.statistics.callQueue

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.schedulers.Schedulers
import java.util.Queue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.statistics.StatisticApiResponse
import pl.norririo.stratapp.statistics.callQueue.queueStorage.QueueStorage

class PersistentStatisticQueue(
    private val queue: Queue<StatisticApiCall>,
    private val storage: QueueStorage,
    observeInternetConnection: Boolean = true
) : StatisticQueue {

    override var isFinished: Boolean = false
        set(value) {
            field = value
            onFinishListener?.invoke(value)
        }

    private var onFinishListener: ((Boolean) -> Unit)? = null
    private var logger: StatisticLogger = StatisticLogger(true)
    internal var currentCall: StatisticApiCall? = null

    init {
        val calls = storage.getCalls()
        // No listener exists yet, so this value reaches a listener only through
        // setOnFinishListener's replay.
        isFinished = calls.isEmpty()
        logger.logAddingFromStorage(calls)
        queue.addAll(calls)
        if (observeInternetConnection) {
            ReactiveNetwork.observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .subscribe { isConnectedToInternet ->
                    if (isConnectedToInternet)
                        // Restarts a head that failed earlier; if the head is already being sent,
                        // the currentCall check stops a duplicate request.
                        launchNextCall()
                }
        }
    }

    override fun setOnFinishListener(onFinishListener: (Boolean) -> Unit) {
        this.onFinishListener = onFinishListener
        // Replays the current state at once, so a late listener still learns that the queue is
        // already finished.
        onFinishListener(isFinished)
    }

    override fun removeOnFinishListener() {
        this.onFinishListener = null
    }

    @Synchronized
    override fun enqueueCall(call: StatisticApiCall) {
        // Stored before queuing, so a call that is never sent is reloaded by the constructor next
        // time.
        storage.storeApiCall(call)
        // A non-empty queue already has a response chain that reaches the new call, so only an
        // empty queue needs a launch.
        if (queue.isEmpty()) {
            queue.add(call)
            launchNextCall()
        } else {
            queue.add(call)
        }
    }

    @Synchronized
    private fun launchNextCall() {
        val call = queue.peek()
        if (call != null) {
            isFinished = false
            // For example, with A in flight, a connectivity event peeks A again and returns here
            // instead of sending it twice.
            if (call == currentCall) return
            currentCall = call
            logger.log(call)
            GlobalScope.launch(DispatcherProvider.IO) {
                val response = call.executeCall()
                withContext(DispatcherProvider.main) {
                    // For example, with A and B queued, success on A removes it and launches B,
                    // while a failure on B leaves it at the head with currentCall cleared.
                    onResponse(response, call)
                }
            }
        } else {
            isFinished = true
            logger.logFinished()
        }
    }

    @Synchronized
    private fun onResponse(response: StatisticApiResponse, call: StatisticApiCall) {
        // Cleared together with the head's removal, so a failed head can be launched again and a
        // sent one is not.
        currentCall = null
        logger.log(response)
        when {
            response == StatisticApiResponse.Success -> {
                // Removes by equality, which targets the head that peek returned.
                queue.remove(call)
                storage.removeApiCall(call)
                launchNextCall()
            }
            // A server error drops every pending call, queued and stored; the empty queue then
            // reports finished.
            response is StatisticApiResponse.ServerError -> {
                queue.clear()
                storage.removeAllCalls()
                launchNextCall()
            }
            response is StatisticApiResponse.Failure -> {
                // the call stays queued and is retried on the next connectivity change
            }
        }
    }
}
