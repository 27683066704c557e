/*
 * Exercises login, registration and logout through the sliding login panel that stands in front of
 * the museum and account screens. Top-level AppHost extensions find the panel, the fragment it
 * shows and that fragment's views, and read the stored user JSON from shared preferences. They
 * also provide openFromHome and logIn, which GameTypesTest uses too. The tests expect server
 * errors to appear as field errors or a toast, and empty fields to send no request. After a
 * success the panel must hide, and after logout it must come back.
 */
package pl.norririo.stratapp.autentication

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.login.UserLoginFragment
import pl.norririo.stratapp.autentication.register.UserRegisterFragment
import pl.norririo.stratapp.intro.IntroActivity
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import stubs.host.AppHost

/** The screen's login panel. */
val AppHost.panel get() = view<SlideOutView>("bottom_view")

/** The stored authorization's JSON, as CachedPreferencesUserStorage keeps it. */
val AppHost.storedUser: String? get() = app.getSharedPreferences("user_storage_preferences", 0).getString("user_key", null)

/** The fragment that the login panel shows. */
val AppHost.panelFragment get() = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)

/** A view of the fragment the login panel shows (login and register use the same ids). */
fun <T : View> AppHost.panelView(id: Int): T = panelFragment!!.requireView().findViewById(id)

/**
 * Sets the text directly on the view, without key events; panelView fails through !! when the
 * panel shows no fragment.
 */
fun AppHost.typeIn(id: Int, text: String) {
    panelView<TextView>(id).text = text
}

/** Taps an IconButton: a touch lands on its background view, which takes its clicks. */
fun AppHost.tapIcon(button: View) {
    // The click goes to the background view, and the host then settles so the click's effects are
    // in place for the caller.
    button.findViewById<View>(R.id.icon_button_background).performClick()
    settle()
}

/** Starts the app and opens [button] of the home screen, which leads to a screen behind the login panel. */
fun AppHost.openFromHome(button: String) {
    // Only opens the screen; callers wait for the screen and panel they expect.
    start()
    assertTrue(waitUntil { activity is IntroActivity })
    click(button)
}

