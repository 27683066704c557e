/*
 * Reads and writes UserNetworkModel as a JSON object with keys id, username and token. Parsing
 * fills three nullable locals in one pass over the object and builds the model only after the
 * closing brace, so every key is required and none has a default.
 */
package pl.norririo.stratapp.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserNetworkModelJsonAdapter(
        moshi:
        Moshi
) :
        JsonAdapter<UserNetworkModel>() {

    /**
     * Indexes 0, 1 and 2 here are the branch numbers in fromJson; username maps to the login
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "username", "token")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.javaPrimitiveType!!, emptySet(),
            "id")

    /**
     * One String adapter serves both login and token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, emptySet(),
            "login")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"UserNetworkModel"})"
    }

    /**
     * Any key order is accepted and unknown keys are skipped; a repeated key keeps its last value.
     * An explicit JSON null fails at once with unexpectedNull, naming both the property and its
     * JSON key, while an absent key fails with missingProperty after endObject.
     */
    override fun fromJson(reader: JsonReader): UserNetworkModel {

            var id: Int? = null
            var login: String? = null
            var token: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> {
                        id = intAdapter.fromJson(reader)
                        if (id == null) {
                            throw Util.unexpectedNull(
                                    "id", "id", reader
                            )
                        }
                    }
                    1 -> {
                        login = stringAdapter.fromJson(reader)
                        if (login == null) {
                            throw Util.unexpectedNull(
                                    "login", "username",
                                    reader
                            )
                        }
                    }
                    2 -> {
                        token = stringAdapter.fromJson(reader)
                        if (token == null) {
                            throw Util.unexpectedNull(
                                    "token", "token", reader
                            )
                        }
                    }
                }
            }
            reader.endObject()
            // No mask or reflection is needed because no parameter has a default; the elvis checks
            // catch keys that never appeared.
            return UserNetworkModel(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    login = login ?: throw Util.missingProperty("login", "username", reader),
                    token = token ?: throw Util.missingProperty("token", "token", reader)
            )
    }

    /**
     * Writes the three properties in options order, so the output parses back through fromJson;
     * null input is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: UserNetworkModel?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write " +
                            "nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("username")
        stringAdapter.toJson(writer, value_.login)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
