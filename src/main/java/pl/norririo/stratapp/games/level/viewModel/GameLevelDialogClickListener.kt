/*
 * Turns a press on a game-level dialog button into an update on one of three LiveData streams
 * supplied by the owner: `viewData` for the screen state, `dialogData` for the next dialog and
 * `controlData` for play commands. `onPositive` and `onNegative` each pick their action from the
 * `DialogType` the dialog carries, so a dialog's type alone fixes what its buttons do. The
 * listener keeps no state of its own.
 */
package pl.norririo.stratapp.games.level.viewModel

import androidx.lifecycle.MutableLiveData
import pl.norririo.stratapp.base.SingleEventMutableLiveData
import pl.norririo.stratapp.dialog.DialogClickListener
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogDescription.Companion.forGameInstruction
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.CloseScreen
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.LevelFinished
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.Playing
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.Reading
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse.RestartScreen
import pl.norririo.stratapp.games.playable.PlayableControlResponse
import pl.norririo.stratapp.games.playable.PlayableControlResponse.TryAgain
import pl.norririo.stratapp.games.playable.PlayableControlResponse.TryFromLostPoint

class GameLevelDialogClickListener(
    private val gameLevel: GameLevel,
    private val viewData: MutableLiveData<GameLevelViewResponse>,
    private val dialogData: SingleEventMutableLiveData<DialogDescription>,
    private val controlData: SingleEventMutableLiveData<PlayableControlResponse>
) : DialogClickListener {
    /**
     * Positive presses mostly move the level forward: start reading, start the first game, resume,
     * or restart.
     */
    override fun onPositive(dialogType: DialogType) {
        when (dialogType) {
            // The second argument to `Reading.fromGameLevel` is passed as `true` here; this branch
            // changes only the view state.
            DialogType.ReadingStart -> viewData.postValue(Reading.fromGameLevel(gameLevel, true))

            is DialogType.ReadingFinish ->
                viewData.postValue(
                    if (dialogType.games.isNotEmpty()) {
                        val firstGame = dialogType.games.first()
                        // A game starts straight away only when it has no instructions. Otherwise
                        // `Playing` is posted with `shouldStart` set to false, and the instruction
                        // dialog is queued first.
                        val shouldStart = firstGame.instructions.isEmpty()
                        val response = Playing(firstGame, dialogType.games, shouldStart)
                        if (!shouldStart)
                            // This call runs before `response` is returned to the enclosing
                            // `viewData.postValue`, so the instruction dialog is posted ahead of
                            // the `Playing` state.
                            dialogData.postSingleValue(
                                forGameInstruction(firstGame, dialogType.games)
                            )
                        response
                    } else LevelFinished(true)
                )

            // On a loading failure the positive press does the same as the negative one and closes
            // the screen.
            DialogType.GamesLoadingFailure -> viewData.postValue(CloseScreen)

            DialogType.ReadingLost -> controlData.postSingleValue(TryAgain)

            DialogType.Paused -> controlData.postSingleValue(PlayableControlResponse.Resume)

            is DialogType.LevelFailed -> viewData.postValue(RestartScreen)

            is DialogType.Instruction -> {
                // Instruction dialogs form a chain, begun by the `ReadingFinish` branch above.
                // Each positive press shows `nextInstruction` for the same game and list. A null
                // `nextInstruction` ends the chain and resumes play.
                val nextInstruction = dialogType.nextInstruction
                if (nextInstruction == null)
                    controlData.postSingleValue(PlayableControlResponse.Resume)
                else
                    dialogData.postSingleValue(
                        forGameInstruction(
                            dialogType.currentGame,
                            dialogType.games,
                            nextInstruction
                        )
                    )
            }

            is DialogType.GameLevelFinished -> Unit

            // `GameLevelFinished` and `AngelFinished` leave every stream untouched on a positive
            // press.
            DialogType.AngelFinished -> Unit
        }
    }

    /**
     * On a negative press every type closes the screen except two. `LevelFailed` retries from the
     * lost point, and `GameLevelFinished` does nothing.
     */
    override fun onNegative(dialogType: DialogType) {
        when (dialogType) {
            DialogType.ReadingStart -> viewData.postValue(CloseScreen)

            is DialogType.ReadingFinish -> viewData.postValue(CloseScreen)

            DialogType.GamesLoadingFailure -> viewData.postValue(CloseScreen)

            DialogType.ReadingLost -> viewData.postValue(CloseScreen)

            DialogType.Paused -> viewData.postValue(CloseScreen)

            is DialogType.LevelFailed -> controlData.postSingleValue(TryFromLostPoint)

            is DialogType.Instruction -> viewData.postValue(CloseScreen)

            is DialogType.GameLevelFinished -> Unit

            DialogType.AngelFinished -> viewData.postValue(CloseScreen)
        }
    }

}
