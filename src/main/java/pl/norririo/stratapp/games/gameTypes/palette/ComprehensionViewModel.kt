package pl.norririo.stratapp.games.gameTypes.palette

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.games.game.baseGame.BaseGameViewModel

/**
 * ViewModel for the [ComprehensionGame]
 *
 * @param comprehensionGame Game to show to the user
 * @property colors colors to highlight sentences with
 */
class ComprehensionViewModel(
    comprehensionGame: ComprehensionGame,
    val colors: Array<String>
) : BaseGameViewModel<ComprehensionGame>(comprehensionGame) {

    /**
     * postValue is used because doInitializeGame posts from a background dispatcher. If several
     * values are posted before the main thread runs, observers get only the last one.
     */
    private val mutableResponseData = MutableLiveData<Response>()

    /**
     * LiveData holding [Response]: null when ViewModel is not initialized yet or when game has finished.
     */
    val responseData: LiveData<Response> = mutableResponseData

    init {
        doInitializeGame(comprehensionGame)
    }

    override fun doInitializeGame(game: ComprehensionGame) {
        // Splitting the text and building the HTML run off the main thread.
        launch(DispatcherProvider.default) {
            mutableResponseData.postValue(Response.ShowColoredSentences(createPaletteSentences(game), game.title))
        }
    }

    /**
     * Builds [PaletteViewData] from sentences of the given [game], each highlighted with its own color.
     */
    private fun createPaletteSentences(game: ComprehensionGame): PaletteViewData {
        // For example, "Go. Stop? Wait\. here" gives ["Go.", "Stop?", "Wait. here"], so the size
        // is 3.
        return PaletteTextBuilder.prepareCorrectSentences(game.text)
            .let { PaletteViewData(PaletteTextBuilder.prepareCorrectHtml(it, colors), it.size) }
    }

    override fun onGameFinished() {
        // Clears the last Response so an observer that re-subscribes gets nothing to replay.
        mutableResponseData.postValue(null)
    }

    /**
     * Checks if sentence at [index] is one of the correct sentences
     *
     * Emitted [Response] depends on result:
     * - if selected sentence is correct: [Response.GamePassed]
     * - if selected sentence did not match: [Response.GameFailed]
     */
    fun checkAnswer(index: Int) {
        mutableResponseData.postValue(
            if (game.correctSentences.contains(index)) {
                Response.GamePassed
            } else {

                Response.GameFailed
            }
        )
    }

    override fun onTimePassed() {
        // Running out of time counts the same as a wrong answer.
        mutableResponseData.postValue(Response.GameFailed)
    }

    /**
     * Represent all possible changes to view which comes from user actions or from game time
     */
    sealed class Response {

        /**
         * Sentences should be shown to the user
         *
         * @property paletteViewData Data to create correct view
         */
        class ShowColoredSentences(val paletteViewData: PaletteViewData, val title: String) : Response()

        /**
         * A correct sentence has been selected by the user
         */
        object GamePassed : Response()

        /**
         * A wrong sentence has been selected by the user or time has passed - game has to end
         */
        object GameFailed : Response()
    }
}
