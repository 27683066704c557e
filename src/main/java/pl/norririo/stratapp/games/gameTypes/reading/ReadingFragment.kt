/*
 * Shows a reading text as HTML and times it with a Clock. It tells the ReadingListener either that
 * the player pressed the done button, with the seconds left, or that time ran out. The reading
 * travels in the fragment arguments: create stores it, and onViewStateRestored reads it back and
 * calls start. pause only acts between start and the done tap, while resume always resumes the
 * clock. The clock is released when the view is destroyed.
 */
package pl.norririo.stratapp.games.gameTypes.reading

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.LayoutFragment
import pl.norririo.stratapp.base.ParentActivityDelegate
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.base.setHtml
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.level.viewModel.response.getReading
import pl.norririo.stratapp.games.level.viewModel.response.putReading
import pl.norririo.stratapp.games.playable.PlayableReading
import pl.norririo.stratapp.sound.SoundPoolManager
import pl.norririo.stratapp.time.clock.Clock
import pl.norririo.stratapp.time.clock.ClockView

class ReadingFragment : LayoutFragment(), PlayableReading {

    override val layoutId = R.layout.fragment_reading

    private val readingListener: ReadingListener by ParentActivityDelegate()
    /**
     * One clock per fragment instance, reused by every start call, including those from tryAgain.
     */
    private val clock: Clock = Clock(SoundPoolManager())

    private var readingDone = false
    private var readingStarted = false
    override var isPaused = false

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // onViewStateRestored also runs on first creation with a null bundle, so start runs each
        // time the view is built, always with the reading taken from the arguments.
        start(reading = getReading())
    }

    @Suppress("DEPRECATION")
    private fun getReading(): GameLevelViewResponse.Reading =
        arguments?.getReading() ?: throw noReadingException

    private val noReadingException = IllegalStateException("Reading has to be in ReadinFragment bundle")

    fun start(reading: GameLevelViewResponse.Reading) {
        requireView().findViewById<TextView>(R.id.textView).setHtml(reading.text)

        // When shouldStart is false the clock is only set up with the time, not started, and the
        // done button gets no handler.
        if (reading.shouldStart) {
            // Resetting both flags lets pause work again after tryAgain restarts a finished
            // reading.
            readingStarted = true
            readingDone = false
            clock.start(reading.time, requireView().findViewById<ClockView>(R.id.clockView)) {
                readingListener.onReadingTimePassed()
            }

            requireView().findViewById<Button>(R.id.reading_done_button).onClick {
                // Making the button unclickable first keeps a second tap from reporting the finish
                // twice.
                requireView().findViewById<Button>(R.id.reading_done_button).isClickable = false
                readingDone = true
                // The clock is paused before timeLeft is read, so the reported seconds are those
                // at the moment of the tap.
                clock.pause()
                val timeLeft = clock.state.timeLeft
                readingListener.onReadingFinished(timeLeft)
            }
        } else {
            clock.initialize(reading.time, requireView().findViewById<ClockView>(R.id.clockView))
        }
    }

    override fun pause() {
        // Pausing is ignored before the clock was started and after the player finished, since the
        // clock is not running then.
        if (!readingStarted) return
        if (readingDone) return

        clock.pause()
        isPaused = true
    }

    override fun resume() {
        clock.resume()
        isPaused = false
    }

    override fun tryAgain() {
        // Only the copy has shouldStart forced true; the arguments keep the original flag, so a
        // later view restore starts from that flag again.
        start(reading = getReading().copy(shouldStart = true))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clock.release()
    }

    companion object {
        @Suppress("DEPRECATION")
        fun create(reading: GameLevelViewResponse.Reading): ReadingFragment {
            return ReadingFragment().apply {
                arguments = Bundle().putReading(reading)
            }
        }
    }
}
