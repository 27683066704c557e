/*
 * Exercises the museum list. openMuseum goes from home to MuseumActivity, optionally logs in, and
 * waits for all 11 items. row scrolls a position into view and gives its item view, and rowState
 * reduces it to the button and status text. played builds a finished-level record that tests push
 * through UserManager.putGameLevel, which triggers unlocks, dialogs and server reports the way a
 * finished level does. Checks go through the view tree, the intents recorded by Robolectric's
 * shadow application, and host.server's recorded calls.
 */
package pl.norririo.stratapp.museum

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.badge.BadgeDetailActivity
import pl.norririo.stratapp.badge.badgeExtra
import pl.norririo.stratapp.base.ApplicationPreferences
import pl.norririo.stratapp.games.gameBundle.getGameLevel
import pl.norririo.stratapp.games.level.view.GameLevelActivity
import pl.norririo.stratapp.games.ticketBooth.TicketBoothActivity
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.manager.UserStorage
import pl.norririo.stratapp.user.models.UserAuthorization
import stubs.host.AppHost
import java.util.Date

/**
 * The museum against the server stand-in, whose stages are GameStagesJson's: left wing B1 (levels
 * 6, 7, 3, 2 locked, 4 by descending sequence), the ticket booth (level 1), right wing B2 (levels 5,
 * 8, 9, 10, 11, all locked; opened by 20 booth points).
 */
@RunWith(RobolectricTestRunner::class)
class MuseumTest {
    private val host = AppHost()
    private val list get() = host.view<RecyclerView>("museum_list")
    private val userManager get() = GlobalContext.get().get<UserManager>()

    @After
    fun tearDown() = host.close()

