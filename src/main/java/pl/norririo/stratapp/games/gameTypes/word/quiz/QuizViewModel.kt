/*
 * Runs a three-choice word quiz. Construction builds the shuffled choices on the default
 * dispatcher and posts them as ShowQuiz. Each answer or timeout then posts a pass or fail Response
 * that carries the correct word. Every result goes through one LiveData, and onGameFinished clears
 * it to null.
 */
package pl.norririo.stratapp.games.gameTypes.word.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.games.game.baseGame.BaseGameViewModel
import pl.norririo.stratapp.games.gameTypes.word.Word
import pl.norririo.stratapp.games.gameTypes.word.WordsGame

class QuizViewModel(quizGame: WordsGame) : BaseGameViewModel<WordsGame>(quizGame) {

    private var mutableResponseData = MutableLiveData<QuizViewModel.Response?>()

    init {
        // Property initializers and init blocks run in declaration order, so this must stay below
        // mutableResponseData or it would post to an uninitialized field.
        doInitializeGame(quizGame)
    }

    val responseData: LiveData<Response?> = mutableResponseData

    override fun doInitializeGame(game: WordsGame) {
        launch(DispatcherProvider.default) {
            val preparedForQuiz = prepareWordsForQuiz(game.words)
            // postValue is used because this runs off the main thread.
            mutableResponseData.postValue(Response.ShowQuiz(game.formattedText, preparedForQuiz))
        }
    }

    override fun onGameFinished() {
        mutableResponseData.postValue(null)
    }

    // Two random wrong words plus the correct one, in random order
    private fun prepareWordsForQuiz(words: List<Word>): List<Word> {
        // Needs at least two wrong words, since subList(0, 2) throws with fewer. Any wrong words
        // beyond two are dropped.
        val wrongWords = words.filterNot { it.isCorrect }.shuffled().subList(0, 2)
        val correctWord = words.firstOrNull { it.isCorrect }
        // If the game has no correct word, filterNotNull leaves only the two wrong choices.
        return (wrongWords + correctWord).filterNotNull().shuffled()
    }

    fun checkAnswer(word: Word) {

        val response = if (word.isCorrect.not()) {
            // Assumes the game holds a correct word; the !! throws otherwise.
            val correctWord = game.words.firstOrNull { it.isCorrect }
            Response.GameFailed(correctWord!!, word)
        } else {
            Response.GamePassed(word)
        }

        mutableResponseData.postValue(response)
    }

    override fun onTimePassed() {
        val correctWord = game.words.firstOrNull { it.isCorrect }
        // A timeout reports only the correct word, since no word was picked.
        mutableResponseData.postValue(Response.GameFailedByTime(correctWord!!))
    }

    data class QuizState(
            val words: List<Word>,
            val correctWord: Word?,
            val pickedWord: Word?,
            val text: String
    )

    sealed class Response {
        class ShowQuiz(val text: String, val words: List<Word>) : Response()
        class GamePassed(val correctWord: Word) : Response()
        class GameFailed(val correctWord: Word, val pickedWord: Word) : Response()
        class GameFailedByTime(val correctWord: Word) : Response()
    }
}
