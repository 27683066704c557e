/*
 * Builds the `DialogDescription` shown at each stage of a level, from the start of reading through
 * pause, time-up, failure and finish. Texts come from `App` string resources, with a few
 * hard-coded titles, and images come from `DialogResources`. The `type` set on each description is
 * what `GameLevelDialogClickListener` switches on when a button is pressed, so type and button
 * texts must stay consistent with that listener. The only state is the optional level bonus, which
 * is used solely to score the reading-finished dialog, so the methods can be called in any order.
 */
package pl.norririo.stratapp.games.level.viewModel

import pl.norririo.stratapp.App
import pl.norririo.stratapp.R
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogResources
import pl.norririo.stratapp.dialog.DialogType.AngelFinished
import pl.norririo.stratapp.dialog.DialogType.GamesLoadingFailure
import pl.norririo.stratapp.dialog.DialogType.LevelFailed
import pl.norririo.stratapp.dialog.DialogType.Paused
import pl.norririo.stratapp.dialog.DialogType.ReadingFinish
import pl.norririo.stratapp.dialog.DialogType.ReadingLost
import pl.norririo.stratapp.dialog.DialogType.ReadingStart
import pl.norririo.stratapp.games.game.bonus.Bonus
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.Playing
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.Reading
import pl.norririo.stratapp.time.Seconds

/**
 * `levelBonus` may be null; then the reading score is 0.
 */
class GameLevelDialogCreator(private val levelBonus: Bonus?) {

    fun finishReadingDescription(
        readingTimeLeft: Seconds,
        timeLimit: Seconds,
        games: List<BaseGame>
    ): DialogDescription {
        // `scoreTime` is the reading time used: with a limit of 60 s and 15 s left, `scoreTime` is
        // 45.
        val scoreTime = timeLimit.minus(readingTimeLeft)
        // If there is no bonus, the elvis operator yields 0 points.
        val scorePoints = levelBonus?.scoreForTime(scoreTime.value) ?: 0
        // `ReadingFinish` carries `scoreTime` and the games, so the listener can start the first
        // game directly from this dialog.
        return DialogDescription(
            type = ReadingFinish(scoreTime, games),
            title = "${App.instance.getString(R.string.your_time)} ${scoreTime.value} ${
                App.instance.getString(R.string.seconds)
            }. \n$scorePoints ${App.instance.getString(R.string.points)}",
            bubbleModel = DialogResources.readingFinishedBubble,
            photo = DialogResources.dancePhoto,
            isSuccess = true,
            positiveText = App.stringProvider(R.string.msg_ready_for_next_challenge)
        )
    }

    /**
     * The title depends on the current view state through `createDialogTitle`; a null or unmatched
     * state gives an empty title.
     */
    fun pauseDescription(
        gameLevelViewResponse: GameLevelViewResponse?,
        gameLevel: GameLevel
    ) = DialogDescription(
        type = Paused,
        title = gameLevelViewResponse.createDialogTitle(gameLevel),
        bubbleModel = DialogResources.pausedBubble,
        photo = DialogResources.angelPhoto,
        isSuccess = true,
        positiveText = App.stringProvider(R.string.msg_continue)
    )

    /**
     * The title here is a fixed literal, not a resource, and `positiveText` is empty. Both buttons
     * of this type close the screen.
     */
    fun loadingFailure() = DialogDescription(
        type = GamesLoadingFailure,
        title = "Error while loading games",
        bubbleModel = null,
        photo = DialogResources.priestFailedPhoto,
        isSuccess = false,
        positiveText = ""
    )

    fun startReading(
        gameLevelViewResponse: GameLevelViewResponse?,
        gameLevel: GameLevel
    ) = DialogDescription(
        type = ReadingStart,
        title = gameLevelViewResponse.createDialogTitle(gameLevel),
        bubbleModel = DialogResources.readingBubble,
        photo = DialogResources.angelPhoto,
        isSuccess = true,
        positiveText = App.stringProvider(R.string.msg_ready_go)
    )

    /**
     * The positive button maps to `TryAgain` and the negative one closes the screen.
     */
    fun timeUp() = DialogDescription(
        type = ReadingLost,
        title = App.stringProvider(R.string.time_is_over),
        bubbleModel = DialogResources.readingFailBubble,
        photo = DialogResources.priestFailedPhoto,
        isSuccess = false,
        positiveText = App.stringProvider(R.string.try_again),
        negativeText = App.stringProvider(R.string.exit)
    )

    /**
     * The positive button restarts the whole level through `RestartScreen`. The negative one posts
     * `TryFromLostPoint`, which is why that button is explicitly kept visible.
     */
    fun levelFailed(game: BaseGame) = DialogDescription(
        type = LevelFailed(game),
        title = App.stringProvider(R.string.game_over).toUpperCase(),
        bubbleModel = DialogResources.levelFailBubble,
        photo = DialogResources.medusaFailedPhoto,
        isSuccess = false,
        positiveText = App.stringProvider(R.string.msg_try_again_whole_level),
        negativeText = App.stringProvider(R.string.msg_try_again_lost_point),
        hideNegativeButton = false
    )

    /**
     * On a positive press the listener does nothing for `AngelFinished`; only the negative branch
     * closes the screen.
     */
    fun angelFinished() =
        DialogDescription(
            type = AngelFinished,
            title = "WELL DONE",
            bubbleModel = DialogResources.relaxNextTaskBubble,
            photo = DialogResources.dancePhoto,
            isSuccess = true,
            positiveText = App.stringProvider(R.string.close),
        )

    /**
     * An extension on a nullable response. `Reading` yields "Reading", and `Playing` uses the
     * current game's sequence. Any other value, null included, returns "" early from inside the
     * `when`.
     */
    private fun GameLevelViewResponse?.createDialogTitle(gameLevel: GameLevel): String {
        val task = when (this) {
            is Reading -> "Reading"
            is Playing -> "Task ${this.currentGame.sequence}"
            else -> return ""
        }
        // Example: at level 2 while playing a game whose sequence is 3, the title is "Level 2 |
        // Task 3".
        return "Level ${gameLevel.sequence} | $task"
    }
}