/** Logs in through the panel and waits for it to slide away. */
fun AppHost.logIn(username: String = "player", password: String = "secret") {
    // Precondition: the current activity is an AuthenticationActivity and the panel shows the
    // login fragment, or the assertion fails once waitUntil gives up.
    assertTrue(waitUntil { activity is AuthenticationActivity && panelFragment is UserLoginFragment })
    typeIn(R.id.username_edit_text, username)
    typeIn(R.id.password_edit_text, password)
    click("login_button")
    // A successful login is judged only by the panel reaching HIDDEN.
    assertTrue(waitUntil { panel.currentState == SlideOutViewState.HIDDEN })
}

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /**
     * Returns the field's error text, or null when the field has no error.
     */
    private fun error(id: Int) = host.panelView<TextView>(id).error?.toString()

    /**
     * The play-time button leads to the museum, with the login panel fully expanded over it.
     */
    private fun openMuseum() {
        host.openFromHome("intro_play_time_button")
        assertTrue(host.waitUntil { host.activity is MuseumActivity && host.panelFragment is UserLoginFragment })
        assertEquals(SlideOutViewState.EXPANDED, host.panel.currentState)
    }

    @Test
    fun loginStoresTheTokenAndTheMuseumGoesOn() {
        openMuseum()
        host.typeIn(R.id.username_edit_text, "player")
        host.typeIn(R.id.password_edit_text, "secret")
        val button = host.panelView<TextView>(R.id.login_button)
        button.performClick()
        // Idling the main looper runs the click's immediate work, and the next assertion expects
        // the button to be disabled while the request is still outstanding.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("the button runs while the request does", button.isEnabled)
        assertTrue(host.waitUntil { host.panel.currentState == SlideOutViewState.HIDDEN })
        assertTrue(button.isEnabled)
        // The stored JSON is searched for the login field, not parsed.
        assertTrue(host.storedUser!!.contains("\"login\":\"player\""))
        // The stages come only with the stored token as Bearer.
        assertTrue(host.waitUntil { host.view<RecyclerView>("museum_list").adapter!!.itemCount > 0 })
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndThePanelStays() {
        openMuseum()
        host.typeIn(R.id.username_edit_text, "player")
        host.typeIn(R.id.password_edit_text, "wrong")
        host.click("login_button")
        // The toast carries the server's message for a wrong password.
        assertTrue(host.waitUntil { ShadowToast.getTextOfLatestToast() == "Incorrect username or password." })
        // After settling, the panel is still expanded on the login fragment and nothing has been
        // stored.
        host.settle()
        assertEquals(SlideOutViewState.EXPANDED, host.panel.currentState)
        assertTrue(host.panelFragment is UserLoginFragment)
        assertNull(host.storedUser)
    }

    @Test
    fun emptyFieldIsShownOnItsFieldAndNothingIsSent() {
        openMuseum()
        // The request count is taken before the click, so an equal count afterwards shows that no
        // call was made.
        val requests = host.server.requestCount
        host.typeIn(R.id.username_edit_text, "player")
        host.click("login_button")
        // Waits 1500 ms of real time, so a request sent by mistake would have time to be counted.
        host.settle(1500, realTime = true)
        assertEquals("Password cannot be empty", error(R.id.password_edit_text))
        assertNull(error(R.id.username_edit_text))
        assertEquals(requests, host.server.requestCount)
        // The login button is enabled once more after the failed check.
        assertTrue(host.panelView<TextView>(R.id.login_button).isEnabled)
    }

    @Test
    fun registerShowsFieldErrorsThenLogsTheNewUserIn() {
        openMuseum()
        // The register button is an icon button, so it is tapped through its background.
        host.tapIcon(host.panelView(R.id.register_button))
        assertTrue(host.waitUntil { host.panelFragment is UserRegisterFragment })
        host.typeIn(R.id.username_edit_text, "player")
        host.typeIn(R.id.password_edit_text, "pass1")
        host.typeIn(R.id.repeat_password_edit_text, "pass2")
        host.click("register_button")
        // The local checks first: the repeat password and the rules.
        assertEquals("Password doesn't match repeat password", error(R.id.repeat_password_edit_text))
        assertEquals("You have to accept rules", host.panelView<TextView>(R.id.rules_checkbox).error?.toString())
        host.typeIn(R.id.repeat_password_edit_text, "pass1")
        // performClick ticks the rules checkbox, clearing that local error on the next submit.
        host.panelView<View>(R.id.rules_checkbox).performClick()
        host.click("register_button")
        // With the local checks passed, the errors now come from the server: the username is taken
        // and the email is blank, while the repeat-password error is gone.
        assertTrue(host.waitUntil { error(R.id.username_edit_text) != null })
        assertEquals("This username has already been taken.", error(R.id.username_edit_text))
        assertEquals("This field cannot be blank.", error(R.id.email_edit_text))
        assertNull(error(R.id.repeat_password_edit_text))

        // A new username and an email give a registration that the server accepts; the panel then
        // hides and the new user is stored.
        host.typeIn(R.id.username_edit_text, "newcomer")
        host.typeIn(R.id.email_edit_text, "newcomer@example.com")
        host.click("register_button")
        assertTrue(host.waitUntil { host.panel.currentState == SlideOutViewState.HIDDEN })
        assertTrue(host.storedUser!!.contains("\"login\":\"newcomer\""))
    }

    @Test
    fun logoutClearsTheUserAndThePanelShowsAgain() {
        // The account button leads to the login panel, and after logging in the welcome label
        // names the player.
        host.openFromHome("intro_account_button")
        host.logIn()
        assertTrue(host.waitUntil { host.view<TextView>("user_welcome_label").text.contains("player") })
        // Logging out returns to the intro screen and clears the stored user, so the account
        // button shows the expanded login panel over UserDetailActivity again.
        host.click("user_logout_button")
        assertTrue(host.waitUntil { host.activity is IntroActivity })
        assertNull(host.storedUser)
        host.click("intro_account_button")
        assertTrue(host.waitUntil { host.activity is UserDetailActivity && host.panelFragment is UserLoginFragment })
        assertEquals(SlideOutViewState.EXPANDED, host.panel.currentState)
    }
}
