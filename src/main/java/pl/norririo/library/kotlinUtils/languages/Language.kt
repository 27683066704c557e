package pl.norririo.library.kotlinUtils.languages

enum class Language(val code: String) {
    ENGLISH("en"),
    POLISH("pl");

    companion object {
        /**
         * Null for a code with no language here.
         */
        fun fromCode(code: String): Language? = values().firstOrNull { it.code == code }
    }
}
