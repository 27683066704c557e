/*
 * Reads and writes UserAuthorization as a JSON object with the keys id, login and token. Reading
 * stores each value in a nullable local as its key arrives, in any order, and skips unknown keys.
 * The object is built only after the closing brace. Writing emits the three keys in a fixed order,
 * using adapters taken from the given Moshi instance.
 */
package pl.norririo.stratapp.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserAuthorizationJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserAuthorization>() {
    /**
     * Indices 0, 1 and 2 match the branches in fromJson. Reordering these names would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "login", "token")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "login"
    )

    override fun toString(): String = "GeneratedJsonAdapter(UserAuthorization)"

    override fun fromJson(reader: JsonReader): UserAuthorization {
        var id: Int? = null
        var login: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here. An absent key is caught after the loop
                    // instead, and a repeated key keeps its last value.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    login = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login", "login", reader)
                }
                2 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                }
            }
        }
        reader.endObject()
        // A missing key throws an error that names it. For example, {"id":1,"login":"a"} fails on
        // token.
        return UserAuthorization(id =  id ?: throw Util.missingProperty("id", "id", reader), login = login ?: throw Util.missingProperty("login", "login", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserAuthorization?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("login")
        stringAdapter.toJson(writer, value_.login)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
