package pl.norririo.stratapp.games.gameTypes.scanning

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.stratapp.games.game.baseGame.BaseGameViewModel

/**
 * Responsible for scanning game logic
 */
class ScanningViewModel(scanningGame: ScanningGame): BaseGameViewModel<ScanningGame>(scanningGame) {

    private val mutableResponseData = MutableLiveData<Response>()
    val responseData: LiveData<Response> = mutableResponseData

    init {
        doInitializeGame(scanningGame)
    }

    override fun doInitializeGame(game: ScanningGame) {
        val (leftTexts, rightTexts) = mapPairsToLists(game.data)
        mutableResponseData.postValue(Response.ShowPairs(leftTexts, rightTexts, game.title))
    }

    override fun onGameFinished() {
        // Observers receive null here and must handle it.
        mutableResponseData.postValue(null)
    }

    /**
     * Chooses proper amount of left/right pairs and returns them in separated lists.
     *
     * @param data list of all pairs, that user can attempt to find
     * @return two list of chosen items, shuffled once more separately
     */
    private fun mapPairsToLists(data: List<ScanningPair>): Pair<List<ScanningText>, List<ScanningText>> {
        // At most three pairs are played; with fewer in data all are used, and empty data yields
        // two empty lists.
        val subList = data
            .shuffled()
            .subList(0, minOf(ScanningGame.MAX_PAIR_COUNT, data.size))
        // Each side is shuffled on its own, so a row's position does not pair it with the row
        // opposite.
        val left = subList
            .map { ScanningText(it.left, it.index) }
            .shuffled()
        val right = subList
            .map { ScanningText(it.right, it.index) }
            .shuffled()

        return Pair(left, right)
    }

    fun onTextChanged(leftTexts: List<ScanningText>, rightTexts: List<ScanningText>) {
        mutableResponseData.postValue(Response.ShowPairs(leftTexts, rightTexts, game.title))
    }

    /**
     * Check if [leftTexts] and [rightTexts] pairs have the same index. Posts the result to [responseData].
     */
    fun checkAnswer(leftTexts: List<ScanningText>, rightTexts: List<ScanningText>) {
        // Rows are matched by position. zip stops at the shorter list, and two empty lists count
        // as passed.
        val result = leftTexts.zip(rightTexts).all { (left: ScanningText, right: ScanningText) ->
            left.correctIndex == right.correctIndex
        }

        if (result) {
            mutableResponseData.postValue(Response.GamePassed)
        } else {
            mutableResponseData.postValue(Response.GameFailed)
        }
    }

    override fun onTimePassed() {
        // Running out of time counts as failure, same as a wrong match.
        mutableResponseData.postValue(Response.GameFailed)
    }

    sealed class Response {
        class ShowPairs(val leftTexts: List<ScanningText>, val rightTexts: List<ScanningText>, val title: String): Response()
        object GameFailed: Response()
        object GamePassed: Response()
    }
}
