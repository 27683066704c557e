/*
 * Defines the user profile record and converts it to and from JSON with Moshi. Both directions
 * build a new Moshi instance from the same four custom adapters plus the Kotlin reflection
 * factory, so a string written by toJsonWithAdapters can be read back by fromJsonWithAdapters.
 * When the JSON omits a key, properties with defaults such as gender, time and badges fall back to
 * those defaults.
 */
package pl.norririo.stratapp.user.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.badge.Badge
import pl.norririo.stratapp.badge.BadgeAdapter
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.gender.Gender
import pl.norririo.stratapp.gender.GenderAdapter
import pl.norririo.stratapp.time.Seconds
import pl.norririo.stratapp.time.SecondsAdapter

@JsonClass(generateAdapter = true)
data class UserInfo(
    val username: String,
    @Json(name = "first_name")
    val firstName: String?,
    @Json(name = "last_name")
    val lastName: String?,
    val score: Int,
    val phone: String?,
    val gender: Gender = Gender.UNKNOWN,
    @Json(name = "birth_day")
    val birthDay: Int?,
    @Json(name = "birth_month")
    val birthMonth: Int?,
    @Json(name = "birth_year")
    val birthYear: Int?,
    val time: Seconds = Seconds(0L),
    val totalScore: Int = 0,
    val totalTime: Seconds = Seconds(0L),
    val ticketBoothResult: TicketBoothResult?,
    val badges: List<Badge> = emptyList(),
) {

    fun toJsonWithAdapters(): String {
        val builder = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
        // Custom adapters are registered after the Kotlin reflection factory
        for (customAdapter in arrayOf<Any>(SecondsAdapter(), GenderAdapter(), PhotoAdapter(), BadgeAdapter())) {
            // Builder.add puts these adapters ahead of every addLast factory in lookup order, so
            // they take precedence over reflection for the types they handle.
            builder.add(customAdapter)
        }
        val moshi = builder.build()

        val adapter = moshi.adapter(UserInfo::class.java)

        // serializeNulls is never enabled, so null properties such as phone or ticketBoothResult
        // are left out of the output rather than written as null.
        return adapter.toJson(this)
    }

    companion object {

        /**
         * Builds a filled sample record, for example with birth date 10, 2, 2000. Badges keeps its
         * empty-list default.
         */
        fun createForTest() = UserInfo(
            username = "a",
            firstName = "b",
            lastName = "c",
            score = 0,
            phone = "abc",
            gender = Gender.WOMAN,
            birthDay = 10,
            birthMonth = 2,
            birthYear = 2000,
            time = Seconds(0L),
            totalScore = 0,
            totalTime = Seconds(0L),
            ticketBoothResult = TicketBoothResult(0, 0, 5),
        )

        fun fromJsonWithAdapters(json: String): UserInfo {
            val builder = Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
            for (customAdapter in arrayOf<Any>(SecondsAdapter(), GenderAdapter(), PhotoAdapter(), BadgeAdapter())) {
                builder.add(customAdapter)
            }
            val moshi = builder.build()

            val adapter = moshi.adapter(UserInfo::class.java)

            // fromJson returns null for the literal JSON null, and the !! then throws
            // NullPointerException. Malformed JSON or a missing non-null key such as username
            // fails inside the adapter instead.
            return adapter.fromJson(json)!!
        }
    }
}
