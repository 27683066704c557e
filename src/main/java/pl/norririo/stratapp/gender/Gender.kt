/*
 * The three gender values a user profile can hold.
 */
package pl.norririo.stratapp.gender

enum class Gender {
    MAN,
    WOMAN,
    UNKNOWN
}
