/*
 * Runs a caller's notification task service under Robolectric and checks task picking by intent
 * weights, how pushed TaskStates show in the notification, and how the cancel and retry buttons
 * restart it. Tasks run on an io thread and their outcome comes back on the main looper, so tests
 * poll with idleUntil. The companion's task list and records are shared by every test and cleared
 * in tearDown.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Robolectric shadows the NotificationManager, so the tests can read the notification posted under
 * ID and its channel.
 */
@RunWith(RobolectricTestRunner::class)
class TaskServiceTest {

    /** A caller's task: records that it ran, then does [work]. */
    class Step(name: String, breaks: Boolean = false, network: Boolean = false, val work: (TaskStateEmitter) -> Unit = {}) :
        BackgroundTask(name, breaks, network) {
        override fun execute(emitter: TaskStateEmitter) {
            // Recorded before work runs, so a task that then throws or is cancelled still counts
            // as run.
            ran += serviceTask
            work(emitter)
        }
    }

    /** A caller's service. */
    class SyncService : NotificationExecuteBackgroundTaskService() {
        override val UPDATE_NOTIFICATION_ID = ID
        override val channelName = "Sync"
        override val notificationProvider = { channelId: String ->
            NotificationCompat.Builder(this, channelId).setSmallIcon(android.R.drawable.stat_sys_download)
        }
        /**
         * The service gets the whole list each time; the intent's weights decide which tasks run.
         */
        override fun loadTaskList(extras: Bundle) = tasks
    }

    companion object {
        const val ID = 7
        var tasks = listOf<BackgroundTask>()
        /**
         * Written on the task thread and read by the test thread, hence copy-on-write lists.
         */
        val ran: MutableList<String> = CopyOnWriteArrayList()
        val seen: MutableList<Notification?> = CopyOnWriteArrayList()
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        ran.clear()
        seen.clear()
        GlobalContext.stopKoin()
    }

    private fun shown(): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(ID)

    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    private fun Notification.buttons() = actions?.map { it.title.toString() }.orEmpty()

    private fun start(vararg weights: Pair<String, Int>): ServiceController<SyncService> {
        val intent = Intent(app, SyncService::class.java)
        weights.forEach { (task, weight) -> intent.putExtra(task, weight) }
        // startCommand returns once the tasks are handed to an io thread; it does not wait for
        // them.
        return Robolectric.buildService(SyncService::class.java, intent).create().startCommand(0, 1)
    }

    /** Starts the service again with the intent of the notification's only button. */
    private fun ServiceController<SyncService>.press() =
        withIntent(shadowOf(shown()!!.actions.single().actionIntent).savedIntent).startCommand(0, 2)

