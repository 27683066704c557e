/*
 * Picks cloud positions at random from a pool, holding each pick out of the pool until the next
 * call puts it back, so distinct options never repeat on consecutive calls.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import java.util.Random

class RandomCloudPositionProvider(
    possibleOptions: FloatArray = FloatArray(4) {
        /**
         * The default gives 0.2, 0.4, 0.6 and 0.8.
         */
        0.2f + (it * 0.2f)
    }
) : CloudPositionProvider {

    private val currentOptions = ArrayList<Float>().apply {
        possibleOptions.forEach { option -> add(option) }
    }

    private val random = Random()

    private var lastPickedOption = 0f

    override fun getNextCloudPosition(): Float {
        val index = random.nextInt(currentOptions.size)
        val option = currentOptions[index]

        if (lastPickedOption != 0f) currentOptions.add(lastPickedOption)
        lastPickedOption = option
        currentOptions.remove(option)

        return option
    }
}
