/*
 * Builds clouds for a words game and publishes them through responseData. updateScreenSize must
 * come first: it makes cloudGenerator from the screen size, then initializes. Initializing
 * shuffles the words, maps them to clouds and posts them with the generator's height. Finishing
 * posts null.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.stratapp.games.game.baseGame.BaseGameViewModel
import pl.norririo.stratapp.games.gameTypes.word.WordsGame
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.Cloud
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.CloudGenerator
import pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud.RandomCloudPositionProvider

class AngelViewModel(game : WordsGame) : BaseGameViewModel<WordsGame>(game) {
    /**
     * Reading this before updateScreenSize throws, because doInitializeGame uses it.
     */
    lateinit var cloudGenerator: CloudGenerator
    private val mutableResponseData: MutableLiveData<Response> = MutableLiveData()
    val responseData: LiveData<Response>
        get() = mutableResponseData

    override fun doInitializeGame(game: WordsGame) {
        val clouds = cloudGenerator.create(game.words.shuffled())

        mutableResponseData.postValue(Response.ShowClouds(
            cloudGenerator.height,
            clouds))
    }

    override fun onGameFinished() {
        mutableResponseData.postValue(null)
    }

    fun updateScreenSize(screenWidth: Int, screenHeight: Int) {
        // Clouds are 27% of the screen width, e.g. 270 px on a 1000 px screen.
        cloudGenerator = CloudGenerator(screenWidth, screenHeight, 0.27f, RandomCloudPositionProvider())
        doInitializeGame(game)
    }

    override fun onTimePassed() {}

    sealed class Response {
        class ShowClouds(val height: Int, val clouds: List<Cloud>): Response()
    }
}
