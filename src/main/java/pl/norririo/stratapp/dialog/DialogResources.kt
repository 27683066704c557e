/*
 * Shared bubbles and photos for dialogs. They are built once, when the object is first accessed,
 * so their strings are read from resources at that moment and then kept.
 */
package pl.norririo.stratapp.dialog

import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.bubble.BubbleModel
import pl.norririo.stratapp.games.photo.Photo
import pl.norririo.stratapp.games.photo.PhotoDetail
import pl.norririo.stratapp.games.photo.PhotoSize

object DialogResources {
    /**
     * The two fail bubbles pass their own numbers and an explicit flag. The others pass 0.5, 0.5
     * and leave the fourth argument at BubbleModel's default.
     */
    val readingFailBubble = BubbleModel(App.stringProvider(R.string.msg_reading_fail_bubble), 0.65, 0.35, false)
    val levelFailBubble = BubbleModel(App.stringProvider(R.string.almost), 0.75, 0.78, true)
    val readingBubble = BubbleModel(App.stringProvider(R.string.msg_reading_bubble), 0.5, 0.5)
    val readyGoBubble = BubbleModel(App.stringProvider(R.string.msg_ready_go), 0.5, 0.5)
    val relaxNextTaskBubble = BubbleModel(App.stringProvider(R.string.msg_relax_next_task), 0.5, 0.5)
    val readingFinishedBubble = BubbleModel(App.stringProvider(R.string.good_job), 0.5, 0.5)
    val pausedBubble = BubbleModel(App.stringProvider(R.string.paused), 0.5, 0.5)

    /**
     * Each photo offers a single HD size, backed by a drawable resource and two numbers passed to
     * PhotoDetail.Resource.
     */
    val priestFailedPhoto = Photo.singleSize(PhotoSize.Hd, PhotoDetail.Resource(R.drawable.alert_failed_priest, 960.0, 653.0))
    val angelPhoto = Photo.singleSize(PhotoSize.Hd, PhotoDetail.Resource(R.drawable.alert_ok_angels, 960.0, 649.0))
    val dancePhoto = Photo.singleSize(PhotoSize.Hd, PhotoDetail.Resource(R.drawable.alert_dance, 900.0, 588.0))
    val medusaFailedPhoto = Photo.singleSize(PhotoSize.Hd, PhotoDetail.Resource(R.drawable.alert_failed_medusa, 960.0, 659.0))
}
