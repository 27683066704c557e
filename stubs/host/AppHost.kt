// Stand-in for the Android device that hosts the app. Robolectric runs the app as Android would:
// App.onCreate, the launcher activity, then each activity that the app starts, finishes or brings
// back, against the game server stand-in (stubs/server). The host writes a PNG of each screen it
// reaches under target/screens and prints the texts that the screen shows. It does the host's
// part (start, touch, type, back) and no more.
package stubs.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.transition.Transition
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import pl.norririo.stratapp.SplashActivity
import stubs.server.GameServer
import java.io.File
import java.time.Duration

class AppHost(val server: GameServer = GameServer()) {
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val starts = ArrayDeque<Intent>()
    private var shots = 0
    val app get() = RuntimeEnvironment.getApplication()
    val activity: Activity get() = stack.last().get()
    fun activityBelow(): Activity? = stack.getOrNull(stack.size - 2)?.get()

    /** The intents that the app handed to other apps (browser, share sheet), which the host does not open. */
    val sent = mutableListOf<Intent>()

    /** The device's network (DeviceNetwork.kt); `network.online = false` takes the device offline. */
    val network = DeviceNetwork()

    /** Starts the game server stand-in, points the app at it, then starts the launcher activity. */
    fun start(): AppHost {
        // A display shows a frame per refresh as time runs (settle steps the clock finely enough);
        // Robolectric's default runs the next frame at once, which never ends for a screen that asks
        // for a frame from each frame.
        ShadowChoreographer.setPaused(true)
        network.start()
        val baseUrl = server.start()
        System.setProperty("stratapp.baseUrl", baseUrl)
        System.setProperty("stratapp.photoUrl", baseUrl.removeSuffix("api/"))
        launch(Intent(app, SplashActivity::class.java))
        settle()
        return this
    }

    /**
     * Runs the main looper for [millis] of app time. Background work (network, IO coroutines) runs
     * on real threads meanwhile: with [realTime] the host waits as long in real time, as a device
     * would; otherwise it only gives that work short turns.
     */
    fun settle(millis: Long = 1500, realTime: Boolean = false) {
        var left = millis
        while (left > 0) {
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
            stack.lastOrNull()?.let { scrollStep(it.get().window.decorView) }
            Thread.sleep(if (realTime) 50 else 5)
            left -= 50
            follow()
        }
    }

    /** Settles in real time until [condition] holds, for at most [millis]. */
    fun waitUntil(millis: Long = 10000, condition: () -> Boolean): Boolean {
        var left = millis
        while (!condition() && left > 0) {
            settle(100, realTime = true)
            left -= 100
        }
        return condition()
    }

    fun <T : View> view(idName: String): T {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return activity.findViewById<T>(id) ?: throw AssertionError("no view $idName on ${activity.javaClass.simpleName}")
    }

    fun click(idName: String) {
        view<View>(idName).performClick()
        settle()
    }

    /** Taps the middle of the view as a finger would: the touch goes to whatever shows there. */
    fun tap(idName: String) {
        val view = view<View>(idName)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { touch(view, it, view.width / 2f, view.height / 2f) }
        settle()
    }

    /** A finger's touch [action] at ([x], [y]) within [view], handed to the window as the screen would. */
    fun touch(view: View, action: Int, x: Float, y: Float) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val time = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0))
    }

    fun type(idName: String, text: String) {
        view<EditText>(idName).setText(text)
        settle(100)
    }

    fun back() {
        activity.onBackPressed()
        settle()
    }

    /**
     * Carries out one step of a user's script: click:ID, type:ID=TEXT, back, wait:MILLIS, and
     * scroll:ID=POSITION, a swipe through a list until its item POSITION shows.
     */
    fun act(step: String) {
        val (verb, arg) = (step.trim().split(":", limit = 2) + "").let { it[0] to it[1] }
        when (verb) {
            "click" -> tap(arg)
            "type" -> arg.split("=", limit = 2).let { type(it[0], it[1]) }
            "back" -> back()
            "wait" -> settle(arg.toLong(), realTime = true)
            "scroll" -> arg.split("=", limit = 2).let { view<RecyclerView>(it[0]).scrollToPosition(it[1].toInt()); settle() }
            else -> throw IllegalArgumentException("unknown step $step")
        }
    }

    /** Writes the current screen to target/screens and prints the texts it shows. */
    fun screen(name: String = activity.javaClass.simpleName): File {
        val decor = activity.window.decorView
        val metrics = app.resources.displayMetrics
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
        )
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, name))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName}: ${file.path}")
        texts().forEach { println("   $it") }
        return file
    }

    /** The texts of the shown TextViews (buttons and fields included), in layout order. */
    fun texts(root: View = activity.window.decorView): List<String> =
        if (!root.isShown) emptyList()
        else if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else if (root is TextView && root.text.isNotBlank()) listOf(root.text.toString())
        else emptyList()

    /** Ends every activity and Koin, so that the next run starts from a new App. */
    fun close() {
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        GlobalContext.stopKoin()
        server.shutdown()
        network.close()
    }

    private fun launch(intent: Intent) {
        stack.lastOrNull()?.pause()
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack += Robolectric.buildActivity(cls, intent).setup()
        stack.getOrNull(stack.size - 2)?.stop()
        runEnterTransition(stack.last().get())
    }

    /**
     * Android draws the shown screen each frame, and drawing moves the views' scroll animations on
     * (View.computeScroll: a drawer's slide); Robolectric draws nothing, so the host runs that step.
     */
    private fun scrollStep(view: View) {
        view.computeScroll()
        if (view is ViewGroup) (0 until view.childCount).forEach { scrollStep(view.getChildAt(it)) }
    }

    /**
     * Android plays a started activity's shared-element enter transition once its window shows;
     * Robolectric plays none, so the host tells the transition's listeners that it ran.
     */
    private fun runEnterTransition(activity: Activity) {
        val transition = activity.window.sharedElementEnterTransition ?: return
        val field = Transition::class.java.getDeclaredField("mListeners").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(transition) as List<Transition.TransitionListener>?)?.toList()?.forEach {
            it.onTransitionStart(transition)
            it.onTransitionEnd(transition)
        }
    }

    /** Does what Android does after the app acted: starts what it started, drops what finished. */
    private fun follow() {
        // Robolectric hands back the latest start first; the host follows the starts in the app's order.
        generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed().forEach(starts::addLast)
        val started = starts.removeFirstOrNull()
        if (started != null && started.component == null) sent += started
        else if (started != null) {
            val top = stack.indexOfFirst { it.get().javaClass.name == started.component?.className }
            if (started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && top >= 0) {
                while (stack.size > top + 1) stack.removeAt(stack.size - 1).pause().stop().destroy()
                stack.last().restart().resume()
            } else launch(started)
        }
        val finished = stack.filter { it.get().isFinishing }
        if (finished.isNotEmpty()) {
            val wasTop = finished.contains(stack.last())
            finished.forEach { stack.remove(it); it.pause().stop().destroy() }
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
        }
    }
}
