/*
 * Runs one sentence round. At construction it picks one sentence at random and posts it for
 * display. It then posts a pass or fail result once the player answers or time runs out. All
 * results reach observers asynchronously through a single LiveData.
 */
package pl.norririo.stratapp.games.gameTypes.sentence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.stratapp.games.game.baseGame.BaseGameViewModel

class SentenceViewModel(sentenceGame: SentenceGame): BaseGameViewModel<SentenceGame>(sentenceGame) {

    sealed class Response{
        class ShowSentence(val sentence: Sentence): Response()
        object GamePassed : Response()
        object GameFailed: Response()
    }

    private val mutableResponseData = MutableLiveData<Response>()
    val responseData: LiveData<Response> = mutableResponseData

    init {
        doInitializeGame(game)
    }

    override fun doInitializeGame(game: SentenceGame) {
        // random() throws if the game has no sentences.
        val sentence = game.sentences.random()
        mutableResponseData.postValue(Response.ShowSentence(sentence))
    }

    fun checkAnswer(sentence: Sentence, answer: Int){
        // Any listed index counts as correct; with correctAnswers [0, 2], answer 2 passes and
        // answer 1 fails.
        if(sentence.correctAnswers.contains(answer)){
            mutableResponseData.postValue(Response.GamePassed)
        } else {
            mutableResponseData.postValue(Response.GameFailed)
        }
    }

    override fun onTimePassed() {
        mutableResponseData.postValue(Response.GameFailed)
    }

    override fun onGameFinished() {
        // Observers receive null here, so they must handle a null response.
        mutableResponseData.postValue(null)
    }


}
