/*
 * Maps words, in order, to clouds that share one width and are placed by the provider.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import pl.norririo.stratapp.games.gameTypes.word.Word

class CloudGenerator(
    val width: Int,
    val height: Int,
    val cloudWidthPercent: Float,
    val positionProvider: CloudPositionProvider
) {

    fun create(words: List<Word>): List<Cloud> = words.map(::mapWordToCloud)

    private fun mapWordToCloud(word: Word): Cloud {
        val cloudWidth = width * cloudWidthPercent
        // The provider value times width gives the cloud's center: width 1000, percent 0.27 and
        // value 0.5 give x = 500 - 135 = 365.
        val cloudX = positionProvider.getNextCloudPosition() * width - cloudWidth / 2f

        return Cloud(word, cloudWidth, cloudX)
    }
}
