/*
 * Supplies the next cloud's center, which CloudGenerator multiplies by screen width.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

interface CloudPositionProvider {

    fun getNextCloudPosition(): Float
}
