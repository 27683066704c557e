package pl.norririo.stratapp.userAccount

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pl.norririo.stratapp.R
import pl.norririo.stratapp.autentication.logIn
import pl.norririo.stratapp.autentication.login.UserLoginFragment
import pl.norririo.stratapp.autentication.panelFragment
import pl.norririo.stratapp.autentication.typeIn
import pl.norririo.stratapp.autentication.openFromHome
import pl.norririo.stratapp.autentication.panel
import pl.norririo.stratapp.autentication.tapIcon
import pl.norririo.stratapp.badge.BadgeDetailActivity
import pl.norririo.stratapp.badge.badgeExtra
import pl.norririo.stratapp.topScore.TopScoreActivity
import pl.norririo.stratapp.userAccount.editUser.EditUserActivity
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import stubs.host.AppHost
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserAccountTest {
    /**
     * Each test gets a new host; tearDown closes it, ending activities, Koin, the server and the
     * network, so the next test starts from a new App.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /**
     * Resolves the id by name. With a root, such as a list row or the drawer, it searches under
     * that root, and falls back to the current activity when the root lacks the view.
     */
    private fun text(id: String, root: View? = null) =
        (root?.findViewById(host.app.resources.getIdentifier(id, "id", host.app.packageName)) ?: host.view<TextView>(id)).text.toString()

    /**
     * A user who played [level] (level 4 unless told) earlier, reading for [readingTime] s: the
     * plays reach the stand-in as the app's statistics calls do.
     */
    private fun played(username: String, readingTime: Int, signUp: Boolean = false, level: Int = 4) {
        // A separate client, not the app's, so these calls reach the server without going through
        // the app's screens.
        val client = OkHttpClient()
        // The path is appended to the base URL as is. A bearer header is added only when a token
        // is given, and the response body is read as a string; a missing body throws.
        fun post(path: String, body: RequestBody, token: String? = null) = client.newCall(
            Request.Builder().url(System.getProperty("stratapp.baseUrl") + path).post(body)
                .apply { token?.let { header("Authorization", "Bearer $it") } }.build()
        ).execute().use { it.body!!.string() }
        // Login and signup share this form, so the email part is also sent on login.
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("username", username).addFormDataPart("password", "secret").addFormDataPart("email", "$username@example.com")
        val answer = post(if (signUp) "auth/signup" else "auth/login", form.build())
        // Takes the token from the JSON answer; if none is found, `!!` throws and the test fails.
        val token = Regex("\"token\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        // Calls go in order: start, finish-reading with the time, finish. For example,
        // played("player", 75) records one level-4 play of 75 s, which the account later shows as
        // 00:01:15.
        listOf("level/start" to "{\"id\":$level}", "level/finish-reading" to "{\"id\":$level,\"time\":$readingTime}", "level/finish" to "{\"id\":$level}")
            .forEach { (path, json) -> post(path, json.toRequestBody("application/json".toMediaType()), token) }
    }

    /** From the home screen's account button, logged in as player, who has one badge (5 points, 75 s). */
    private fun openAccount() {
        host.openFromHome("intro_account_button")
        // The play is recorded before logging in, so the account screen already shows it when it
        // loads.
        played("player", 75)
        host.logIn()
        assertTrue(host.waitUntil { host.activity is UserDetailActivity && text("user_welcome_label") == "Welcome player" })
    }

    /**
     * The cast throws if no fragment has the tag, failing the test.
     */
    private fun dialog(tag: String) =
        (host.activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /**
     * Width is 64 dp in pixels, truncated by toInt; at density 1.5 that is 96 px.
     */
    private fun logoIsInTheSecondArrangement() =
        host.view<ImageView>("logo_image").layoutParams.width == (64 * host.app.resources.displayMetrics.density).toInt()

    @Test
    fun accountShowsTheUserCachesItAndOpensABadge() {
        openAccount()
        assertEquals("5 points", text("user_score_value"))
        // 75 s formats as hours:minutes:seconds.
        assertEquals("00:01:15", text("user_play_time_value"))
        // Mode 0 is MODE_PRIVATE; `!!` fails the test if nothing was cached.
        val info = host.app.getSharedPreferences("user_storage_preferences", 0).getString("user_info_key", null)!!
        assertTrue(info, info.contains("\"username\":\"player\"") && info.contains("\"reading_time\":75"))
        assertTrue(host.waitUntil { text("user_score_value", host.view("drawer_your_game")) == "5 points" })
        val badges = host.view<RecyclerView>("user_badges_list")
        // Rows are laid out asynchronously, so the test waits for the first holder before clicking
        // it.
        assertTrue(host.waitUntil { badges.findViewHolderForAdapterPosition(0) != null })
        badges.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.settle()
        assertTrue(host.activity is BadgeDetailActivity)
        // Level 4 is played's default level.
        assertEquals(4, host.activity.intent.badgeExtra!!.levelId)
    }

    @Test
    fun aLevelPlayedSinceShowsWhenTheAccountOpensAgain() {
        openAccount()
        // A second play, on level 5 for 45 s: the totals become 10 points and 75 + 45 = 120 s,
        // shown as 00:02:00.
        played("player", 45, level = 5)
        host.back()
        assertTrue(host.waitUntil { host.activity !is UserDetailActivity })
        host.click("intro_account_button")
        // Waits for both badge rows, since the list reloads after the activity resumes.
        assertTrue(host.waitUntil { host.activity is UserDetailActivity && host.view<RecyclerView>("user_badges_list").childCount == 2 })
        host.settle()
        assertEquals("10 points", text("user_score_value"))
        assertEquals("00:02:00", text("user_play_time_value"))
        assertEquals(2, host.view<RecyclerView>("user_badges_list").childCount)
    }

    @Test
    fun unknownTokenShowsTheLoginPanelAndAFailedDetailItsMessage() {
        // commit writes synchronously, so the stored user with token "unknown" is in place before
        // the app reads it.
        host.app.getSharedPreferences("user_storage_preferences", 0).edit()
            .putString("user_key", "{\"id\":1,\"login\":\"player\",\"token\":\"unknown\"}").commit()
        host.openFromHome("intro_account_button")
        assertTrue(host.waitUntil { host.activity is UserDetailActivity && host.panelFragment is UserLoginFragment })
        // Makes the next user/me request fail, so the login succeeds but the detail fetch returns
        // the error shown in the toast.
        host.server.failNext("user/me")
        host.typeIn(R.id.username_edit_text, "player")
        host.typeIn(R.id.password_edit_text, "secret")
        host.click("login_button")
        assertTrue(host.waitUntil { ShadowToast.getTextOfLatestToast() == "Internal server error." })
    }

    @Test
    fun editedDataShowsOnTheAccountAndAServerErrorIsShown() {
        openAccount()
        host.click("user_edit_data_button")
        assertTrue(host.waitUntil { host.activity is EditUserActivity && text("username_edit_text") == "player" })
        // The login panel stays in the layout but has no height once the user is logged in.
        assertEquals("the empty login panel covers nothing", 0, host.panel.height)
        host.type("first_name_edit_text", "Ada")
        host.type("phone_edit_text", "123456")
        host.click("gender_text")
        dialog("genderDialog").requireView().findViewById<View>(R.id.woman).performClick()
        host.settle()
        host.click("birth_date_text")
        dialog("pickDateDialog").requireView().apply {
            // DatePicker months start at 0, so 4 is May and the field shows 17-05-1990.
            findViewById<DatePicker>(R.id.date_picker).updateDate(1990, 4, 17)
            findViewById<View>(R.id.confirm).performClick()
        }
        host.settle()
        assertEquals("Woman", text("gender_text"))
        assertEquals("17-05-1990", text("birth_date_text"))
        host.click("save_button")
        assertTrue(host.waitUntil { host.activity is UserDetailActivity })
        assertEquals("Your data was saved", ShadowToast.getTextOfLatestToast())
        // The welcome label switches to the first name once one is saved.
        assertTrue(host.waitUntil { text("user_welcome_label") == "Welcome Ada" })

        // Back on the edit screen the fields start from the saved data; a blank name is refused.
        host.click("user_edit_data_button")
        assertTrue(host.waitUntil { host.activity is EditUserActivity && text("first_name_edit_text") == "Ada" })
        assertEquals("123456", text("phone_edit_text"))
        assertEquals("Woman", text("gender_text"))
        assertEquals("17-05-1990", text("birth_date_text"))
        // Clearing the username must be refused without leaving the screen, and the save button is
        // enabled again after the refusal.
        host.type("username_edit_text", "")
        host.click("save_button")
        assertTrue(host.waitUntil { ShadowToast.getTextOfLatestToast() == "Username cannot be blank." })
        assertTrue(host.activity is EditUserActivity)
        assertTrue(host.view<View>("save_button").isEnabled)
    }

    @Test
    fun topScoreListsEachUserWithPlaceNameAndScore() {
        host.openFromHome("intro_account_button")
        // rival signs up; player already exists, so a login is enough.
        played("rival", 20, signUp = true)
        played("player", 75)
        host.logIn()
        assertTrue(host.waitUntil { text("user_welcome_label") == "Welcome player" })
        host.click("user_top_score_button")
        val list = host.view<RecyclerView>("list")
        assertTrue(host.waitUntil { host.activity is TopScoreActivity && list.findViewHolderForAdapterPosition(1) != null })
        // For places 0 and 1, reads the number, name and score texts from each row's item view.
        val rows = (0..1).map { place ->
            listOf("score_number", "score_name", "score_score").map { text(it, list.findViewHolderForAdapterPosition(place)!!.itemView) }
        }
        assertEquals(listOf(listOf("1", "rival", "10 points"), listOf("2", "player", "5 points")), rows)
        assertTrue(logoIsInTheSecondArrangement())
    }

    @Test
    fun badgeDetailShowsTheLevelAndSharesTheScreen() {
        openAccount()
        val badges = host.view<RecyclerView>("user_badges_list")
        assertTrue(host.waitUntil { badges.findViewHolderForAdapterPosition(0) != null })
        badges.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(host.waitUntil { host.activity is BadgeDetailActivity && text("badge_detail_level_time").isNotEmpty() })
        assertEquals("Level 1", text("badge_detail_level_name"))
        // Only the prefix is fixed; the level's maximum after the slash is not checked.
        assertTrue(text("badge_detail_level_score").startsWith("Score: 5 / "))
        assertTrue(Regex("\\d+%").matches(text("badge_detail_level_percentage")))
        assertEquals("00:01:15", text("badge_detail_level_time"))
        assertTrue(logoIsInTheSecondArrangement())

        host.tapIcon(host.view("badge_share_button"))
        // single() requires exactly one intent. A share intent has no component, so AppHost.follow
        // puts it in sent instead of starting it.
        val share = host.sent.single()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://pl.norririo.stratapp/images/shared_image.jpg", uri.toString())
        // The shared image must have been written to the cache before sending.
        assertTrue(File(host.app.cacheDir, "images/shared_image.jpg").length() > 0)
    }
}
