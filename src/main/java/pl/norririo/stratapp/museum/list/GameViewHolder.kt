/*
 * Binds one museum list row for a game level. It loads the level photo with Glide, labels the
 * button with the level number, and fills the text, lock icon and start button from the level's
 * state: locked, new or played. Full and payload binds both run loadView, so every bind redraws
 * the whole row. The start button either opens GameLevelActivity with the level in a bundle or
 * calls the gameLocked callback supplied by the list.
 */
package pl.norririo.stratapp.museum.list

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlinx.android.extensions.LayoutContainer

import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.isDevelop
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.gameBundle.putGameLevel
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.view.GameLevelActivity
import pl.norririo.stratapp.games.photo.PhotoSize
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.time.Seconds

class GameViewHolder(
    val activityContext: Context,
    override val containerView: View,
    private val gameLocked: () -> Unit
) :
    BaseViewHolder<MuseumItem>(containerView),
    LayoutContainer {
    override fun bind(position: Int, entity: MuseumItem) {
        loadView(entity)
    }

    /**
     * Payloads are passed to the base class but otherwise ignored; the row is rebuilt in full.
     */
    override fun bindWithPayload(position: Int, entity: MuseumItem, payloads: MutableList<Any>) {
        super.bindWithPayload(position, entity, payloads)
        loadView(entity)
    }

    private fun loadView(entity: MuseumItem) {
        // The URL is built as in the dialog's photo load: stratapp.photoUrl or its default, minus
        // its last character, plus the medium-size path of the level's photo.
        Glide.with(
            this.containerView.findViewById<ImageView>(R.id.level_photo)
        ).load(System.getProperty("stratapp.photoUrl", "http://museum-app.example/").dropLast(1) + entity.gameLevel.photo?.urlWithSize(PhotoSize.Medium))
            .listener(object : RequestListener<Drawable> {
                // A failed load hides both line views; returning false leaves Glide's own failure
                // handling in place.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    containerView.findViewById<View>(R.id.line1).visibility = View.GONE
                    containerView.findViewById<View>(R.id.line2).visibility = View.GONE
                    return false
                }

                // A loaded image shows the lines again, which also resets a recycled row whose
                // earlier load had failed.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    containerView.findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    containerView.findViewById<View>(R.id.line2).visibility = View.VISIBLE
                    return false
                }
            })
            .into(
                this.containerView.findViewById<ImageView>(R.id.level_photo)
            )
        containerView.findViewById<Button>(R.id.level_button).text =
            activityContext.getString(R.string.msg_level, entity.levelIndex)
        // Each branch sets the lock icon one way or the other, since a recycled holder may still
        // show the previous item's state.
        when (entity.gameLevelInfo) {
            is GameLevelInfo.Locked -> {
                containerView.findViewById<TextView>(R.id.level_text).text =
                    App.stringProvider(R.string.locked)
                containerView.findViewById<ImageView>(R.id.locked_icon).visibility = View.VISIBLE
                // Locked rows still get a click handler; the button only looks dimmed and reports
                // the lock when pressed.
                prepareStartButton(true, entity.gameLevel)
            }
            is GameLevelInfo.NewGame -> {
                containerView.findViewById<TextView>(R.id.level_text).text =
                    App.stringProvider(R.string.msg_new)
                containerView.findViewById<ImageView>(R.id.locked_icon).visibility = View.GONE
                prepareStartButton(false, entity.gameLevel)
            }
            is GameLevelInfo.Played -> {
                // Played rows show the score label and points, then the time label and minutes
                // string, on one line.
                val time = Seconds(entity.gameLevelInfo.totalTime.toLong()).toMinutesStringRepresentation()
                containerView.findViewById<TextView>(R.id.level_text).text =
                    "${App.stringProvider(R.string.score)}: ${entity.gameLevelInfo.totalPoints} " +
                            "${App.stringProvider(R.string.time)}: $time"
                containerView.findViewById<ImageView>(R.id.locked_icon).visibility = View.GONE
                prepareStartButton(false, entity.gameLevel)
            }
        }
    }

    private fun prepareStartButton(isLocked: Boolean, gameLevel: GameLevel) {
        // Locked buttons drop to 0.8 alpha; others are reset to full opacity so a recycled button
        // does not stay dimmed.
        containerView.findViewById<Button>(R.id.level_button).let {
            if (isLocked) {
                it.alpha = 0.8f
            } else {
                it.alpha = 1.0f
            }
        }
        // Unlocked levels open GameLevelActivity with the level put into a Bundle, started with
        // the default animation; otherwise the list's gameLocked callback runs.
        containerView.findViewById<Button>(R.id.level_button).onClick {
            // Locked levels stay playable in develop builds
            if (!isLocked || App.instance.isDevelop()) {
                val bundle = Bundle().putGameLevel(gameLevel)
                val intent = Intent(activityContext, GameLevelActivity::class.java)
                intent.putExtras(bundle)
                activityContext.startWithDefaultAnimation(intent)
            } else {
                gameLocked.invoke()
            }
        }
    }
}
