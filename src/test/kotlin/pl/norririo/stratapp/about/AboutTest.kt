/*
 * Drives the about screen and the side drawer through AppHost. The first test checks that the
 * website button sends a view intent for the homepage. The second logs in and reports a finished
 * game and level straight to StatisticApi with the stored token. It then opens the account screen,
 * which refreshes the stored user, and reads the new totals from the drawer's "your game" panel.
 * Every drawer link is expected to go back to the intro screen and open its own screen over it.
 */
package pl.norririo.stratapp.about

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pl.norririo.stratapp.R
import pl.norririo.stratapp.intro.IntroActivity
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.statistics.StatisticApi
import pl.norririo.stratapp.user.manager.UserStorage
import pl.norririo.stratapp.user.network.AuthenticationInterceptor.Companion.createBearerToken
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import retrofit2.Retrofit
import stubs.host.AppHost

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /**
     * Every test begins here: the app is launched and the test waits for the intro screen.
     */
    private fun home() {
        host.start()
        assertTrue(host.waitUntil { host.activity is IntroActivity })
    }

    /**
     * The drawer layout is found two parents above the "your game" panel, and it has to be open on
     * the end side.
     */
    private fun openDrawer() {
        host.click("toolbar_menu_button")
        assertTrue((host.view<View>("drawer_your_game").parent.parent as DrawerLayout).isDrawerOpen(Gravity.END))
    }

    /** Opens a drawer link; each one goes back to the home screen and opens its screen over it. */
    private fun follow(link: String, screen: Class<*>) {
        openDrawer()
        host.click(link)
        assertTrue(host.waitUntil { screen.isInstance(host.activity) })
        assertTrue(host.activityBelow() is IntroActivity)
    }

    @Test
    fun websiteButtonOpensTheBrowserAndTheMenuButtonOpensTheDrawer() {
        home()
        host.click("intro_about_button")
        assertTrue(host.activity is AboutActivity)
        // The button's background takes its taps.
        host.click("icon_button_background")
        // host.sent holds the intents the app sent, and single fails unless exactly one was sent.
        val browser = host.sent.single()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://app-homepage.example/", browser.dataString)
        openDrawer()
    }

    @Test
    fun drawerLinksOpenTheirScreensAndYourGameShowsTheStoredUsersTotals() {
        home()
        host.click("intro_account_button")
        host.type("username_edit_text", "player")
        host.type("password_edit_text", "secret")
        host.click("login_button")
        // The storage comes from Koin's global context; the wait below passes once login has set
        // its userInfo.
        val storage = GlobalContext.get().get<UserStorage>()
        assertTrue(host.waitUntil { storage.userInfo != null })
        // The player finishes level 4 elsewhere: 7 points in 30 s.
        val token = createBearerToken(storage.userAuthorization!!.token)
        GlobalContext.get().get<Retrofit>().create(StatisticApi::class.java).run {
            // execute runs each Retrofit call synchronously, so the server has the new score
            // before the account screen asks for the user.
            gameFinished(token, mapOf("id" to 401, "score" to 7, "time" to 30)).execute()
            levelFinished(token, mapOf("id" to 4)).execute()
        }

        // The account screen asks for the user again and stores the new totals.
        follow("drawer_account_button", UserDetailActivity::class.java)
        assertTrue(host.waitUntil { storage.userInfo?.totalScore == 7 })
        follow("about_button_text", AboutActivity::class.java)
        openDrawer()
        val panel = host.view<View>("drawer_your_game")
        assertTrue(panel.isShown)
        // The panel shows the 7 points, and the 30 seconds as hours, minutes and seconds.
        assertEquals(
            listOf("7 points", "00:00:30"),
            listOf(R.id.user_score_value, R.id.user_play_time_value).map { panel.findViewById<TextView>(it).text.toString() }
        )
        // The last link leads to the museum, again opened over the intro screen.
        follow("drawer_play_time_button", MuseumActivity::class.java)
    }
}
