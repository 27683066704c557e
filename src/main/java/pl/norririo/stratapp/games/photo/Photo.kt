/*
 * Holds one photo as a map from size to detail, so a caller can look up a given size's URL or the
 * largest size available.
 */
package pl.norririo.stratapp.games.photo

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Photo(val sizes: Map<PhotoSize, PhotoDetail>) : Parcelable {

    /**
     * Get photo URL with size or null if not present
     */
    fun urlWithSize(size: PhotoSize): String? {
        return (sizes[size] as? PhotoDetail.Url)?.url
    }

    /**
     * Get biggest size
     */
    fun getBiggestSize(): PhotoDetail? {
        // Sizes are checked from largest to smallest and the first one present wins; with Small
        // and Large stored this gives Large, and an empty map gives null.
        return PhotoSize.values()
            .sortedByDescending { it.size }
            .map { sizes[it] }
            .filterNotNull()
            .firstOrNull()
    }

    companion object {
        fun singleSize(size: PhotoSize, detail: PhotoDetail) = Photo(mapOf(size to detail))
    }
}
