/*
 * Lists the known photo sizes, each with its JSON key and a rank used to order them from smallest
 * to largest.
 */
package pl.norririo.stratapp.games.photo

enum class PhotoSize(val photoName: String, val size: Int) {
    Small("small", 1),
    Medium("medium", 2),
    Large("large", 3),
    ExtraLarge("extra-large", 4),
    Hd("hd", 5);

    companion object Factory {
        fun fromValue(value: String): PhotoSize? {
            // The name is capitalized to match the enum, so "hd" becomes "Hd", but "extra-large"
            // would become "Extra-large", so it is mapped directly.
            return if (value == "extra-large") ExtraLarge else safeValueOf(value.capitalize())
        }

        /**
         * Any name that matches no constant gives null rather than an exception.
         */
        private fun safeValueOf(name: String) = try {
            valueOf(name)
        } catch (e: Throwable) {
            null
        }
    }

}
