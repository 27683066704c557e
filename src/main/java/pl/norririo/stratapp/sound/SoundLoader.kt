package pl.norririo.stratapp.sound

import android.media.SoundPool
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Call [loadResource] with the sample id returned by [SoundPool.load].
 * It returns sample's id, and then you can call [SoundPool.play]
 * Call [release] when done.
 */
class SoundLoader : SoundPool.OnLoadCompleteListener {

    /**
     * Pending loads keyed by the sample id from SoundPool.load; onLoadComplete resumes the
     * matching entry.
     */
    private val continuations: HashMap<Int, CancellableContinuation<Int>> = HashMap()

    /**
     * Statuses of loads that completed before loadResource registered their id; the caller gets
     * its result when it registers.
     */
    private val completed: HashMap<Int, Int> = HashMap()

    @Synchronized
    suspend fun loadResource(expectedSampleId: Int) = suspendCancellableCoroutine<Int> { continuation ->
        completed.remove(expectedSampleId)?.also { status ->
            continuation.complete(expectedSampleId, status)
        } ?: continuations.put(expectedSampleId, continuation)
    }

    @Synchronized
    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        continuations[sampleId]?.also { continuation ->
            continuation.complete(sampleId, status)
        } ?: completed.put(sampleId, status)
    }

    private fun CancellableContinuation<Int>.complete(sampleId: Int, status: Int) {
        if (status == 0) {
            resume(sampleId)
        } else {
            resumeWithException(SoundPoolLoadException(status))
        }
    }

    fun release() {
        // Cancelling keeps pending callers from staying suspended after the pool is released.
        continuations.values.forEach { it.cancel() }
        continuations.clear()
        completed.clear()
    }
}
