/*
 * Checks the intro screen under native graphics, so that views really draw into bitmaps. home
 * starts the app and waits for IntroActivity. bubbleText waits for the bubble to scale in and then
 * reads it. waveRows paints the photo view in a solid colour and finds, in two columns, the first
 * transparent row, which shows whether the cut at the bottom is curved or flat. Sharing is checked
 * through the intent recorded in host.sent and the image read back through the content resolver;
 * failNext on mem/index covers the failed load.
 */
package pl.norririo.stratapp.intro

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pl.norririo.stratapp.R
import pl.norririo.stratapp.about.AboutActivity
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.math.ImageScaleCalculator
import pl.norririo.stratapp.mem.MemProvider
import pl.norririo.stratapp.museum.MuseumActivity
import pl.norririo.stratapp.userAccount.userDetail.UserDetailActivity
import stubs.host.AppHost
import java.io.File
import kotlin.math.abs

/**
 * Native graphics mode is needed so that draw and getPixel below give real pixel values.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScreenTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    private fun home(): IntroActivity {
        host.start()
        assertTrue(host.waitUntil { host.activity is IntroActivity })
        return host.activity as IntroActivity
    }

    /** Waits until the mem's bubble has grown in, and gives its text. */
    private fun bubbleText(): String {
        // Exact equality with 1f means the scale-in has finished; the safe call keeps the wait
        // going while bubble_view does not exist.
        assertTrue(host.waitUntil { host.activity.findViewById<View?>(R.id.bubble_view)?.scaleX == 1f })
        return host.view<TextView>("bubble_text").text.toString()
    }

    /** The first cut-away row at a quarter and at three quarters of the photo's width. */
    private fun waveRows(): List<Int> {
        val image = host.view<ImageView>("mem_view")
        // No photo arrives under Robolectric: a plain colour stands in for it.
        image.setImageDrawable(ColorDrawable(Color.BLUE))
        // The bitmap matches the view's size; createBitmap throws if the view has zero width or
        // height.
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        image.draw(Canvas(bitmap))
        // For a 400 px wide view the columns are 100 and 300; first throws if a column has no
        // transparent pixel.
        return listOf(image.width / 4, image.width * 3 / 4).map { x ->
            (0 until image.height).first { bitmap.getPixel(x, it) == Color.TRANSPARENT }
        }
    }

    /**
     * Gives the isClickable flags in the order the ids are passed.
     */
    private fun clickable(vararg ids: String) = ids.map { host.view<View>(it).isClickable }

    @Test
    fun homeShowsAMemWithItsBubbleOnThePhotosPoint() {
        val intro = home()
        val text = bubbleText()
        val model = intro.bubble.currentBubbleModel!!
        assertEquals(model.text, text)
        // single requires exactly one mem whose bubble model equals the one shown.
        val mem = runBlocking { GlobalContext.get().get<MemProvider>().getMemes() }.single { it.bubbleModel == model }
        val hd = mem.photo.sizes[PhotoSize.Hd]!!
        val image = host.view<ImageView>("mem_view")
        // The model's text_x and text_y are fractions of the HD photo; they are mapped into the
        // view's pixels as centre-cropped, leaving out the bottom padding.
        val (x, y) = ImageScaleCalculator(hd.width, hd.height).percentageWhenCenterCrop(
            model.text_x, model.text_y, image.width.toFloat(), (image.height - image.paddingBottom).toFloat()
        )
        // The bubble's bottom centre sits on the photo's point.
        val bubble = host.view<View>("bubble_view")
        assertEquals(x, bubble.translationX + bubble.width / 2.0, 1.0)
        // y is measured from the image's top, so image.y is added before comparing it with the
        // bubble's bottom edge, within one pixel.
        assertEquals(y + image.y, bubble.translationY + bubble.height.toDouble(), 1.0)
    }

    @Test
    fun aPhotosPointLandsWhereTheCentreCroppedViewShowsIt() {
        // A 100x200 photo in a 100x100 view shows its middle 100 rows, so its centre is the view's.
        assertEquals(50.0 to 50.0, ImageScaleCalculator(100.0, 200.0).percentageWhenCenterCrop(0.5, 0.5, 100f, 100f))
        // A 400x100 photo in a 50x50 view is drawn 200 wide with 75 cut off each side.
        assertEquals(0.0 to 25.0, ImageScaleCalculator(400.0, 100.0).percentageWhenCenterCrop(0.375, 0.5, 50f, 50f))
    }

    @Test
    fun tapOpensTheShareScreenThatSharesTheCutScreenAndCancelBringsBackTheMem() {
        val intro = home()
        val text = bubbleText()
        // A difference of more than 5 rows between the two columns means the wave is curved; after
        // the tap, a difference of at most 1 means it is straight.
        assertTrue(waveRows().let { abs(it[0] - it[1]) > 5 })
        host.click("click_mask")
        // In share mode only share and cancel take taps; the home buttons and the mask do not.
        assertEquals(listOf(true, true, false, false, false, false),
            clickable("intro_share_button", "intro_cancel_button", "intro_play_time_button", "intro_about_button", "intro_account_button", "click_mask"))
        assertTrue(waveRows().let { abs(it[0] - it[1]) <= 1 })

        host.click("intro_share_button")
        val share = host.sent.single()
        assertEquals(Intent.ACTION_SEND to "image/*", share.action to share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The content URI's authority is the app's package name.
        assertEquals("pl.norririo.stratapp", uri.authority)
        assertTrue(File(intro.cacheDir, "images/shared_image.jpg").length() > 0)
        // The shared picture is the screen above the straight wave, read back through the FileProvider.
        val shared = BitmapFactory.decodeStream(intro.contentResolver.openInputStream(uri))
        val root = host.view<View>("intro_root")
        assertEquals(root.width, shared.width)
        // The shared image is the root's full width and about 76% of its height; for a 1000 px
        // root that is 760 rows, within 2.
        assertEquals(root.height * 0.76, shared.height.toDouble(), 2.0)

        host.click("intro_cancel_button")
        assertEquals(listOf(false, false, true, true, true, true),
            clickable("intro_share_button", "intro_cancel_button", "intro_play_time_button", "intro_about_button", "intro_account_button", "click_mask"))
        // Cancelling brings back the same mem, so its bubble text must be unchanged.
        assertEquals(text, bubbleText())
        assertTrue(waveRows().let { abs(it[0] - it[1]) > 5 })
    }

    @Test
    fun whenTheMemsFailToLoadTheHomeScreenStillWorks() {
        host.server.failNext("mem/index")
        val intro = home()
        // The home screen is shown once the share buttons are turned off.
        assertTrue(host.waitUntil { !host.view<View>("intro_share_button").isClickable })
        // With no mems loaded, no bubble view is created at all.
        assertNull(intro.findViewById<View?>(R.id.bubble_view))
        listOf("intro_play_time_button", "intro_about_button", "intro_account_button").forEach {
            assertTrue(it, host.view<View>(it).isShown && host.view<View>(it).isClickable)
        }
        host.click("intro_about_button")
        assertTrue(host.activity is AboutActivity)
    }

    @Test
    fun homeButtonsOpenAboutTheAccountAndTheMuseumBehindLogin() {
        home()
        host.click("intro_about_button")
        assertTrue(host.activity is AboutActivity)
        host.back()
        assertTrue(host.activity is IntroActivity)

        host.click("intro_account_button")
        assertTrue(host.activity is UserDetailActivity)
        host.type("username_edit_text", "player")
        host.type("password_edit_text", "secret")
        host.click("login_button")
        assertTrue(host.waitUntil { "Welcome player" in host.texts() })
        host.back()
        assertTrue(host.activity is IntroActivity)

        host.click("intro_play_time_button")
        assertTrue(host.activity is MuseumActivity)
        // After the login on the account screen, the museum must not show its login field, and it
        // goes straight to loading levels.
        assertFalse(host.activity.findViewById<View?>(R.id.username_edit_text)?.isShown == true)
        assertTrue(host.waitUntil { "Level 4" in host.texts() })
    }
}
