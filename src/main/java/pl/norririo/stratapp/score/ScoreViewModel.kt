/*
 * Tracks the score and lives shown during one game level and records the level's play statistics
 * for saving. Score changes go two ways: into the GameLevelPlay totals, and into an immutable
 * Response in a LiveData the UI observes. Lives exist only in the Response. Once they reach zero
 * the state becomes ShowLevelFailed until bringBackToLife or reset restores ShowScore.
 * onLevelFinished builds a GameLevelInfo.Played from the accumulated totals and hands it to
 * UserManager.
 */
package pl.norririo.stratapp.score

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.games.level.GameLevel
import pl.norririo.stratapp.games.level.GameLevelPlay
import pl.norririo.stratapp.museum.model.GameLevelInfo
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.user.manager.UserManager

class ScoreViewModel(private val gameLevel: GameLevel, private val userManager: UserManager) :
    CoroutineViewModel() {

    /**
     * Accumulates scores, times, max score and dates for this level. It is kept across reset,
     * which clears only the displayed state.
     */
    private val gameLevelPlay = GameLevelPlay(gameLevel.id)

    private var mutableResponseData: MutableLiveData<Response> = MutableLiveData()
    val responseData: LiveData<Response> = mutableResponseData

    init {
        mutableResponseData.postValue(
            Response.ShowScore(
                0,
                gameLevel.lives,
                gameLevel.lives
            )
        )
        // Runs once, so the reading bonus's biggest score is counted into maxScore a single time
        // per view model.
        addReadingMaxScore()
    }

    fun addPoints(points: Int) {
        gameLevelPlay.gamesScore = gameLevelPlay.gamesScore + points
        doAddPoints(points)
    }

    private fun doAddPoints(points: Int) {
        // The shown score comes from the current Response, not from gameLevelPlay. After the level
        // has failed, points still reach gamesScore, but the display is left unchanged.
        val response = mutableResponseData.value
        if (response is Response.ShowScore) {
            mutableResponseData.postValue(
                Response.ShowScore(
                    response.score + points,
                    response.lives,
                    gameLevel.lives
                )
            )
        }
    }

    /**
     * Example: with 3 lives, removing 1 yields ShowScore with 2. With 1 life, removing 1 yields 0,
     * which is not above zero, so the state becomes ShowLevelFailed and keeps the score. Nothing
     * happens unless the state is ShowScore.
     */
    fun removeLives(livesToRemove: Int) {
        when (val response = mutableResponseData.value) {
            is Response.ShowScore -> {
                val (score, lives, _) = response
                val newLives = lives - livesToRemove

                mutableResponseData.postValue(
                    if (newLives > 0) {
                        Response.ShowScore(
                            score,
                            newLives,
                            gameLevel.lives
                        )
                    } else {
                        Response.ShowLevelFailed(
                            response.score,
                            gameLevel.lives
                        )
                    }
                )
            }
            else -> {}
        }
    }

    fun bringBackToLife(currentGameScore: Int) {
        val response = responseData.value
        if (response is Response.ShowLevelFailed) {
            // Takes the failed game's points back out of gamesScore before restarting with a
            // single life and the recomputed total.
            gameLevelPlay.gamesScore = gameLevelPlay.gamesScore - currentGameScore
            mutableResponseData.postValue(
                Response.ShowScore(
                    gameLevelPlay.totalScore,
                    1,
                    gameLevel.lives
                )
            )
        }
    }

    val hasLivesLeft: Boolean
        get() {
            return when (mutableResponseData.value) {
                is Response.ShowScore -> true
                is Response.ShowLevelFailed -> false
                null -> false
            }
        }

    fun addReadingPoints(timeLeft: Seconds) {
        // A null time limit counts as zero. For example, a limit of 60 with 20 left gives 40
        // seconds spent, which the bonus turns into points, or into 0 when there is no bonus.
        val timeSpent = (gameLevel.timeLimit ?: Seconds(0)) - timeLeft
        val score = gameLevel.bonus?.scoreForTime(timeSpent) ?: 0
        gameLevelPlay.readingScore = gameLevelPlay.readingScore + score
        if (score != 0) doAddPoints(score)
    }

    fun reset() {
        mutableResponseData.postValue(
            Response.ShowScore(
                0,
                gameLevel.lives,
                gameLevel.lives
            )
        )
    }

    private fun prepareGameLevelInfo(): GameLevelInfo {
        return GameLevelInfo.Played(
            gameLevel.id,
            gameLevelPlay.isFinished,
            gameLevelPlay.readingScore,
            gameLevelPlay.gamesScore,
            gameLevelPlay.readingTime,
            gameLevelPlay.gamesTime,
            gameLevel.gameStageId,
            gameLevelPlay.maxScore
        )
    }

    fun onReadingFinished(timeLeft: Seconds) {
        val timeSpent = (gameLevel.timeLimit ?: Seconds(0)) - timeLeft
        gameLevelPlay.readingTime = timeSpent.value.toInt()
    }

    /**
     * Adds to gamesTime, so the duration of each finished game is summed, whereas readingTime is
     * overwritten.
     */
    fun onGameFinished(gameTime: Seconds) {
        gameLevelPlay.gamesTime = gameLevelPlay.gamesTime + gameTime.value.toInt()
    }

    fun onLevelFinished() {
        gameLevelPlay.date_end = Date()
        publishGameLevelInfo()
    }

    private fun publishGameLevelInfo() {
        userManager.putGameLevel(prepareGameLevelInfo())
    }

    fun onLevelStarted() {
        // Only the first start is recorded, so restarts keep the original start date.
        if (gameLevelPlay.date_start == null) {
            gameLevelPlay.date_start = Date()
        }
    }

    fun addGamesMaxScore(maxScore: Int) {
        println("adding $maxScore")
        gameLevelPlay.maxScore = gameLevelPlay.maxScore + maxScore
    }

    private fun addReadingMaxScore() {
        gameLevelPlay.maxScore = gameLevelPlay.maxScore + (gameLevel.bonus?.biggestScore ?: 0)
    }

    sealed class Response {
        data class ShowScore(
            val score: Int,
            val lives: Int,
            val maxLives: Int
        ) : Response()

        data class ShowLevelFailed(
            val score: Int,
            val maxLives: Int
        ) : Response()
    }

}
