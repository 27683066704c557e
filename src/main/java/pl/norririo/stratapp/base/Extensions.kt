/*
 * Extension helpers for Moshi JSON reading and conversion, view animation and visibility, dp and
 * pixel conversion, keyboard and toast calls, and intents for browsing and sharing images. Most
 * functions stand alone. readArrayToList builds on readArray, both toast overloads end in one
 * private helper, and the Fragment dip overloads delegate to the Context ones. saveToCache returns
 * a content Uri that shareImage can send.
 */
package pl.norririo.stratapp.base

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.zenvora.slideview.SlideOutView
import com.zenvora.slideview.SlideOutViewState
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okio.buffer
import okio.source

// Runs the action once the view reaches the given state, immediately if it is already there
fun SlideOutView.setStateWithAction(
    state: SlideOutViewState,
    action: () -> Unit
) {
    if (currentState == state) {
        return action()
    }
    // The listener is added before setNewState so the change that call triggers is observed; it
    // is removed when it runs, so a later return to this state does not run the action again.
    addOnStateChangeListener { _, newSlideOutState ->
        if (newSlideOutState == state) {
            removeOnStateChangeListener()
            action()
        }
    }
    this.setNewState(state)
}

 /**
  * Consumes both the current property name and its value, so an unwanted key inside a readObject
  * loop is passed over whole and the reader sits on the next name.
  */
 fun JsonReader.skipNameAndValue() {
    skipName()
    skipValue()
}

/**
 * body runs once per remaining entry and must consume exactly one name and its value each time; if
 * it consumes nothing, hasNext stays true and the loop never ends.
 */
fun JsonReader.readObject(body: () -> Unit) {
    beginObject()
    while (hasNext()) {
        body()
    }
    endObject()
}

/**
 * As with readObject, body must consume exactly one element per call for the loop to advance.
 */
fun JsonReader.readArray(body: () -> Unit) {
    beginArray()
    while (hasNext()) {
        body()
    }
    endArray()
}


/**
 * Kotlin's toByteArray encodes as UTF-8 by default; the bytes are wrapped in a buffered okio
 * source for a streaming reader.
 */
fun String.toJsonReader(): JsonReader {
    val jsonSource = ByteArrayInputStream(this.toByteArray()).source()
    return JsonReader.of(jsonSource.buffer())
}


/**
 * Null results from body are dropped, so an array of three elements where one call returns null
 * yields a list of two; body must still consume its element either way.
 */
fun <T> JsonReader.readArrayToList(body: () -> T?): List<T> {
    val newList = mutableListOf<T>()
    readArray {
        body()?.let {
            newList.add(it)
        }
    }
    return newList
}

/**
 * Skips the animation only when both axes are already at 1; a view scaled on just one axis is
 * still animated.
 */
fun View.scaleUp(duration: Long = 400, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (scaleX == 1f && scaleY == 1f) {
        return
    }

    animate().scaleY(1f).scaleX(1f)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .start()
}

fun View.scaleDown(duration: Long = 400, interpolator: Interpolator = AccelerateDecelerateInterpolator()) {
    if (scaleX == 0f && scaleY == 0f) {
        return
    }
    animate().scaleY(0f).scaleX(0f)
        .setDuration(duration)
        .setInterpolator(interpolator).start()
}

/**
 * The target offset is the view's current top position plus its height, both read at call time.
 */
fun View.hideDown(duration: Long=400, interpolator: Interpolator=AccelerateDecelerateInterpolator()) {
    animate().translationY(y + height)
        .setDuration(duration)
        .setInterpolator(interpolator).start()
}

/**
 * Returning translationY to 0 puts the view back at its laid-out position.
 */
fun View.showFromDown(duration: Long=400, interpolator: Interpolator=AccelerateDecelerateInterpolator()) {
    animate().translationY(0f)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .start()
}

/**
 * Returns the view itself so calls can be chained.
 */
fun View.hide(): View {
    this.visibility = View.GONE
    return this
}

fun View.show(): View {
    this.visibility = View.VISIBLE
    return this
}

/**
 * x and y include translation, so the rect is where the view is drawn in its parent; fractional
 * positions are truncated.
 */
fun View.toTranslationRect(): Rect {
    return Rect(x.toInt(), y.toInt(),(x+width).toInt(), (y+height).toInt())
}

fun Context.isDevelop(): Boolean {
    return applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

/**
 * API 24 and above use the two-argument fromHtml in legacy mode; older versions fall back to the
 * one-argument call.
 */
fun TextView.setHtml(html: String) {
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(html)
    }
}

/**
 * Because T is reified the cast is checked, so a mismatched type throws ClassCastException here.
 */
inline fun <reified T> Any.asA(): T {
    return this as T
}

fun Context.openBrowser(url: String) {
    var fullUrl=url

    if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://"))
        fullUrl = "http://$fullUrl"
    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
    startActivity(browserIntent)
}

fun Context.showKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun Context.hideKeyboard(focusedView: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
}

/**
 * Writes a quality-90 JPEG to images/<fileName>.jpg in the cache directory and returns its
 * FileProvider Uri. On IOException it prints the trace and returns null. The authority must match
 * a declared FileProvider covering that path, or getUriForFile throws IllegalArgumentException.
 */
fun Bitmap.saveToCache(
    context: Context,
    authority: String,
    fileName: String = "shared_image"
): Uri? {
    val cachePath = File(context.cacheDir, "images")
    try {
        cachePath.mkdirs()
        val stream = FileOutputStream("$cachePath/$fileName.jpg") // overwrites this image every time
        this.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        stream.flush()
        stream.close()
        return FileProvider.getUriForFile(context, authority, File("$cachePath/$fileName.jpg"))
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return null
}

/**
 * The read-permission flag lets the receiving app open the content Uri, such as one returned by
 * saveToCache.
 */
fun Context.shareImage(uri: Uri) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.type = "image/*"
    startActivity(shareIntent)
}



