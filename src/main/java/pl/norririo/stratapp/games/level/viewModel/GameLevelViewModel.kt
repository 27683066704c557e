/*
 * Runs one game level screen. After login it posts a reading state with its start dialog, then
 * fetches the level's games on the IO dispatcher. The finish-reading dialog appears only once the
 * games have loaded and the reader has reported its remaining time. When a game ends with lives
 * left, a game-finished call is queued and either the next game or a level-finished state is
 * posted; with no lives left, a failure dialog is shown instead. Screen state, one-shot dialogs
 * and play/pause control travel through three separate LiveData streams.
 */
package pl.norririo.stratapp.games.level.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.autentication.AuthenticationViewModel
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.base.SingleEventMutableLiveData
import pl.norririo.stratapp.dialog.DialogClickListener
import pl.norririo.stratapp.dialog.DialogDescription
import pl.norririo.stratapp.dialog.DialogType
import pl.norririo.stratapp.games.game.network.GameApiResponse
import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.word.angelGame.AngelGameFinishListener
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.network.GameLevelNetworking
import pl.norririo.stratapp.games.level.viewModel.response.GameLevelViewResponse
import pl.norririo.stratapp.games.playable.PlayableControlResponse
import pl.norririo.stratapp.statistics.callQueue.StatisticDialogClickListener
import pl.norririo.stratapp.statistics.callQueue.StatisticQueue
import pl.norririo.stratapp.statistics.calls.game.GameFinishedCall
import pl.norririo.stratapp.statistics.calls.level.LevelFinishedCall
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager
import pl.norririo.stratapp.user.models.UserAuthorization

