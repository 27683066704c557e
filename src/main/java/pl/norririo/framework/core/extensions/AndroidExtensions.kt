/*
 * Android and Retrofit helpers: a connectivity check, rounded image display, reading an asset as
 * UTF-8 text, and building an item URL. The three Call helpers share one pattern. Each runs the
 * request synchronously on the calling thread. A response code in 200..299 counts as success, and
 * any other code becomes a failure naming that code. Any thrown error is printed and returned as a
 * failure.
 */
package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.util.Locale
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseState
import retrofit2.Call

fun Context.checkInternetConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // When no network is active, activeNetworkInfo is null and the null-safe comparison gives
    // false; a network still connecting counts as connected.
    return networkInfo?.isConnectedOrConnecting == true
}

fun ImageView.setRoundedImageBitmap(bitmap: Bitmap?, cornerRadius: Float) {
    // A null bitmap leaves the view's current drawable untouched.
    bitmap ?: return
    RoundedBitmapDrawableFactory.create(resources, bitmap).also { roundedDrawable ->
        roundedDrawable.cornerRadius = cornerRadius
        setImageDrawable(roundedDrawable)
    }
}

fun AssetManager.getFileAsString(fileName: String): String {
    // Joins all lines, each preceded by a leading newline and followed by one
    fun createString(reader: BufferedReader): String {
        val buf = StringBuilder()
        // For lines "a" and "b" the result is "\na\nb\n".
        buf.append("\n")
        reader.lineSequence().forEach { line ->
            buf.append(line).append("\n")
        }
        return buf.toString()
    }

    val stream: InputStream = BufferedInputStream(open(fileName))
    val reader: Reader = InputStreamReader(stream, Charsets.UTF_8)
    // use closes the reader and the wrapped asset stream, even if reading throws.
    return reader.buffered().use { createString(it) }
}

fun <T> Call<T>.executeAsResponseState(): ResponseState {
    return try {
        val response = execute()
        if (response.isSuccessful) {
            ResponseState.SUCCESS
        } else {
            ResponseState.FAILURE("Response error ${response.code()}")
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // localizedMessage may be null, so the failure can carry no text.
        ResponseState.FAILURE(e.localizedMessage)
    }
}

fun <T> Call<T>.executeAsResponseModel(): ResponseModel<T> {
    return try {
        val response = execute()
        if (response.isSuccessful) {
            // A successful response with a null body throws NullPointerException here, which the
            // catch below returns as Failure.
            ResponseModel.Success(response.body()!!)
        } else {
            ResponseModel.Failure(Throwable("Response error ${response.code()}"))
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        ResponseModel.Failure(e)
    }
}

fun <T, R> Call<T>.executeAsResponseModel(mapper: (source: T) -> ResponseModel<R>): ResponseModel<R> {
    return try {
        val response = execute()
        if (response.isSuccessful) {
            // Exceptions thrown by the mapper are also caught and become Failure.
            mapper(response.body()!!)
        } else {
            ResponseModel.Failure(Throwable("Response error ${response.code()}"))
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        ResponseModel.Failure(e)
    }
}

fun generateNoSlugItemUrl(itemId: Int, baseUrl: String): String {
    // No separator is added, so baseUrl "x/" with itemId 42 gives "x/qr/42".
    return "${baseUrl}qr/$itemId"
}

fun Locale.toLanguage() =
    Language.fromCode(language)!!