    /**
     * Up to 500 rounds of 10 ms, about 5 seconds, each draining the main looper so results posted
     * back from the io thread are delivered.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            if (condition()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("timed out")
    }

    private fun ServiceController<SyncService>.runToEnd() = idleUntil { shadowOf(get()).isStoppedBySelf }

    @Test
    fun picksRequestedTasksHeaviestFirstOrAllInLoadOrder() {
        tasks = listOf("a", "b", "c", "d", "e").map { Step(it) }
        // Weights b=3, d=2, a=1 run heaviest first; c with 0 and e with -1 are not requested.
        start("a" to 1, "b" to 3, "c" to 0, "d" to 2, "e" to -1).runToEnd()
        assertEquals(listOf("b", "d", "a"), ran)
        ran.clear()
        // START_ALL runs every loaded task in load order, and c's weight 5 does not move it first.
        start(START_ALL to 1, "c" to 5).runToEnd()
        assertEquals(listOf("a", "b", "c", "d", "e"), ran)
    }

    @Test
    fun notificationFollowsEachTaskStateUntilTheServiceStops() {
        tasks = listOf(Step("load") { emitter ->
            emitter.pushTaskState(TaskState(progress = 40, showCancelButton = true, message = "Loading"))
            // Read right after each push, so each state must reach the notification before
            // pushTaskState returns.
            seen += shown()
            emitter.pushTaskState(TaskState(indeterminate = true, message = "Saving"))
            seen += shown()
            emitter.pushTaskState(TaskState(showInProgressBar = false, message = "Hidden"))
            seen += shown()
        }, Step("offline") { throw NoInternetException() }, Step("last") { seen += shown() })
        val service = start("load" to 3, "offline" to 2, "last" to 1)
        service.runToEnd()

        val (loading, saving, hidden, afterError) = seen.map { it!! }
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel(loading.channelId)
        // A channel of importance NONE blocks its notifications.
        assertEquals("Sync" to true, channel.name to (channel.importance > NotificationManager.IMPORTANCE_NONE))
        // Progress is a percentage, so 40 is shown out of 100.
        assertEquals(listOf(40, 100), listOf(Notification.EXTRA_PROGRESS, Notification.EXTRA_PROGRESS_MAX).map { loading.extras.getInt(it) })
        assertFalse(loading.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        assertEquals("Loading" to listOf("Cancel"), loading.text() to loading.buttons())
        assertTrue(saving.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        assertEquals("Saving" to listOf<String>(), saving.text() to saving.buttons())
        // A state with showInProgressBar false leaves the notification as the previous state set
        // it.
        assertEquals("Saving", hidden.text())
        // a task that needs no network failing with NoInternetException shows the default error; the rest still run
        assertEquals(service.get().getErrorState().message, afterError.text())
        assertEquals(listOf("load", "offline", "last"), ran)
        assertNull(shown())
    }

    @Test
    fun cancelStopsTheServiceAndItsTasks() {
        // Counted down in finally, so it opens whether the sleep ends or is interrupted.
        val ended = CountDownLatch(1)
        tasks = listOf(Step("long") { emitter ->
            emitter.pushTaskState(TaskState(showCancelButton = true, message = "Working"))
            try {
                Thread.sleep(5000)
            } finally {
                ended.countDown()
            }
        }, Step("next"))
        val service = start("long" to 2, "next" to 1)
        // The Cancel button appears only once the task has pushed its state.
        idleUntil { shown()?.buttons() == listOf("Cancel") }
        service.press()
        assertTrue(ended.await(5, TimeUnit.SECONDS))
        // Gives the task thread time to wind down before main-looper work runs and the stop is
        // checked.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertNull(shown())
        assertEquals(listOf("long"), ran)
    }

    @Test
    fun breakingFailureOffersRetryThatRunsTheUnfinishedTasksAgain() {
        // failures-- > 0 tests, then decrements: the first sync run sees 1 and throws, the retry
        // sees 0 and passes.
        var failures = 1
        tasks = listOf(Step("a"), Step("sync", breaks = true, network = true) {
            seen += shown()
            if (failures-- > 0) throw NoInternetException()
        }, Step("c"))
        val service = start("a" to 3, "sync" to 2, "c" to 1)
        idleUntil { shown()?.buttons() == listOf("Try again") }
        // sync needs the network, so its NoInternetException shows the no-internet state, not the
        // default error seen in the earlier test.
        assertEquals(TaskStateProvider.noInternetErrorState(app).message, shown()!!.text())
        // c is left unrun because sync breaks the execution.
        assertEquals(listOf("a", "sync"), ran)
        assertFalse(shadowOf(service.get()).isStoppedBySelf)

        // The retry intent weighs the unfinished tasks sync=2 and c=1, so sync runs again before
        // c.
        service.press().runToEnd()
        assertEquals(listOf("a", "sync", "sync", "c"), ran)
        val retrying = seen.last()!!
        assertEquals(TaskStateProvider.getRetryState(app).message to listOf("Cancel"), retrying.text() to retrying.buttons())
        assertTrue(retrying.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
    }
}
