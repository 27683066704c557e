/*
 * Game categories parsed from raw strings, with Any as the fallback.
 */
package pl.norririo.stratapp.games.gameTypes

enum class GameType {
    Any,
    Words,
    Quiz,
    Sentence,
    Scanning,
    Comprehension;

    companion object Factory {
        // Raw values are lowercase; unknown ones map to Any
        fun fromValue(value: String?) : GameType {
            value ?: return Any
            if (value == "full-comprehension") return Comprehension
            // Capitalizing turns "quiz" into Quiz; a name that valueOf still rejects throws, and
            // safeValueOf turns that into Any.
            return safeValueOf(value.capitalize())
        }

        private fun safeValueOf(value: String) : GameType = try {
            valueOf(value)
        } catch (e: Throwable) {
            Any
        }
    }
}