/**
 * The bitmap height is the view height minus the margin converted to pixels, so the bottom strip
 * is cut off. The view must be laid out, since a zero width or height makes createBitmap throw.
 */
fun View.toBitmap(dpMarginBottom: Float = 0f): Bitmap {
    val bitmap =
        Bitmap.createBitmap(width, height - context.dip(dpMarginBottom), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)
    return bitmap
}

/**
 * Installs the same click handler on every view passed in.
 */
fun compoundClick(vararg views: View, onClick: (View) -> Unit) {
    for (view in views) {
        view.onClick(onClick)
    }
}


private const val TITLE_CONST = "TITLE_mosdfsdf"

/**
 * getTitle reads back the same key and returns an empty string when no title was stored.
 */
fun Bundle.putTitle(title: String): Bundle {
    putString(TITLE_CONST, title)
    return this
}

fun Bundle.getTitle(): String {
    return getString(TITLE_CONST) ?: ""
}

fun Context.compatColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}


/**
 * Already visible views are left alone; otherwise the view is made visible first so the alpha
 * animation from 0 to 1 can be seen.
 */
fun View.fadeIn(duration: Long=200, interpolator: Interpolator=AccelerateInterpolator()) {
    if (visibility == View.VISIBLE) {
        return
    }

    val animation = AlphaAnimation(0f, 1f).apply {
        setInterpolator(interpolator)
        setDuration(duration)
    }
    visibility = View.VISIBLE
    startAnimation(animation)
}

fun View.fadeOut(duration: Long=200, interpolator: Interpolator=AccelerateInterpolator()) {
    if (visibility != View.VISIBLE) {
        return
    }
    AlphaAnimation(1f, 0f).apply {
        setInterpolator(interpolator)
        setDuration(duration)
        setAnimationListener(HideOnEndAnimationListener(this@fadeOut))
    }.also {
        startAnimation(it)
    }
}

/**
 * The inner call has five arguments, so it resolves to WebView's own member rather than recursing,
 * passing an empty history URL.
 */
fun WebView.loadDataWithBaseURL(
    baseUrl: String,
    data: String,
    mimeType: String = "text/html; charset=utf-8",
    encoding: String? = null
) {
    this.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,"")
}




/**
 * When no format is passed, each call builds a new formatter using the default locale and time
 * zone.
 */
fun Date.toDefaultString(dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")): String {
    return dateFormat.format(this)
}

/**
 * Compares year, month and day-of-month in the default time zone, so 23:59 and 00:01 on the same
 * date count as equal.
 */
fun Date.compareIgnoringHours(newDate: Date): Boolean {
    return newDate.year == this.year && newDate.month == this.month && newDate.date == this.date
}

/**
 * crossinline lets the lambda be captured inside the listener object.
 */
inline fun View.onClick(crossinline onClick: (View) -> Unit) {
    setOnClickListener { v -> onClick(v) }
}

/**
 * Scales by display density and truncates, so 10 dp at density 2.75 gives 27 px.
 */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.dip(value: Int): Int = requireActivity().dip(value)
fun Fragment.dip(value: Float): Int = requireActivity().dip(value)
fun Context.px2dip(px: Int): Float = px / resources.displayMetrics.density
/**
 * scaledDensity includes the user's font scale, unlike density above.
 */
fun Context.px2sp(px: Int): Float = px / resources.displayMetrics.scaledDensity

fun ViewGroup.getLayoutInflater(): LayoutInflater = context.getLayoutInflater()

fun Context.getLayoutInflater(): LayoutInflater = LayoutInflater.from(this)
/**
 * JvmName keeps this getter from clashing on the JVM with getLayoutInflater above.
 */
@get:JvmName("contextLayoutInflater") val Context.layoutInflater: LayoutInflater get() = getLayoutInflater()

fun Context.toast(messageResource: Int) {
    val message = getString(messageResource)
    showToast(message)
}

fun Context.toast(message: String) {
    showToast(message)
}

private fun Context.showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

/**
 * A new Moshi instance is built on every call. The Kotlin reflection factory is added last, so it
 * handles only types no earlier adapter claims. A JSON null fails the cast unless T is nullable.
 */
inline fun <reified T> fromJsonWithFactory(json: String): T {
    val moshi =
        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    return moshi.adapter<T>(T::class.java).fromJson(json) as T
}

/**
 * Extra adapters are added before the factory and take priority; here a null result throws
 * NullPointerException through !!.
 */
inline fun <reified T> fromJsonWithFactory(json: String, vararg adapters: Any): T {
    val moshiBuilder = Moshi.Builder().addLast(KotlinJsonAdapterFactory())
    for (adapter in adapters) {
        moshiBuilder.add(adapter)
    }
    val moshi = moshiBuilder.build()
    return moshi.adapter<T>(T::class.java).fromJson(json)!!
}

/**
 * Serialises with the receiver's static type T rather than its runtime class.
 */
inline fun <reified T> T.toJsonWithFactory(): String {
    val moshi =
        Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
    return moshi.adapter<T>(T::class.java).toJson(this)
}

inline fun <reified T> T.toJsonWithFactory(vararg adapters: Any): String {
    val moshiBuilder = Moshi.Builder().addLast(KotlinJsonAdapterFactory())
    for (adapter in adapters) {
        moshiBuilder.add(adapter)
    }
    val moshi = moshiBuilder.build()
    return moshi.adapter<T>(T::class.java).toJson(this)
}



/**
 * Returns the receiver unchanged; calling it on a when statement makes it an expression, so the
 * compiler demands every case.
 */
fun <T> T.exhaustive(): T = this
