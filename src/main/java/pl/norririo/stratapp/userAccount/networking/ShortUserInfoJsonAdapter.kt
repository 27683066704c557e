/*
 * Converts ShortUserInfo to and from a JSON object whose snake_case keys map onto its eight
 * properties. fromJson reads the object once, matches each key by its index in options, reads the
 * value with the adapter for its type and skips unknown keys. It then builds the result through
 * the normal constructor, or, when gender was absent, through a reflective defaults constructor
 * cached in constructorRef. toJson writes the same keys in the same order, so its output can be
 * read back by fromJson.
 */
package pl.norririo.stratapp.userAccount.networking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import pl.norririo.stratapp.gender.Gender

/**
 * ShortUserInfo JSON Adapter using Moshi.
 */
@Suppress("DEPRECATION")
class ShortUserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ShortUserInfo>() {

    /**
     * The position of each name is the index selectName returns, so cases 0 to 7 in fromJson
     * depend on this order; reordering it alone would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "username",
        "first_name",
        "last_name",
        "phone",
        "gender",
        "birth_day",
        "birth_month",
        "birth_year"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "username")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val genderAdapter: JsonAdapter<Gender> =
        moshi.adapter(Gender::class.java, emptySet(), "gender")

    /**
     * javaObjectType gives the boxed Integer, so the adapter yields Int? and a JSON null becomes
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "birthDay")

    @Volatile
    private var constructorRef: Constructor<ShortUserInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ShortUserInfo"})"

    override fun fromJson(reader: JsonReader): ShortUserInfo {
        var username: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var phone: String? = null
        var gender: Gender? = null
        var birthDay: Int? = null
        var birthMonth: Int? = null
        var birthYear: Int? = null
        var mask = -1 // Bit 4 is cleared once gender has been read

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    username = stringAdapter.fromJson(reader)
                    // A username key whose value is null fails here, with the reader's path in the
                    // error; a key that is missing altogether is caught later by missingProperty.
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                }
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> phone = nullableStringAdapter.fromJson(reader)
                4 -> {
                    gender = genderAdapter.fromJson(reader)
                    if (gender == null) {
                        throw Util.unexpectedNull("gender", "gender", reader)
                    }
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> birthDay = nullableIntAdapter.fromJson(reader)
                6 -> birthMonth = nullableIntAdapter.fromJson(reader)
                7 -> birthYear = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // The value must be skipped along with the name, or the reader would treat
                    // that value as the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only the gender bit is ever cleared, so this test holds exactly when gender was read:
        // with gender read, the mask is 0xFFFFFFEF and the direct constructor is used; with gender
        // missing, the mask stays -1 and the defaults branch runs. A missing username throws in
        // either branch.
        return if (mask == 0xFFFFFFEF.toInt()) {
            // All non-optional not-nullable properties are present
            ShortUserInfo(
                username = username ?: throw Util.missingProperty("username", "username", reader),
                firstName = firstName,
                lastName = lastName,
                phone = phone,
                gender = gender!!,
                birthDay = birthDay,
                birthMonth = birthMonth,
                birthYear = birthYear
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ShortUserInfo> = this.constructorRef ?: ShortUserInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Gender::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // Bit 4 is still set, so the constructor replaces the null passed for gender with its
            // declared default. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                username ?: throw Util.missingProperty("username", "username", reader),
                firstName,
                lastName,
                phone,
                gender,
                birthDay,
                birthMonth,
                birthYear,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ShortUserInfo?) {
        // A null ShortUserInfo is rejected rather than written as JSON null; the message tells
        // callers to wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("birth_day")
        nullableIntAdapter.toJson(writer, value_.birthDay)
        writer.name("birth_month")
        nullableIntAdapter.toJson(writer, value_.birthMonth)
        writer.name("birth_year")
        nullableIntAdapter.toJson(writer, value_.birthYear)
        writer.endObject()
    }
}
