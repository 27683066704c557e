/*
 * Plays the ticket booth. openBooth logs in, finds the Access-type item in the museum list,
 * scrolls to it, taps start_test and dismisses "Ready? Go!", and keeps the booth item for later
 * checks. The helper properties re-read the quiz views, the points text and the LottieGuy frame
 * range on every access, so they always show the current game. Results are checked in the app
 * state (UserManager's live data and ApplicationPreferences) and in the paths and scores recorded
 * by host.server.
 */
package pl.norririo.stratapp.games.ticketBooth

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.base.ApplicationPreferences
import pl.norririo.stratapp.base.compareIgnoringHours
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.view.LottieGuy
import pl.norririo.stratapp.view.QuizQuestionView
import stubs.host.AppHost
import java.util.Date

/**
 * The ticket booth, entered from the museum against the server stand-in, whose booth level holds
 * three quiz games, the first with an instruction.
 */
@RunWith(RobolectricTestRunner::class)
class TicketBoothTest {
    private val host = AppHost()
    private val answers get() = listOf("quiz_a", "quiz_b", "quiz_c").map { host.view<QuizQuestionView>(it) }
    private val points get() = host.view<TextView>("points_value").text.toString()
    /**
     * The tests expect frames 150 to 249 after a right answer and 250 to 349 after a wrong answer
     * or a time-out.
     */
    private val guyFrames get() = host.view<LottieGuy>("lottie_guy").let { it.minFrame.toInt() to it.maxFrame.toInt() }
    /**
     * Set only by openBooth; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var booth: MuseumItem

    @After
    fun tearDown() = host.close()

    /** Logs in on the museum's panel, goes to the booth in the list's centre, taps it, then starts the first game. */
    private fun openBooth() {
        host.openFromHome("intro_play_time_button")
        host.logIn()
        val list = host.view<RecyclerView>("museum_list")
        // The elvis keeps the wait false while no adapter is attached yet.
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        val items = (list.adapter as ListAdapter<*, *>).currentList.map { it as MuseumItem }
        booth = items.first { it.type == GameStageType.Access }
        list.scrollToPosition(items.indexOf(booth))
        // Gives the scroll time to lay out the booth row before its start_test button is clicked.
        host.settle(200)
        host.click("start_test")
        assertTrue(host.waitUntil { host.activity is TicketBoothActivity && host.texts().contains("Ready? Go!") })
        host.click("dialog_positive")
    }

    private fun QuizQuestionView.pick() = findViewById<View>(R.id.quiz_button_background).performClick().also { host.settle() }

    /**
     * Reads the first colour of the answer's gradient background; it throws if the background has
     * no colour array.
     */
    private fun QuizQuestionView.color() = (findViewById<View>(R.id.quiz_button_background).background as GradientDrawable).colors!![0]

    private fun explanation() = ((host.activity as FragmentActivity).supportFragmentManager.findFragmentByTag("expl_dialog") as DialogFragment)
        .requireView().findViewById<TextView>(R.id.dialog_explanation_text).text.toString()

    /**
     * The score field of each game/finish body, in the order sent; the scores come back as Double,
     * for example 1.0.
     */
    private fun finishedGames() = host.server.calls.filter { it.path == "game/finish" }.map { it.body["score"] }

    @Test
    fun boothPlayedToItsEndStoresThePlayTheDateAndTheStatistics() {
        openBooth()
        var shown = 0
        repeat(3) { game ->
            assertEquals("${game + 1}/3", host.view<TextView>("booth_game_counter").text)
            val right = answers.first { it.word.isCorrect }
            host.click("explanation_button")
            assertTrue(explanation().contains("\"${right.word.text}\""))
            right.pick()
            assertEquals(150 to 249, guyFrames)
            shown = points.toInt()
            // Points after the game with index g must exceed g; with one point per right answer
            // (the 1.0 scores below), they read 1, 2, 3.
            assertTrue(shown > game)
            host.click("game_finished_button")
        }
        assertTrue(host.waitUntil { host.activity is MuseumActivity && host.texts().contains("Level completed") })

        val play = GlobalContext.get().get<UserManager>().gameLevelInfoLiveData.value!!.first { it.id == booth.id }
        assertTrue(play is GameLevelInfo.Played && play.isFinished)
        // The play must belong to the booth's stage and store the last shown points as its total.
        assertEquals(booth.gameLevel.gameStageId to shown, play.stageId to play.totalPoints)
        assertTrue(ApplicationPreferences(host.app).lastTicketBooth.compareIgnoringHours(Date()))
        assertTrue(host.waitUntil { host.server.calls.size >= 7 })
        // Seven calls in order, with the reading finish reported twice before the three game
        // finishes.
        assertEquals(
            listOf("level/start", "level/finish-reading", "level/finish-reading", "game/finish", "game/finish", "game/finish", "level/finish"),
            host.server.calls.take(7).map { it.path }
        )
        assertEquals(listOf(1.0, 1.0, 1.0), finishedGames())
    }

    @Test
    fun aWrongAnswerAndATimeOutShowTheRightAnswerAndScoreNothing() {
        openBooth()
        // partition puts the wrong answers first and the right ones second; taking index 0 of each
        // throws if either list is empty.
        val (wrong, right) = answers.partition { !it.word.isCorrect }.let { it.first[0] to it.second[0] }
        wrong.pick()
        val good = host.app.getColor(R.color.quiz_good_color)
        val bad = host.app.getColor(R.color.quiz_bad_color)
        // After a wrong pick, that answer turns the bad colour and the right one the good colour,
        // and only these two of the three stay visible.
        assertEquals(listOf(bad, good), listOf(wrong.color(), right.color()))
        assertEquals(2, answers.count { it.visibility == View.VISIBLE })
        assertEquals(250 to 349, guyFrames)
        assertEquals("0", points)
        host.click("game_finished_button")

        assertEquals("2/3", host.view<TextView>("booth_game_counter").text)
        // 61 s pass with no answer, enough for the second game's timer to run out, which must
        // leave only the right answer showing, in the good colour, with no points.
        host.settle(61_000)
        assertEquals(listOf(good), answers.filter { it.visibility == View.VISIBLE }.map { it.color() })
        assertTrue(answers.first { it.visibility == View.VISIBLE }.word.isCorrect)
        assertEquals(250 to 349, guyFrames)
        assertEquals("0", points)
        host.click("game_finished_button")
        assertTrue(host.waitUntil { finishedGames().size == 2 })
        assertEquals(listOf(0.0, 0.0), finishedGames())
    }
}
