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

    @Synchronized
    suspend fun loadResource(expectedSampleId: Int) = suspendCancellableCoroutine<Int> { continuation ->
        continuations[expectedSampleId] = continuation
    }

    override fun onLoadComplete(soundPool: SoundPool?, sampleId: Int, status: Int) {
        // If a load completes before loadResource registers its id, no entry is found and that
        // caller stays suspended.
        continuations[sampleId]?.also { continuation ->
            if (status == 0) {
                continuation.resume(sampleId)
            } else {
                continuation.resumeWithException(SoundPoolLoadException(status))
            }
        }
    }

    fun release() {
        // Cancelling keeps pending callers from staying suspended after the pool is released.
        continuations.values.forEach { it.cancel() }
        continuations.clear()
    }
}
