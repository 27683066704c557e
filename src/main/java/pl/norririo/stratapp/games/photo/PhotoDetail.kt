/*
 * Describes where a photo comes from, either a remote path or a drawable resource, along with its
 * size. Each variant draws itself through showOnImageView, so callers never need to check which
 * kind they hold.
 */
package pl.norririo.stratapp.games.photo

import android.os.Parcelable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.android.parcel.Parcelize

/**
 * width and height are open so each Parcelize data class can declare them as its own constructor
 * properties.
 */
sealed class PhotoDetail(open val width: Double, open val height: Double) : Parcelable {

    @Parcelize
    data class Url(
        val url: String,
        override val width: Double,
        override val height: Double
    ) : PhotoDetail(width, height) {
        override fun showOnImageView(imageView: ImageView) {
            // The stored url is treated as a path and joined to the photo host before loading.
            val wholeUrl = "${System.getProperty("stratapp.photoUrl", "http://games.example/")}${url}"
            println("Whole url $wholeUrl")
            // Glide fetches the image asynchronously, cross-fades it in and scales it with
            // fitCenter to fit inside the view.
            Glide.with(imageView)
                .load(wholeUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .fitCenter()
                .into(imageView)
        }
    }

    @Parcelize
    data class Resource(
        val resourceId: Int,
        override val width: Double,
        override val height: Double
    ) : PhotoDetail(width, height) {
        /**
         * A resource is drawn at once on the calling thread, with no network loading.
         */
        override fun showOnImageView(imageView: ImageView) {
            imageView.setImageResource(resourceId)
        }
    }

    abstract fun showOnImageView(imageView: ImageView)

}
