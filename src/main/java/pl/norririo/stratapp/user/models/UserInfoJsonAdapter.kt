/*
 * Converts UserInfo to and from a JSON object whose keys mix snake_case and camelCase names.
 * Reading makes one pass over the object. Each key goes through the options table to a per-type
 * delegate adapter built from the Moshi instance. A bit mask records which defaulted properties
 * appeared. When every defaulted property was present the constructor is called directly;
 * otherwise a cached reflective constructor receives the mask so the class fills in its own
 * defaults. Writing emits every property in a fixed order under the same keys that reading
 * accepts.
 */
package pl.norririo.stratapp.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import pl.norririo.stratapp.badge.Badge
import pl.norririo.stratapp.gender.Gender
import pl.norririo.stratapp.time.Seconds

class UserInfoJsonAdapter(
        moshi:
        Moshi
) :
        JsonAdapter<UserInfo>() {

    /**
     * Key table for selectName: the position of each name is the index matched in fromJson's when
     * branches, so reordering or inserting a name here requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "username", "first_name", "last_name",
            "score", "phone", "gender",
            "birth_day", "birth_month", "birth_year",
            "time", "totalScore", "totalTime",
            "ticketBoothResult", "badges"
    )

    /**
     * Delegate adapters are built once per adapter instance and reused on every call; this one
     * serves only username, while the nullable variant below serves first_name, last_name and
     * phone and accepts JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(
                    String::class.java,
                    emptySet(), "username"
            )

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(
                    String::class.java,
                    emptySet(), "firstName"
            )

    /**
     * Resolved for the primitive int type and used for both score and totalScore; the boxed Int
     * adapter below is the one that lets the birth fields be null.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(
                    Int::class.javaPrimitiveType!!,
                    emptySet(), "score"
            )

    private val genderAdapter: JsonAdapter<Gender> =
            moshi.adapter(
                    Gender::class.java,
                    emptySet(), "gender"
            )

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(
                    Int::class.javaObjectType,
                    emptySet(), "birthDay"
            )

    private val secondsAdapter: JsonAdapter<Seconds> =
            moshi.adapter(
                    Seconds::class.java,
                    emptySet(), "time"
            )

    private val nullableTicketBoothResultAdapter: JsonAdapter<TicketBoothResult?> =
            moshi.adapter(
                    TicketBoothResult::class.java,
                    emptySet(), "ticketBoothResult"
            )

    /**
     * Built from a parameterized List<Badge> type so Moshi resolves an element adapter for Badge
     * rather than treating the list as raw.
     */
    private val listOfBadgeAdapter: JsonAdapter<List<Badge>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            Badge::class.java
                    ),
                    emptySet(), "badges"
            )

    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"UserInfo"})"
    }


    /**
     * Reads one JSON object into a UserInfo. Unknown keys are skipped and a repeated key keeps its
     * last value. An explicit null for a non-nullable property fails with unexpectedNull, and an
     * absent username or score fails with missingProperty after the object is closed.
     */
    override fun fromJson(reader: JsonReader): UserInfo {
        // Starts with all bits set; bit n stands for constructor parameter n, and a bit is cleared
        // only when the defaulted property at that position was read: 5 gender, 9 time, 10
        // totalScore, 11 totalTime, 13 badges.
        var mask0 = -1
        var username: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var score: Int? = null
        var phone: String? = null
        var gender: Gender? = null
        var birthDay: Int? = null
        var birthMonth: Int? = null
        var birthYear: Int? = null
        var time: Seconds? = null
        // Starts at 0 rather than null because, if the key is absent, this value still goes to the
        // reflective constructor, whose totalScore slot is a primitive int and would make
        // newInstance reject null; bit 10 stays set, so the class uses its own default instead.
        var totalScore: Int? = 0
        var totalTime: Seconds? = null
        var ticketBoothResult: TicketBoothResult? = null
        var badges: List<Badge>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is consumed together with its value so the reader is
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull(
                                "username", "username",
                                reader
                        )
                    }
                }
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                3 -> {
                    score = intAdapter.fromJson(reader)
                    if (score == null) {
                        throw Util.unexpectedNull(
                                "score", "score",
                                reader
                        )
                    }
                }
                4 -> phone = nullableStringAdapter.fromJson(reader)
                5 -> {
                    gender = genderAdapter.fromJson(reader)
                    if (gender == null) {
                        throw Util.unexpectedNull(
                                "gender", "gender", reader
                        )
                    }
                    // Clearing bit 5 marks gender as supplied; for example, -1 and 0x20.inv()
                    // gives 0xFFFFFFDF.
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> birthDay = nullableIntAdapter.fromJson(reader)
                7 -> birthMonth = nullableIntAdapter.fromJson(reader)
                8 -> birthYear = nullableIntAdapter.fromJson(reader)
                9 -> {
                    time = secondsAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    totalScore = intAdapter.fromJson(reader)
                    if (totalScore == null) {
                        throw Util.unexpectedNull(
                                "totalScore", "totalScore", reader
                        )
                    }
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    totalTime = secondsAdapter.fromJson(reader)
                    if (totalTime == null) {
                        throw Util.unexpectedNull(
                                "totalTime", "totalTime", reader
                        )
                    }
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> ticketBoothResult = nullableTicketBoothResultAdapter.fromJson(reader)
                13 -> {
                    badges = listOfBadgeAdapter.fromJson(reader)
                    if (badges == null) {
                        throw Util.unexpectedNull(
                                "badges", "badges", reader
                        )
                    }
                    mask0 = mask0 and 0x00002000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFD1DF is -1 with bits 5, 9, 10, 11 and 13 cleared (0x20+0x200+0x400+0x800+0x2000 =
        // 0x2E20), so this branch runs only when all five defaulted properties were read, which
        // also makes the casts below succeed. If badges is missing, bit 13 stays set and the mask
        // is 0xFFFFF1DF, sending control to the reflective path.
        if (mask0 == 0xffffd1df.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UserInfo(
                    username = username ?: throw Util.missingProperty("username", "username", reader),
                    firstName = firstName,
                    lastName = lastName,
                    score = score ?: throw Util.missingProperty("score", "score", reader),
                    phone = phone,
                    gender = gender as Gender,
                    birthDay = birthDay,
                    birthMonth = birthMonth,
                    birthYear = birthYear,
                    time = time as Seconds,
                    totalScore = totalScore as Int,
                    totalTime = totalTime as Seconds,
                    ticketBoothResult = ticketBoothResult,
                    badges = badges as List<Badge>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: UserInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java, String::class.java,
                    Int::class.javaPrimitiveType!!, String::class.java,
                    Gender::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Seconds::class.java, Int::class.javaPrimitiveType!!,
                    Seconds::class.java, TicketBoothResult::class.java,
                    List::class.java, Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The lookup above must list parameter types exactly as UserInfo declares them, plus
            // an int for the mask and the marker class, or getDeclaredConstructor throws
            // NoSuchMethodException. Here the fourteen values come first, then mask0, whose set
            // bits tell the synthetic constructor which positions to replace with defaults, then
            // null for the marker slot. Nullable properties without a bit, such as phone, are
            // simply passed as null when absent.
            return localConstructor.newInstance(
                    username ?: throw Util.missingProperty("username", "username", reader),
                    firstName,
                    lastName,
                    score
                            ?: throw Util.missingProperty("score", "score", reader),
                    phone,
                    gender,
                    birthDay,
                    birthMonth,
                    birthYear,
                    time,
                    totalScore,
                    totalTime,
                    ticketBoothResult,
                    badges,
                    mask0,
                    /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes every property of a non-null UserInfo under the same keys fromJson reads, in options
     * order; a null value is rejected because this adapter is not null-safe unless wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write " +
                            "nullable values."
            )
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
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
        writer.name("time")
        secondsAdapter.toJson(writer, value_.time)
        writer.name("totalScore")
        intAdapter.toJson(writer, value_.totalScore)
        writer.name("totalTime")
        secondsAdapter.toJson(writer, value_.totalTime)
        writer.name("ticketBoothResult")
        nullableTicketBoothResultAdapter.toJson(writer, value_.ticketBoothResult)
        writer.name("badges")
        listOfBadgeAdapter.toJson(writer, value_.badges)
        writer.endObject()
    }
}
