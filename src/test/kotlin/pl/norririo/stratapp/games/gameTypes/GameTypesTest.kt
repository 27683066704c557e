package pl.norririo.stratapp.games.gameTypes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.explanation.ExplanationDialog
import pl.norririo.stratapp.games.gameTypes.scanning.view.list.ScanningRecyclerView
import pl.norririo.stratapp.games.level.view.GameLevelActivity
import pl.norririo.stratapp.games.playable.PlayableGame
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.sound.SoundPoolManager
import pl.norririo.stratapp.sound.StratAppSoundManager
import pl.norririo.stratapp.view.QuizQuestionView
import stubs.host.AppHost
import java.time.Duration
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin

/**
 * Plays each game inside the first level the museum offers, as a player would: right and wrong
 * answers, the header's score and lives, the sounds, the explanation and the finish button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class GameTypesTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    private val game get() = (host.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.game_fragment_container) as PlayableGame

    private fun score() = host.view<TextView>("points_value").text.toString().toInt()

    private fun lifeSlots() = host.view<ViewGroup>("lives_root").let { root ->
        (0 until root.childCount).map { root.getChildAt(it) as ImageView }.filter { it.visibility == View.VISIBLE }
    }

    private fun lives() = lifeSlots().count { it.imageTintList?.defaultColor == host.app.getColor(R.color.life_color) }

    /** Whether the shown game's feedback played this sound. */
    private fun played(sound: Int): Boolean {
        val renderer = game.javaClass.getDeclaredMethod("getGameViewsRenderer").apply { isAccessible = true }.invoke(game)
        val manager = GameViewsRenderer::class.java.getDeclaredMethod("getStratAppSoundManager")
            .apply { isAccessible = true }.invoke(renderer) as StratAppSoundManager
        return shadowOf((manager.soundManager as SoundPoolManager).soundPool).wasResourcePlayed(sound)
    }

    private fun dialogUp() = runCatching { host.view<View>("dialog_background").isClickable }.getOrDefault(false)

    private fun confirm() {
        assertTrue(host.waitUntil { dialogUp() })
        host.click("dialog_positive")
    }

    private fun finish(): String? {
        val before = game.type
        host.click("game_finished_button")
        assertTrue(host.waitUntil { host.activity !is GameLevelActivity || game.type != before })
        host.settle()
        return host.server.calls.last { it.path == "game/finish" }.body["score"]?.toString()
    }

    private fun logIn() {
        host.openFromHome("intro_play_time_button")
        host.logIn()
        assertTrue(host.waitUntil { runCatching { host.view<View>("level_button") }.isSuccess })
    }

    /** Opens the museum's first level, reads it, and plays rightly up to [type]. */
    private fun reach(type: GameType) {
        host.click("level_button")
        confirm()
        host.click("reading_done_button")
        confirm()
        confirm()
        while (game.type != type) {
            answer(true)
            finish()
            if (dialogUp()) confirm()
        }
    }

    /**
     * Drags the list's row [from] to [to]'s place, as a finger would: a few moves past that row's
     * edge, as the list skips a move that comes while a layout is pending (the clock's tick asks
     * for one).
     */
    private fun drag(list: ScanningRecyclerView, from: Int, to: Int) {
        val top = { row: Int -> list.findViewHolderForAdapterPosition(row)!!.itemView.top.toFloat() }
        val start = top(from) + 20
        val end = start + top(to) - top(from) + 12 * sign(to - from.toFloat())
        var y = start
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            do {
                if (action == MotionEvent.ACTION_MOVE) y = if (abs(end - y) < 4) end else y + 4 * sign(end - y)
                host.touch(list, action, list.width / 2f, y)
                // The finger waits while a swap's new order reaches the rows (worked out off the main thread).
                host.settle(50)
                host.waitUntil { list.scanningAdapter.currentList == list.items }
            } while (action == MotionEvent.ACTION_MOVE && y != end)
        }
        host.settle()
        // A device draws the list again once the dropped row has settled, and that draw is where
        // the touch helper lets go of the drop; until then a touch at the list's top picks up the
        // dropped row once more.
        list.draw(Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)))
    }

    private fun answer(right: Boolean) = when (game.type) {
        GameType.Quiz -> listOf("quiz_a", "quiz_b", "quiz_c").map { host.view<QuizQuestionView>(it) }
            .first { it.word.isCorrect == right }.findViewById<View>(R.id.quiz_button_background).performClick()
        GameType.Sentence -> host.view<TextView>("sentence_left_text").let {
            // The stand-in's sentences are filled by "point out" and "better".
            host.click(if ((it.text in listOf("point out", "better")) == right) "sentence_left_text" else "sentence_right_text")
        }
        GameType.Scanning -> {
            val lefts = host.view<ScanningRecyclerView>("scanning_left_list")
            val rights = host.view<ScanningRecyclerView>("scanning_right_list")
            drag(rights, 0, 2)
            for (row in lefts.items.indices) {
                val partner = rights.items.indexOfFirst { it.correctIndex == lefts.items[row].correctIndex }
                if (partner != row) drag(rights, partner, row)
            }
            if (!right) drag(rights, 0, 1)
            host.click("scanning_done_button")
        }
        GameType.Comprehension -> host.click(if (right) "palette_button_1" else "palette_button_2")
        else -> throw AssertionError("no answer for ${game.type}")
    }.also { host.settle() }

    /**
     * A right answer adds a point and a wrong one costs a life, each with its sound; the finish
     * button hands the play's points to the level.
     */
    private fun rightThenWrong(type: GameType, explanation: String? = null, shown: () -> Unit = {}) {
        logIn()
        reach(type)
        shown()
        val (score, lives) = score() to lives()
        answer(true)
        assertTrue(score() > score)
        assertEquals(lives, lives())
        assertTrue(played(R.raw.correct))
        explanation?.let {
            host.click("explanation_button")
            val dialog = (host.activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ExplanationDialog>().single()
            assertEquals(it, dialog.requireView().findViewById<TextView>(R.id.dialog_explanation_text).text)
            dialog.dismiss()
        }
        assertEquals("1.0", finish())
        host.click("level_close_button")
        assertTrue(host.waitUntil { host.activity is MuseumActivity })
        reach(type)
        // The earlier games' time bonuses may differ from the first round's.
        val before = score()
        answer(false)
        assertEquals(before, score())
        assertEquals(lives - 1, lives())
        assertTrue(played(R.raw.explosion))
        assertEquals("0.0", finish())
    }

    @Test
    fun quiz() = rightThenWrong(GameType.Quiz, "The right answer is \"Compare opinions on a question\".")

    @Test
    fun quizTimeOutShowsTheRightAnswerAndTheWayOn() {
        logIn()
        reach(GameType.Quiz)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        host.settle()
        assertTrue(listOf("quiz_a", "quiz_b", "quiz_c").map { host.view<QuizQuestionView>(it) }.single { it.visibility == View.VISIBLE }.word.isCorrect)
        assertTrue(host.view<View>("game_finished_button").isClickable)
        finish()
        assertEquals(GameType.Sentence, game.type)
    }

    @Test
    fun quizAnswerCountsOnceWhenItsViewIsRecreated() {
        logIn()
        reach(GameType.Quiz)
        answer(true)
        val (score, lives) = score() to lives()
        val fragments = (host.activity as FragmentActivity).supportFragmentManager
        fragments.beginTransaction().detach(game as Fragment).commitNow()
        fragments.beginTransaction().attach(game as Fragment).commitNow()
        host.settle()
        assertEquals(score to lives, score() to lives())
    }

    @Test
    fun sentence() = rightThenWrong(GameType.Sentence)

    @Test
    fun scanning() = rightThenWrong(GameType.Scanning)

    @Test
    fun comprehension() = rightThenWrong(GameType.Comprehension, "The first and the third sentences agree with the text.") {
        // Each of the text's four sentences is coloured from palette_colors.
        val html = shadowOf(host.view<WebView>("comprehension_web_view")).lastLoadDataWithBaseURL.data
        val colors = host.app.resources.getStringArray(R.array.palette_colors)
        assertTrue(html, (0..3).all { "background-color: ${colors[it]}" in html } && "background-color: ${colors[4]}" !in html)
    }

    /**
     * Steers the angel to each cloud in turn, [tilt] asking for a sideways speed, until the clouds
     * run out; returns the correct and the wrong words hit.
     */
    private fun steer(tilt: (Float) -> Unit): Pair<Int, Int> {
        val root = host.view<ViewGroup>("angel_fragment_root")
        val angel = host.view<View>("angel")
        val clouds = (0 until root.childCount).map { root.getChildAt(it) }.filter { it.id == R.id.cloud_root }
        val text = { cloud: View -> cloud.findViewById<TextView>(R.id.cloud_text).text.toString() }
        val hit = mutableSetOf<View>()
        var (correct, wrong) = 0 to 0
        for (step in 0 until 600) {
            if (dialogUp()) break
            clouds.filter { it.y + it.height > angel.y && text(it) !in listOf("CORRECT", "WRONG!") }.minByOrNull { it.y }
                ?.let { tilt((it.x + it.width / 2 - angel.x - angel.width / 2) / 6) }
            host.settle(50)
            clouds.forEach {
                if (text(it) !in listOf("CORRECT", "WRONG!")) hit.remove(it)
                else if (hit.add(it)) if (text(it) == "CORRECT") correct++ else wrong++
            }
        }
        return correct to wrong
    }

    /** Plays the angel game to its end: correct words add points, wrong ones cost lives. */
    private fun angel(tilt: (Float) -> Unit) {
        reach(GameType.Words)
        val score = score()
        val (correct, wrong) = steer(tilt)
        // Every cloud was reached: the stand-in's six words hold three nouns. The clouds start
        // coming as the instruction closes, so a word may be hit before score() is read.
        assertEquals(3 to 3, correct to wrong)
        assertTrue(score() > score)
        assertEquals(lifeSlots().size - wrong, lives())
        assertTrue(played(R.raw.correct) && played(R.raw.wrong))
        confirm()
        assertEquals("$correct.0", finish())
    }

    @Test
    fun angelSteeredByTilting() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR)
        val sensors = shadowOf(host.app.getSystemService(SensorManager::class.java)).apply { addSensor(sensor) }
        logIn()
        angel { speed ->
            assertFalse(host.view<View>("angel_joystick").isShown)
            // A roll to the right or left, as a rotation vector about the device's y axis.
            val roll = Math.toRadians(speed.coerceIn(-16f, 16f) / 2 * 4.5)
            val values = floatArrayOf(0f, sin(roll / 2).toFloat(), 0f, cos(roll / 2).toFloat())
            repeat(10) { sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build()) }
        }
    }

    @Test
    fun angelSteeredByJoystick() {
        logIn()
        angel { speed ->
            val pad = host.view<View>("angel_joystick")
            // The finger touches the pad anew each time, never quite on its middle line.
            val x = pad.width / 2f * (1 + speed.coerceIn(-13f, 13f) * 15 / 2 / 100)
            (listOf(MotionEvent.ACTION_DOWN) + List(9) { MotionEvent.ACTION_MOVE } + MotionEvent.ACTION_UP)
                .forEach { host.touch(pad, it, x, pad.height / 2f + 5) }
        }
    }
}