open class GameLevelViewModel(protected val networking: GameLevelNetworking,
                              protected val gameLevel: GameLevel,
                              userManager: UserManager,
                              protected val callQueue: StatisticQueue) : AuthenticationViewModel(userManager, true),
    DialogClickListener
        , AngelGameFinishListener {

    // Read again on each access, so calls queued after a fresh login carry the current token.
    protected val token: String
        get() = userManager.userAuthorization?.token ?: ""
    protected val statClickListener = StatisticDialogClickListener(callQueue, gameLevel, userManager)
    // Null until a fetch succeeds and then sorted by sequence; tryToFinishReading and gameFinished
    // do nothing while it is null.
    protected var games: List<BaseGame>? = null
    protected var mutableResponseData = MutableLiveData<GameLevelViewResponse>()
    val responseData: LiveData<GameLevelViewResponse> = mutableResponseData
    protected var mutableDialogData = SingleEventMutableLiveData<DialogDescription>()
    val dialogInfoData: LiveData<EventLiveSupervisor<DialogDescription>> = mutableDialogData
    protected var mutablePlayableControlData = SingleEventMutableLiveData<PlayableControlResponse>()

    val playableControlData: LiveData<EventLiveSupervisor<PlayableControlResponse>> = mutablePlayableControlData


    // Keeps the start-reading dialog to one posting per login, so a repeated onLoggedIn does not
    // show it again.
    private var initialValuesPosted = false
    // Null until readingFinished is called; together with games it gates the finish-reading
    // dialog.
    private var timeLeft: Seconds? = null


    private val gameLevelDialogCreator = GameLevelDialogCreator(gameLevel.bonus)
    // Given the same mutable LiveData objects, so its click handling posts straight into the
    // streams this view model exposes.
    private val gameLevelDialogClickListener = GameLevelDialogClickListener(gameLevel, mutableResponseData, mutableDialogData, mutablePlayableControlData)


    override fun onLoggedIn(userAuthorization: UserAuthorization) {
        if (!initialValuesPosted) {
            postInitialValues()
        }
        // The games are fetched again on every login, even when the initial values were already
        // posted.
        launch(DispatcherProvider.IO) {
            when (val response = networking.getGamesFromLevel(gameLevel.id)) {
                is GameApiResponse.Success -> {
                    // sortedBy is stable, so games with equal sequence keep the order the server
                    // returned.
                    games = response.games.sortedBy { it.sequence }
                    games?.let {
                        if (it.isNotEmpty()) {
                            // Whichever of loading and readingFinished completes second posts the
                            // dialog; if the user already finished reading, this call posts it.
                            tryToFinishReading()
                        } else {
                            showFailure()
                        }
                    } ?: run {
                        showFailure()
                    }
                }
                is GameApiResponse.ServerError -> {
                    if (response.error.isUnauthorized) {
                        // Clearing the flag lets the start-reading dialog be posted again once the
                        // user logs back in.
                        initialValuesPosted = false
                        onNotLoggedIn()
                    } else {
                        showFailure()
                    }
                }
                is GameApiResponse.Failure -> {
                    showFailure()
                }
            }
        }
    }

    protected fun showFailure() {
        val description = gameLevelDialogCreator.loadingFailure()
        mutableDialogData.postSingleValue(description)
    }

    private fun postInitialValues() {
        initialValuesPosted = true
        val response = GameLevelViewResponse.Reading.fromGameLevel(gameLevel, false)
        val description = gameLevelDialogCreator.startReading(response, gameLevel)
        mutableDialogData.postSingleValue(description)
        mutableResponseData.postValue(response)
    }

    fun readingFinished(timeLeft: Seconds) {
        this.timeLeft = timeLeft
        tryToFinishReading()
    }

    fun readingTimeUp() {
        val description = gameLevelDialogCreator.timeUp()
        mutableDialogData.postSingleValue(description)
    }

    private fun tryToFinishReading() {
        // Posts nothing until both timeLeft and a non-empty game list exist; a level with no
        // timeLimit is passed a limit of Seconds(0).
        timeLeft?.let {
            games?.let { loadedGames ->
                if (loadedGames.isNotEmpty()) {
                    val description = gameLevelDialogCreator.finishReadingDescription(it, gameLevel.timeLimit ?: Seconds(0), loadedGames)
                    mutableDialogData.postSingleValue(description)
                }
            }
        }
    }

    // The level listener handles the click first, then the statistics listener receives the same
    // dialog type.
    override fun onPositive(dialogType: DialogType) {
        gameLevelDialogClickListener.onPositive(dialogType)
        statClickListener.onPositive(dialogType)
    }

    override fun onNegative(dialogType: DialogType) {
        gameLevelDialogClickListener.onNegative(dialogType)
        statClickListener.onNegative(dialogType)
    }

    override fun onAngelFinished() {
        val description = gameLevelDialogCreator.angelFinished()
        mutableDialogData.postSingleValue(description)
    }

    fun onPause() {
        mutablePlayableControlData.postSingleValue(PlayableControlResponse.Pause)
    }

    fun onResume() {
        // Built from the latest screen state, which is null if no value has been delivered yet.
        val description = gameLevelDialogCreator.pauseDescription(responseData.value, gameLevel)
        mutableDialogData.postSingleValue(description)
    }

    fun onClose() {
        mutableResponseData.postValue(GameLevelViewResponse.CloseScreen)
    }

    fun gameFinished(game: BaseGame, gamePlay: GamePlay, hasLivesLeft: Boolean) {
        if (hasLivesLeft) {
            // The finished game's statistics are queued before the next state is chosen.
            callQueue.enqueueCall(GameFinishedCall.fromGamePlay(gamePlay, token))
            games?.let {
                // A null nextGame means this was the last game, so the level finishes and
                // LevelFinished is posted instead of a Playing state.
                val newViewResponse = game.nextGame(it)?.let { nextGame ->
                    postNewGame(nextGame, it)
                } ?: finishLevel()
                mutableResponseData.postValue(newViewResponse)
            }
        } else {
            // Running out of lives logs levelFailed and posts a dialog; no game-finished call is
            // queued and no new screen state is posted.
            FirebaseLogger.logEvent(FirebaseEvents.levelFailed)
            val description = gameLevelDialogCreator.levelFailed(game)
            mutableDialogData.postSingleValue(description)
        }
    }

    private fun postNewGame(nextGame: BaseGame, games: List<BaseGame>): GameLevelViewResponse.Playing {
        // A game with instructions starts held back: Playing is told not to start, and an
        // instruction dialog is posted. With empty instructions the start flag is true and no
        // dialog is shown.
        val shouldPreventOnStart = nextGame.instructions.isNotEmpty()
        val response = GameLevelViewResponse.Playing(nextGame, games, !shouldPreventOnStart)
        if (shouldPreventOnStart) {
            val description = DialogDescription.forGameInstruction(nextGame, games)
            mutableDialogData.postSingleValue(description)

        }
        return response
    }

    private fun finishLevel(): GameLevelViewResponse {
        // Level completion is queued with the current time before the finished state is returned
        // to gameFinished for posting.
        callQueue.enqueueCall(LevelFinishedCall(gameLevel.id, Seconds.currentTime(), token))
        return GameLevelViewResponse.LevelFinished(false)
    }
}
