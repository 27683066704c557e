/*
 * Tests the statistics call queue against the recorded requests. loggedIn logs in, waits for the
 * museum to stop loading, and builds four calls for level 4 with the current token; sent and
 * received reduce those calls and the recorded requests to comparable triples of path,
 * authorization and body. Tests enqueue through the Koin StatisticQueue or build
 * PersistentStatisticQueue directly, switch host.network online off and on, and check both the
 * requests and what QueueStorage still holds.
 */
package pl.norririo.stratapp.statistics

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.statistics.callQueue.PersistentStatisticQueue
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.statistics.callQueue.queueStorage.PreferencesQueueStorage
import pl.norririo.stratapp.statistics.callQueue.queueStorage.QueueStorage
import pl.norririo.stratapp.statistics.calls.game.GameFinishedCall
import pl.norririo.stratapp.statistics.calls.level.LevelFinishedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingFinishedCall
import pl.norririo.stratapp.statistics.calls.level.ReadingStartCall
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager
import stubs.host.AppHost
import java.util.LinkedList

/**
 * The statistics queue of the app, logged in against the server stand-in, which records the calls
 * it receives.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticQueueTest {
    private val host = AppHost()
    private val queue get() = GlobalContext.get().get<StatisticQueue>()
    private val storage get() = GlobalContext.get().get<QueueStorage>()
    /**
     * While the progress view is visible the museum counts as loading; the offline test expects
     * this to last until the queue has sent everything.
     */
    private val museumLoading get() = host.view<View>("progress").visibility == View.VISIBLE
    /**
     * Set only by loggedIn, which each test calls first.
     */
    private lateinit var calls: List<StatisticApiCall>

    @After
    fun tearDown() = host.close()

    /** Logs in from the museum's panel; the museum then loads, and the calls of a played level are at hand. */
    private fun loggedIn() {
        host.openFromHome("intro_play_time_button")
        host.logIn()
        assertTrue(host.waitUntil { !museumLoading })
        val token = GlobalContext.get().get<UserManager>().userAuthorization!!.token
        calls = listOf(
            ReadingStartCall(4, Seconds(1000), token), ReadingFinishedCall(4, Seconds(25), token),
            GameFinishedCall(401, 3, Seconds(12), Seconds(1040), token), LevelFinishedCall(4, Seconds(1050), token)
        )
    }

    private fun received() = host.server.calls.map { Triple(it.path, it.authorization, it.body) }

    /**
     * Matches received only if each request, in order, carried the call's url, a Bearer header
     * with its token, and its parameters.
     */
    private fun sent() = calls.map { Triple(it.url, "Bearer ${it.token}", it.parameters) }

    @Test
    fun callsAreSentInOrderWithTheTokenAndLeaveTheStore() {
        loggedIn()
        calls.forEach(queue::enqueueCall)
        // Waiting for both the request count and isFinished makes sure the store has been emptied
        // before it is checked.
        assertTrue(host.waitUntil { host.server.calls.size == calls.size && queue.isFinished })
        assertEquals(sent(), received())
        assertEquals(emptyList<StatisticApiCall>(), storage.getCalls())
    }

    @Test
    fun offlineCallsAreKeptAndTheMuseumWaitsUntilTheyAreSent() {
        loggedIn()
        host.network.online = false
        calls.forEach(queue::enqueueCall)
        // Leaving and reopening the museum makes it load again while the calls are still queued.
        host.back()
        host.click("intro_play_time_button")
        assertTrue(host.activity is MuseumActivity)
        host.settle(3000, realTime = true)
        assertEquals(emptyList<Any>(), received())
        // After 3 s offline nothing has been sent, the storage still holds all four calls, and the
        // museum is still loading.
        assertEquals(calls, storage.getCalls())
        assertFalse(queue.isFinished)
        assertTrue(museumLoading)

        host.network.online = true
        assertTrue(host.waitUntil { !museumLoading })
        assertEquals(sent(), received())
        assertEquals(emptyList<StatisticApiCall>(), storage.getCalls())
    }

    @Test
    fun aRestartedQueueSendsTheCallsItsStorageKept() {
        loggedIn()
        host.network.online = false
        // A first queue, built with a third argument of false, enqueues the calls into
        // PreferencesQueueStorage while offline.
        PersistentStatisticQueue(LinkedList(), PreferencesQueueStorage(), false).let { calls.forEach(it::enqueueCall) }
        host.settle(500, realTime = true) // its first send fails
        // A second queue over a new PreferencesQueueStorage finds the calls the first one kept, so
        // it starts unfinished.
        val restarted = PersistentStatisticQueue(LinkedList(), PreferencesQueueStorage())
        assertFalse(restarted.isFinished)

        host.network.online = true
        assertTrue(host.waitUntil { restarted.isFinished })
        assertEquals(sent(), received())
        assertEquals(emptyList<StatisticApiCall>(), PreferencesQueueStorage().getCalls())
    }

    @Test
    fun aServerErrorDropsThePendingCallsAndTheQueueFinishes() {
        loggedIn()
        // Only the first call's url fails; the other three are never sent, and the storage still
        // ends up empty.
        host.server.failNext(calls[0].url)
        calls.forEach(queue::enqueueCall)
        assertTrue(host.waitUntil { queue.isFinished })
        assertEquals(sent().take(1), received())
        assertEquals(emptyList<StatisticApiCall>(), storage.getCalls())
    }
}
