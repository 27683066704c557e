/*
 * Turns an inclination reading into a signed fraction of 90 degrees, then scales
 * defaultTranslation by it, clamped to plus or minus speedBoundary.
 */
package pl.norririo.stratapp.scrollBackground

internal class AnglePercentageSpeedCalculator(
    val defaultTranslation: Float,
    speedBoundary: Float
) {

    private val minSpeed = -speedBoundary
    private val maxSpeed = speedBoundary

    /**
     * Example: fraction 0.5, defaultTranslation 40 and boundary 15 give 20, clamped to 15.
     */
    fun calculateFinalTranslation(speedPerc: Float): Float {

        return (speedPerc * defaultTranslation).let {
            if (it < minSpeed) {
                minSpeed
            } else if (it > maxSpeed) {
                maxSpeed
            } else {
                it
            }
        }
    }

    //returns angle in percentage (negative or positive depending on the inclination direction)
    fun calculateSpeedPerc(value: Float) = (value - 90) / 90


}
