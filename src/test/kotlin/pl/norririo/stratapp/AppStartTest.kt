/*
 * Starts the app through AppHost and waits for the intro screen. It then checks that the intro
 * screen's three buttons are shown and that the splash activity still lies beneath it.
 */
package pl.norririo.stratapp

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.stratapp.intro.IntroActivity
import stubs.host.AppHost

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Each test gets its own host, closed after the test.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    @Test
    fun splashLeadsToTheHomeScreen() {
        host.start()
        assertTrue(host.waitUntil { host.activity is IntroActivity })
        listOf("intro_play_time_button", "intro_about_button", "intro_account_button").forEach {
            assertTrue(it, host.view<android.view.View>(it).isShown)
        }
        assertEquals(SplashActivity::class.java, host.activityBelow()?.javaClass)
    }
}
