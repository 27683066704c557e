/*
 * Fills the level-finished dialog from a dialog description. It shows the score, a whole-number
 * percentage, the time and one to three angel icons chosen by that percentage. When a photo comes
 * with the result, it also shows a badge image and share controls. onDescriptionLoaded is the
 * entry point: it passes the percentage to prepareAngels and showAngels, and the photo to
 * preparePhoto, whose Glide callbacks later show or hide the badge views. Both share controls call
 * shareLevelCompleted, which wraps the played level's data in a Badge and opens
 * BadgeDetailActivity.
 */
package pl.norririo.stratapp.museum.dialog

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import pl.norririo.stratapp.R
import pl.norririo.stratapp.badge.Badge
import pl.norririo.stratapp.badge.BadgeDetailActivity
import pl.norririo.stratapp.badge.putBadgeExtra
import pl.norririo.stratapp.base.getLayoutInflater
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.dialog.DialogClickListener
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.dialog.DialogView
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.time.Seconds

class GameLevelFinishedView(
    private val root: ConstraintLayout,
    private val dialogClickListener: DialogClickListener
) :
    DialogView(root, dialogClickListener) {

    /**
     * Inflated on first access and reused afterwards; root supplies layout parameters, while
     * attachToRoot false leaves the view unattached here.
     */
    override val dialogView: View by lazy {
        context.getLayoutInflater().inflate(
            R.layout.dialog_game_finished,
            root,
            false
        )
    }

    override fun onDescriptionLoaded(dialogDescription: DialogDescription) {
        // Base handling runs first; the rest acts only when the type is GameLevelFinished, so
        // other dialog types get nothing beyond the base.
        super.onDescriptionLoaded(dialogDescription)
        dialogDescription.type.let { dialogType ->
            if (dialogType is DialogType.GameLevelFinished) {
                val gameLevelInfo = dialogType.gameLevelFinishedInfo.gameLevelInfo
                val maxScore = gameLevelInfo.maxScore
                val photo = dialogType.gameLevelFinishedInfo.photo
                containerView.findViewById<TextView>(R.id.level_score).text =
                    context.getString(R.string.msg_level_score, gameLevelInfo.totalPoints, maxScore)
                // Truncated, not rounded: 7 of 9 points gives 77.77 and so 77. With maxScore 0 the
                // float division gives NaN for 0 points, which toInt turns into 0, or Infinity for
                // positive points, which becomes Int.MAX_VALUE.
                val percent =
                    (gameLevelInfo.totalPoints.toFloat().div(maxScore.toFloat()) * 100.0f).toInt()
                containerView.findViewById<TextView>(R.id.level_score_percent).text =
                    "$percent%"
                // totalTime is taken as seconds and shown as minutes and seconds, e.g. 95 gives
                // "01:35" and 3725 gives "62:05".
                val time = Seconds(gameLevelInfo.totalTime.toLong()).toMinutesStringRepresentation()
                containerView.findViewById<TextView>(R.id.level_time).text =
                    context.getString(R.string.msg_level_time, time)
                prepareAngels(percent)
                // A photo marks a new badge: the label is shown and sharing is wired up, though
                // preparePhoto hides these views again if the image fails to load.
                if (photo != null) {
                    containerView.findViewById<TextView>(R.id.new_badge).visibility = View.VISIBLE
                    preparePhoto(photo)
                    // Icon and text share one action, so either opens the same badge detail
                    // screen.
                    containerView.findViewById<ImageView>(R.id.share_icon)
                        .onClick {
                            shareLevelCompleted(
                                gameLevelInfo,
                                maxScore,
                                photo,
                                dialogType.gameLevelFinishedInfo.levelIndex
                            )
                        }
                    containerView.findViewById<TextView>(R.id.share_text)
                        .onClick {
                            shareLevelCompleted(
                                gameLevelInfo,
                                maxScore,
                                photo,
                                dialogType.gameLevelFinishedInfo.levelIndex
                            )
                        }
                } else {
                    // Without a photo, no click handler is set on the share controls and no badge
                    // image is loaded.
                    containerView.findViewById<TextView>(R.id.new_badge).visibility = View.GONE
                }
            }
        }
    }

    private fun shareLevelCompleted(
        gameLevelInfo: GameLevelInfo.Played,
        maxScore: Int,
        photo: Photo,
        levelIndex: Int
    ) {
        // readingTime and gamesTime are wrapped as Seconds; totalTime and totalPoints are not
        // passed, only gameScore, score and the caller's maxScore.
        val badge = Badge(
            gameLevelInfo.id,
            levelIndex,
            photo,
            maxScore,
            Seconds(gameLevelInfo.readingTime.toLong()),
            Seconds(gameLevelInfo.gamesTime.toLong()),
            gameLevelInfo.gameScore,
            gameLevelInfo.score
        )
        // Launched from the dialog's context with the badge carried as an intent extra.
        val intent = Intent(context, BadgeDetailActivity::class.java)
        intent.putBadgeExtra(badge)
        context.startActivity(intent)
    }

    private fun preparePhoto(photo: Photo) {
        // The image URL is the stratapp.photoUrl system property, or its default, with its last
        // character dropped, followed by the medium-size photo path.
        Glide.with(
            containerView.findViewById<ImageView>(R.id.badge_photo)
        ).load(System.getProperty("stratapp.photoUrl", "http://museum-app.example/").dropLast(1) + photo.urlWithSize(PhotoSize.Medium))
            .listener(object : RequestListener<Drawable> {
                // On failure the badge label, image and both share controls are hidden, so sharing
                // is unavailable without an image; returning false lets Glide go on with its own
                // failure handling.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    containerView.findViewById<TextView>(R.id.new_badge).visibility = View.GONE
                    containerView.findViewById<ImageView>(R.id.badge_photo).visibility = View.GONE
                    containerView.findViewById<ImageView>(R.id.share_icon).visibility = View.GONE
                    containerView.findViewById<TextView>(R.id.share_text).visibility = View.GONE
                    return false
                }

                // On success the same four views are made visible again, undoing any earlier
                // failure state; returning false lets Glide set the drawable into the target.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    containerView.findViewById<TextView>(R.id.new_badge).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.badge_photo).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.share_icon).visibility = View.VISIBLE
                    containerView.findViewById<TextView>(R.id.share_text).visibility = View.VISIBLE
                    return false
                }
            })
            .into(containerView.findViewById<ImageView>(R.id.badge_photo))
    }

    private fun prepareAngels(percent: Int) {
        // Bands by percent: up to 33 gives one angel, 34 to 66 gives two, and above 66 gives
        // three; for example, 50 gives two and 77 gives three. Negative values fall in the first
        // band.
        when {
            percent <= 33 -> {
                showAngels(1)
            }
            percent <= 66 -> {
                showAngels(2)
            }
            else -> {
                showAngels(3)
            }
        }
    }

    private fun showAngels(angels: Int) {
        // Every branch sets all three icons, so no count is left over from an earlier call; any
        // value other than 1 or 2 shows three.
        when (angels) {
            1 -> {
                containerView.findViewById<ImageView>(R.id.angel_1).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.angel_2).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.angel_3).visibility = View.GONE
            }
            2 -> {
                containerView.findViewById<ImageView>(R.id.angel_1).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.angel_2).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.angel_3).visibility = View.GONE
            }
            else -> {
                containerView.findViewById<ImageView>(R.id.angel_1).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.angel_2).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.angel_3).visibility = View.VISIBLE
            }
        }
    }
}
