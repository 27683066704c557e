/*
 * Runs a countdown as a coroutine on the main dispatcher. It starts a tick sound, reports each
 * second's dial angle and remaining time to a ClockListener, and calls a finish callback at the
 * end. The state setter drives the sound: entering Paused pauses all sounds, and any other state
 * resumes them and wakes a held loop. After each one-second delay the loop suspends on
 * pauseContinuation, which is resumed at once unless the clock is paused. This lets pause() hold
 * the countdown until resume(). bindToLifecycle ties pause, resume and release to a
 * LifecycleOwner.
 */
package pl.norririo.stratapp.time.clock

import androidx.lifecycle.LifecycleOwner

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.coroutineScope.CoroutineDelayConfig
import pl.norririo.stratapp.sound.SoundManager
import pl.norririo.stratapp.time.Seconds

/**
 * Game clock that counts down and tells [ClockListener] on every tick when to show the short time.
 * @param poolManager - [SoundManager] to play the ticking sound while the clock runs.
 * @param shortTime - time below which the clock displays time in short format.
 *
 */
class Clock(
    val poolManager: SoundManager,
    val shortTime: Seconds = Seconds(10),
) : CoroutineScope {

    /**
     * Parent job of the coroutines launched from this scope; it is joined with the main dispatcher
     * to form the coroutine context.
     */
    private val scopeJob: CompletableJob by lazy { Job() }
    override val coroutineContext: CoroutineContext by lazy {
        DispatcherProvider.main + scopeJob
    }

    var state: ClockState = ClockState.Stopped
        private set(value) {
            field = value
            when (value) {
                is ClockState.Paused -> {
                    poolManager.pauseAll()
                }
                else -> {
                    // pauseContinuation is not cleared after it is resumed, so later state changes
                    // resume it again. Resuming an already resumed continuation throws
                    // IllegalStateException, which is ignored here.
                    try {
                        pauseContinuation?.resume(Unit)
                    } catch (ignore: IllegalStateException) {
                    }
                    poolManager.resumeAll()
                }
            }
        }

    // A continuation set while the clock is not paused is resumed right away.
    private var pauseContinuation: CancellableContinuation<Unit>? = null
        set(value) {
            field = value
            if (state !is ClockState.Paused && value != null) {
                value.resume(Unit)
            }
        }

    /**
     * The check is strictly less than. With the default of 10, a value of 10 uses the long format
     * and 9 uses the short one.
     */
    private fun shouldShowShortTime(time: Seconds) = time < shortTime

    private var clockJob: Job? = null
    /**
     * Stream id from poolManager.start, kept so the same tick stream can be stopped when the
     * countdown ends.
     */
    private var tickStreamId = 0

    /**
     * Registers an observer that pauses the clock on ON_PAUSE, resumes it on ON_RESUME and
     * releases it on ON_DESTROY.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner){
        lifecycleOwner.lifecycle.addObserver(ClockLifecycleObserver(this))
    }

    /**
     * Draws the starting dial only; no sound plays and no countdown starts. start makes the same
     * initializeClock call again.
     */
    fun initialize(seconds: Seconds, clockListener: ClockListener){
        val startAngle = calculateStartAngle(seconds.value)
        clockListener.initializeClock(
            angle = startAngle,
            wholeTime = seconds,
            showShortTime = shouldShowShortTime(seconds)
        )
    }

    fun start(seconds: Seconds, clockListener: ClockListener, finishCallback: () -> Unit) {
        // State is set before launching, so a pause() made before the coroutine runs finds Started
        // and takes effect.
        state = ClockState.Started(seconds, seconds < shortTime)

        clockJob =
            launch(context = DispatcherProvider.main) {
                tickStreamId =
                    poolManager.start(poolManager.loadResource(R.raw.ticktock))
                val startAngle = calculateStartAngle(seconds.value)
                clockListener.initializeClock(
                    angle = startAngle,
                    wholeTime = seconds,
                    showShortTime = shouldShowShortTime(seconds)
                )
                // The range is inclusive, giving seconds + 1 ticks. For 3 seconds the listener
                // sees 3, 2, 1, 0, and a one-second delay follows each tick, the last one
                // included.
                for (second in 0..seconds.value) {
                    val actualTime = Seconds(seconds.value - second)
                    val actualTimeShowShortTime = shouldShowShortTime(actualTime)
                    // A pause made before the first tick stays and pauses the tick sound.
                    state = if (state is ClockState.Paused) ClockState.Paused(actualTime)
                    else ClockState.Started(actualTime, actualTimeShowShortTime)
                    // The angle grows by 6 degrees per elapsed second from the start angle. For 10
                    // seconds it goes 300, 306, and so on up to 360.
                    clockListener.onSecondChange(
                        (second * 6).toInt() + startAngle,
                        actualTime,
                        actualTimeShowShortTime
                    )
                    // Once the job is cancelled, this stops the tick sound, calls finishCallback
                    // and ends in Finished without waiting another second.
                    if (!isActive) {
                        poolManager.stop(tickStreamId)
                        finishCallback()
                        state = ClockState.Finished
                        return@launch
                    }
                    CoroutineDelayConfig.delayBy(1000)
                    // Holds the loop here while paused. Otherwise the continuation is resumed as
                    // soon as it is stored.
                    checkIfPaused()
                }
                poolManager.stop(tickStreamId)
                finishCallback()
                state = ClockState.Finished
            }
    }

    /**
     * For non-negative counts, the final tick angle (start plus seconds * 6) is a multiple of 360.
     * For 10 seconds the start is 360 - 60 = 300; for 60 seconds it is 360 - 0 = 360.
     */
    private fun calculateStartAngle(startSeconds: Long): Int {
        return (360 - (startSeconds * 6) % 360)
            .toInt()
    }

    private suspend fun checkIfPaused() {
        // Storing the continuation goes through the pauseContinuation setter, which resumes it
        // unless the state is Paused. Later, resume() wakes it through the state setter.
        suspendCancellableCoroutine<Unit> {
            pauseContinuation = it
        }
    }

    fun pause() {
        // Only a running clock can pause. Its timeLeft is carried into Paused so resume() can
        // rebuild Started with the right short-time flag.
        if (state is ClockState.Started) {
            state = ClockState.Paused(
                (state as ClockState.Started).timeLeft
            )
            poolManager.pauseAll()
        }
    }

    fun resume() {
        // Only a paused clock resumes. Setting Started releases a loop held in checkIfPaused.
        if (state is ClockState.Paused) {
            state = ClockState.Started(
                (state as ClockState.Paused).timeLeft,
                shouldShowShortTime((state as ClockState.Paused).timeLeft)
            )
            poolManager.resumeAll()
        }
    }

    /**
     * Setting Finished first resumes any loop held on pause; cancelling clockJob then ends the
     * countdown. The lifecycle observer calls this on ON_DESTROY.
     */
    fun release() {
        poolManager.onCleared()
        state = ClockState.Finished
        pauseContinuation?.cancel()
        pauseContinuation = null
        clockJob?.cancel()
    }
}
