/*
 * Drives a whole game level under Robolectric. Each test logs in from the home screen, fetches the
 * stages through the injected GameLevelNetworking, takes level 4 (optionally altered), and
 * launches GameLevelActivity with it bundled. Small view helpers read the dialog text, the points
 * and the lit lives by resource name, and the request paths recorded by host.server check what the
 * level reported. The steps run in the order open, then readAndStartQuiz, then the game buttons,
 * because each step waits for the dialog the previous one led to.
 */
package pl.norririo.stratapp.games.level

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.games.game.GamesAdapter
import pl.norririo.stratapp.games.gameBundle.putGameLevel
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.level.network.GameLevelNetworking
import pl.norririo.stratapp.games.level.view.GameLevelActivity
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.network.response.GameStagesResponse
import pl.norririo.stratapp.sound.SoundSettings
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager
import stubs.host.AppHost

@RunWith(RobolectricTestRunner::class)
class GameLevelTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own AppHost, which
     * tearDown closes afterwards.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** Logs in, then opens level 4 (its reading bonus gives 10 points up to 30 s) as the museum does. */
    private fun open(first: String = "Level 1 | Reading", change: (GameLevel) -> GameLevel = { it }) {
        host.openFromHome("intro_play_time_button")
        host.logIn()
        assertTrue(host.waitUntil { host.activity is MuseumActivity && userManager.userAuthorization != null })
        // The cast throws if the fetch returns anything but Success, so a failed stage fetch stops
        // the test here rather than later.
        val stages = runBlocking { GlobalContext.get().get<GameLevelNetworking>().getGameStages() } as GameStagesResponse.Success
        // change runs on level 4 before it is bundled, so a test can shorten timeLimit or cut
        // lives without altering the fetched data; first throws if no level has id 4.
        val level = change(stages.stages.flatMap { it.levels }.first { it.id == 4 })
        host.activity.startActivity(Intent(host.activity, GameLevelActivity::class.java).putExtras(Bundle().putGameLevel(level)))
        // By default the level must open on its reading dialog; failedLoadShowsTheErrorDialog
        // passes the error text instead.
        assertTrue(host.waitUntil { dialog() == first })
    }

    /**
     * The id is resolved by name at runtime; an absent view gives null, and null == true is false,
     * so shown is false rather than throwing.
     */
    private fun shown(id: String) = host.activity.findViewById<View>(host.app.resources.getIdentifier(id, "id", host.app.packageName))?.isShown == true
    /**
     * Gives null whenever the dialog background is not on screen, which lets a test assert that no
     * dialog is showing.
     */
    private fun dialog() = if (shown("dialog_background")) host.view<TextView>("dialog_info").text.toString() else null
    private fun points() = host.view<TextView>("points_value").text.toString().toInt()
    /**
     * A heart counts only if it is visible and tinted life_color, so a heart that is hidden or
     * tinted otherwise is not counted as a life.
     */
    private fun lives() = host.view<ViewGroup>("lives_root").let { root ->
        (0 until root.childCount).map { root.getChildAt(it) as ImageView }
            .count { it.visibility == View.VISIBLE && it.imageTintList?.defaultColor == host.app.getColor(R.color.life_color) }
    }
    private val userManager get() = GlobalContext.get().get<UserManager>()
    /**
     * Paths come in the order host.server recorded them, so tests can compare the exact sequence
     * of reports.
     */
    private fun paths() = host.server.calls.map { it.path }

    /**
     * Reads for a moment, then taps done and goes on to the first game (the quiz, after its
     * instruction, read for [instructionRead] ms).
     */
    private fun readAndStartQuiz(instructionRead: Long = 0) {
        host.click("dialog_positive")
        host.settle(1000, realTime = true)
        host.click("reading_done_button")
        // Reading ends after about a second, well inside the bonus window, so the bonus dialog
        // must announce the full 10 points.
        assertTrue(host.waitUntil { dialog()?.endsWith("10 points") == true })
        host.click("dialog_positive")
        assertTrue(host.waitUntil { dialog() == "Quiz" })
        // The delay passes in real time while the quiz instruction is still open;
        // gameTimeLeavesOutTheInstructionRead uses it to check that this time is not counted.
        host.settle(instructionRead, realTime = true)
        host.click("dialog_positive")
    }

    /**
     * Takes the first of the three answer views whose texts do (right = true) or do not (right =
     * false) contain the correct answer, clicks its background and settles.
     */
    private fun pickQuiz(right: Boolean) = listOf("quiz_a", "quiz_b", "quiz_c").map { host.view<ViewGroup>(it) }
        .first { ("Compare opinions on a question" in host.texts(it)) == right }
        .findViewById<View>(R.id.quiz_button_background).performClick().also { host.settle() }

    @Test
    fun levelPlayedThrough() {
        open()
        readAndStartQuiz()
        // When the quiz starts, the points are just the 10-point reading bonus, and level 4 gives
        // 6 lives.
        assertEquals(10 to 6, points() to lives())
        pickQuiz(right = true)
        assertTrue(points() > 10)
        // Each next game as a player answers it.
        for (answer in listOf("sentence_left_text", "scanning_done_button", "palette_button_1")) {
            host.click("game_finished_button")
            assertTrue(host.waitUntil { shown(answer) })
            host.click(answer)
            assertTrue(host.waitUntil { shown("game_finished_button") })
        }
        // The angel game, after its instruction: the player lets its clouds fly by until they run out.
        host.click("game_finished_button")
        // The fifth game opens with its own instruction dialog.
        assertTrue(host.waitUntil { dialog() == "Catch the nouns" })
        host.click("dialog_positive")
        // The angel game runs until its clouds run out, so this wait allows up to 60 s instead of
        // the default.
        assertTrue(host.waitUntil(60000) { dialog() == "WELL DONE" })
        host.click("dialog_positive")
        host.click("game_finished_button")
        assertTrue(host.waitUntil { host.activity is MuseumActivity })
        val play = userManager.gameLevelInfoLiveData.value!!.single { it.id == 4 } as GameLevelInfo.Played
        // The stored score is checked at 10, the reading bonus, even though points() grew past 10
        // during the games.
        assertEquals(10, play.score)
        assertTrue(host.waitUntil { "level/finish" in paths() })
        // One start, one reading finish, five game finishes (the quiz, the three looped games, the
        // angel game), then the level finish.
        assertEquals(listOf("level/start", "level/finish-reading") + List(5) { "game/finish" } + "level/finish", paths())
    }

    @Test
    fun gameTimeLeavesOutTheInstructionRead() {
        open()
        readAndStartQuiz(instructionRead = 10000)
        pickQuiz(right = true)
        host.click("game_finished_button")
        assertTrue(host.waitUntil { "game/finish" in paths() })
        val time = host.server.calls.single { it.path == "game/finish" }.body["time"] as Double
        // The instruction stayed open for 10 s, so a game time under 10 shows that the reported
        // time began only after it was dismissed.
        assertTrue("game time $time", time < 10)
    }

    @Test
    fun levelKeysAroundItsGamesAreSkipped() {
        // Both an empty games array and a missing games key give an empty list; the other keys do
        // not make it fail.
        assertEquals(emptyList<BaseGame>(), GamesAdapter().fromGameLevelJson("""{"id":4,"games":[],"sequence":1}"""))
        assertEquals(emptyList<BaseGame>(), GamesAdapter().fromGameLevelJson("""{"id":4}"""))
    }

    @Test
    fun readingTimeUpAndTryAgain() {
        // A 3-second limit makes the reading run out quickly, and the clock is expected in its
        // short-time colour right after the start.
        open { it.copy(timeLimit = Seconds(3)) }
        host.click("dialog_positive")
        assertEquals(host.app.getColor(R.color.clock_short_text), host.view<TextView>("clock_counter_text").currentTextColor)
        assertTrue(host.waitUntil { dialog() == "Time is over!" })
        host.click("dialog_positive")
        // Dismissing the time-out reports level/failed, and the reading restarts with no dialog
        // showing.
        assertTrue(host.waitUntil { "level/failed" in paths() })
        assertEquals(null, dialog())
        // Tried again, the reading runs for its time once more.
        assertTrue(host.waitUntil { dialog() == "Time is over!" })
    }

    @Test
    fun failedLoadShowsTheErrorDialog() {
        // Only the next level/view request fails, so open waits for the loading error instead of
        // the reading dialog.
        host.server.failNext("level/view")
        open("Error while loading games")
        host.click("dialog_negative")
        assertTrue(host.waitUntil { host.activity is MuseumActivity })
    }

    @Test
    fun livesLostThenTryAgainFromTheLostPointOrRestart() {
        // With a single life, one wrong quiz answer leaves none.
        open { it.copy(lives = 1) }
        readAndStartQuiz()
        pickQuiz(right = false)
        assertEquals(0, lives())
        host.click("game_finished_button")
        assertTrue(host.waitUntil { dialog() == "GAME OVER" })
        // The negative button retries from the point where the life was lost: the 10 bonus points
        // stay, the life comes back and game/retry is reported.
        host.click("dialog_negative")
        assertEquals(10 to 1, points() to lives())
        assertTrue(host.waitUntil { "game/retry" in paths() })
        pickQuiz(right = false)
        host.click("game_finished_button")
        assertTrue(host.waitUntil { dialog() == "GAME OVER" })
        // The failed activity is kept so the identity check below can tell that the positive
        // button started a new one.
        val failed = host.activity
        host.click("dialog_positive")
        assertTrue(host.waitUntil { host.activity !== failed && dialog() == "Level 1 | Reading" })
        assertTrue(host.activity is GameLevelActivity)
    }

    @Test
    fun headerControls() {
        open()
        readAndStartQuiz()
        val sound = host.view<ImageView>("level_sound_button")
        host.click("level_sound_button")
        // SoundSettings is global state, and this test passes only if it starts unmuted; the two
        // clicks leave it unmuted again for later tests.
        assertTrue(SoundSettings.isMuted)
        assertEquals(R.drawable.ic_volume_off, shadowOf(sound.drawable).createdFromResId)
        host.click("level_sound_button")
        assertTrue(!SoundSettings.isMuted)
        assertEquals(R.drawable.ic_volume_on, shadowOf(sound.drawable).createdFromResId)
        // Paused, the game's clock stands until resume.
        val clock = { host.view<TextView>("clock_counter_text").text.toString() }
        host.click("level_pause_button")
        assertEquals("Level 1 | Task 1", dialog())
        val paused = clock()
        host.settle(2000, realTime = true)
        assertEquals(paused, clock())
        host.click("dialog_positive")
        assertTrue(host.waitUntil { clock() != paused })
        host.click("explanation_button")
        // The explanation dialog is looked up by its fragment tag.
        val explanation = (host.activity as AppCompatActivity).supportFragmentManager.findFragmentByTag("expl_dialog") as DialogFragment
        assertEquals("The right answer is \"Compare opinions on a question\".",
            explanation.requireView().findViewById<TextView>(R.id.dialog_explanation_text).text.toString())
        explanation.requireView().findViewById<View>(R.id.dialog_explanation_close_button).performClick()
        host.click("level_close_button")
        assertTrue(host.waitUntil { host.activity is MuseumActivity })
    }
}