    private fun openMuseum(logIn: Boolean = true) {
        host.openFromHome("intro_play_time_button")
        assertTrue(host.activity is MuseumActivity)
        if (logIn) host.logIn()
        // 11 items: five B1 levels, the booth and five B2 levels.
        if (logIn) assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) == 11 })
    }

    /** The row at [position], scrolled into view. */
    private fun row(position: Int): View {
        // Each list update scrolls back to the first unlocked item, so this scrolls until the row is laid out.
        host.waitUntil { list.scrollToPosition(position).let { list.findViewHolderForAdapterPosition(position) != null } }
        // The wait's result is ignored, so the !! throws here if the row never got laid out.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun rowState(position: Int) = row(position).let {
        "${it.findViewById<TextView>(R.id.level_button).text} ${it.findViewById<TextView>(R.id.level_text).text}"
    }

    private fun dialogShows(text: String) = host.waitUntil { host.texts().contains(text) }

    /**
     * The Played arguments are, in order, id, a fixed true, score, gameScore, time, a fixed 0,
     * stageId and maxScore, with maxScore 30 by default.
     */
    private fun played(id: Int, stageId: Int, score: Int, gameScore: Int = 0, time: Int = 0, maxScore: Int = 30) =
        GameLevelInfo.Played(id, true, score, gameScore, time, 0, stageId, maxScore)

    @Test
    fun listShowsTheWingsAroundTheBoothWithLockedAndNewRows() {
        openMuseum()
        // The left wing comes first in descending sequence, then the booth, then the right wing.
        assertEquals(listOf(6, 7, 3, 2, 4, 1, 5, 8, 9, 10, 11), (list.adapter as ListAdapter<*, *>).currentList.map { (it as MuseumItem).id })
        assertEquals("Level 5 New", rowState(0))
        assertEquals("Level 2 Locked", rowState(3))
        assertEquals(View.VISIBLE, row(3).findViewById<View>(R.id.locked_icon).visibility)
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.locked_icon).visibility)
        assertTrue(host.waitUntil { row(0).findViewById<ImageView>(R.id.level_photo).drawable != null })
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.line1).visibility)
        assertEquals("Level 6 Locked", rowState(6))
        assertTrue(row(5).findViewById<View>(R.id.start_test).isShown)
        assertEquals("B1 English\nEast Wing", host.view<TextView>("left_wing_text").text.toString())
        assertEquals("B2 English\nWest wing", host.view<TextView>("right_wing_text").text.toString())
        // The wings show once a scroll of the list comes to rest, here a fling to the booth.
        list.smoothScrollToPosition(5)
        assertTrue(host.waitUntil { host.view<View>("left_wing").isShown && host.view<View>("right_wing").isShown })
    }

    @Test
    fun lockedLevelAlertsAndOpenLevelStartsTheGame() {
        openMuseum()
        // A locked row only shows an alert and leaves the museum open.
        row(3).findViewById<View>(R.id.level_button).performClick()
        assertTrue(dialogShows("Finish the previous level to unlock this one"))
        assertTrue(host.activity is MuseumActivity)
        row(0).findViewById<View>(R.id.level_button).performClick()
        // peek reads the started intent without removing it, and the bundled level's id is
        // checked.
        val started = shadowOf(host.app).peekNextStartedActivity()
        assertEquals(GameLevelActivity::class.java.name, started.component?.className)
        assertEquals(6, started.extras!!.getGameLevel()!!.id)
    }

    @Test
    fun boothStartsOnceADay() {
        openMuseum()
        row(5).findViewById<View>(R.id.start_test).performClick()
        // nextStartedActivity removes the intent it returns, so the null check below sees only
        // activities started after this point.
        assertEquals(TicketBoothActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component?.className)
        // Saving today's date marks the booth as already played today.
        ApplicationPreferences(host.app).saveLastTicketBooth(Date())
        row(5).findViewById<View>(R.id.start_test).performClick()
        assertTrue(dialogShows("The ticket booth can be played once a day"))
        assertEquals(null, shadowOf(host.app).nextStartedActivity)
    }

    @Test
    fun finishedPlayUnlocksAndShowsTheDialogWithItsBadge() {
        openMuseum()
        // 20 booth points open B2's first level (Level 6).
        userManager.putGameLevel(played(1, 4, score = 15, gameScore = 5))
        assertTrue(host.waitUntil { rowState(6) == "Level 6 New" })
        assertTrue(dialogShows("Level completed"))
        host.click("dialog_positive")
        // score 10 plus gameScore 5 gives 15 of 20, or 75%, and 3695 s is 61 min 35 s.
        userManager.putGameLevel(played(6, 2, score = 10, gameScore = 5, time = 3695, maxScore = 20))
        assertTrue(dialogShows("Score: 15 / 20"))
        assertTrue(host.texts().containsAll(listOf("75%", "Time: 61:35")))
        assertEquals("Level 5 Score: 15 Time: 61:35", rowState(0))
        assertEquals(3, listOf("angel_1", "angel_2", "angel_3").count { host.view<View>(it).isShown })
        // The badge's photo comes from the stand-in; the share link under it opens the badge.
        assertTrue(host.waitUntil { host.view<View>("badge_photo").isShown && host.view<View>("share_text").isShown })
        host.settle()
        host.tap("share_text")
        assertTrue(host.activity is BadgeDetailActivity)
        // The badge opened must be level 6's, with index 5.
        host.activity.intent.badgeExtra!!.let { assertEquals(6 to 5, it.levelId to it.index) }
    }

    @Test
    fun finishedStageIsSentToTheServer() {
        openMuseum()
        val b1 = listOf(4, 2, 3, 7, 6)
        // Every B1 level but 6 is reported, with its id as its score; after a second, no
        // stage/finish may have been sent yet.
        b1.dropLast(1).forEach { userManager.putGameLevel(played(it, 2, score = it)) }
        host.settle(1000, realTime = true)
        assertFalse(host.server.calls.any { it.path == "stage/finish" })
        userManager.putGameLevel(played(6, 2, score = 6))
        assertTrue(host.waitUntil { host.server.calls.any { it.path == "stage/finish" } })
        val body = host.server.calls.first { it.path == "stage/finish" }.body
        // The last level completes stage 2, so one report carries id 2, score 4 + 2 + 3 + 7 + 6 =
        // 22, and success true.
        assertEquals(listOf(2.0, b1.sum().toDouble(), true), listOf(body["id"], body["score"], body["success"]))
        // The timestamp is in seconds, so it is multiplied by 1000 and must fall within the last
        // minute.
        assertTrue((body["timestamp"] as Double) * 1000 > System.currentTimeMillis() - 60_000)
    }

    @Test
    fun failedLoadOffersTryAgain() {
        // Only the first stage/index request fails, so the error dialog's try again must load the
        // full list.
        host.server.failNext("stage/index")
        openMuseum(logIn = false)
        host.logIn()
        assertTrue(dialogShows("An error occurred"))
        host.click("dialog_positive")
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) == 11 })
    }

    @Test
    fun rejectedTokenShowsTheLoginPanel() {
        // A token is stored before the museum opens, and this test expects it to be refused.
        GlobalContext.get().get<UserStorage>().userAuthorization = UserAuthorization(1, "player", "stale")
        openMuseum(logIn = false)
        // runCatching treats the login button as not shown while it does not exist yet.
        assertTrue(host.waitUntil { runCatching { host.view<View>("login_button").isShown }.getOrDefault(false) })
        host.settle(500)
        // Half a second later the login panel must still be up, with the list empty.
        assertTrue(host.view<View>("login_button").isShown && list.adapter!!.itemCount == 0)
        host.logIn()
        assertTrue(host.waitUntil { (list.adapter?.itemCount ?: 0) == 11 })
    }
}
