/*
 * Holds one level's best-play result as a parcelable value, derives its totals and a percentage
 * from the stored parts, and passes it between screens as an Intent extra under the fixed key
 * "badge".
 */
package pl.norririo.stratapp.badge

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.library.baseEntity.Entity
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.time.Seconds

@Parcelize
data class Badge(val levelId: Int, val index: Int, val photo: Photo,
                 val levelMaxScore: Int, val readingTime: Seconds, val gamesTime: Seconds,
                 val gamesScore: Int, val readingScore: Int) : Entity(levelId), Parcelable {

    val totalScore: Int
        get() = readingScore + gamesScore

    val totalTime: Seconds
        get() = gamesTime + readingTime

    /**
     * The result truncates toward zero, so 2 of a maximum of 3 gives 66, not 67.
     */
    val scorePercentage: Int
        get() = ((totalScore.toDouble() / levelMaxScore) * 100).toInt()
}

fun Intent.putBadgeExtra(badge: Badge) = apply {
    putExtra("badge", badge)
}

val Intent.badgeExtra: Badge?
    get() = getParcelableExtra<Badge>("badge")
