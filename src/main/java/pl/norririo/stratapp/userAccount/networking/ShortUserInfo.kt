/*
 * Holds the user summary the server returns and converts it to and from JSON. The @Json
 * annotations map snake_case keys onto camelCase fields, and gender defaults to UNKNOWN when its
 * key is absent. Both conversions build the same Moshi setup.
 */
package pl.norririo.stratapp.userAccount.networking

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.stratapp.gender.Gender
import pl.norririo.stratapp.gender.GenderAdapter

@JsonClass(generateAdapter = true)
data class ShortUserInfo(
    val username: String,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    val phone: String?,
    val gender: Gender = Gender.UNKNOWN,
    @Json(name = "birth_day") val birthDay: Int?,
    @Json(name = "birth_month") val birthMonth: Int?,
    @Json(name = "birth_year") val birthYear: Int?
) {

    /**
     * GenderAdapter is registered with add and the reflection factory with addLast, so Gender
     * values go through GenderAdapter first.
     */
    fun toJsonWithAdapters(): String {
        return Moshi
            .Builder()
            .addLast(KotlinJsonAdapterFactory())
            .add(GenderAdapter())
            .build().adapter(ShortUserInfo::class.java).toJson(this)
    }

    companion object{

        fun createForTest(): ShortUserInfo {
            return ShortUserInfo("a", "b", "c", "123456789", Gender.MAN, 10, 2, 2000)
        }

        /**
         * A missing username fails during parsing because the field is non-null. A body that is
         * JSON null fails at the !!.
         */
        fun fromJsonWithAdapters(json: String): ShortUserInfo{
            return Moshi
                .Builder()
                .addLast(KotlinJsonAdapterFactory())
                .add(GenderAdapter())
                .build().adapter(ShortUserInfo::class.java).fromJson(json)!!
        }


    }


}
