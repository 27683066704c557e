/*
 * Flat JSON form of a Mem for Moshi codegen; absent text_x or text_y default to 0.5.
 */
package pl.norririo.stratapp.mem

import com.squareup.moshi.JsonClass

import pl.norririo.stratapp.games.photo.Photo

@JsonClass(generateAdapter = true)
data class MemStructure(
    val id: Int,
    val sequence: Int,
    val text: String?,
    val text_x: Double = 0.5,
    val text_y: Double = 0.5,
    val photo: Photo?
) {
    companion object
}
