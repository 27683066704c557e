/*
 * Builds an edit-user form request from a key-value map. The request keeps the raw map for the
 * FormRequest base and also exposes typed fields. fromMap requires username, first_name and
 * last_name. The optional fields become null when their key is missing or its value is not a
 * String. Local verification adds no checks of its own.
 */
package pl.norririo.stratapp.userAccount.networking

import kotlin.collections.HashMap
import pl.norririo.framework.core.forms.FormRequest
import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

data class EditUserRequest(
    private val map: Map<String, Any?>,
    val username: String,
    val first_name: String,
    val last_name: String,
    val gender: String?,
    val birth_day: String?,
    val birth_month: String?,
    val birth_year: String?
) : FormRequest(map) {
    /**
     * Returns the caller's errorMap wrapped unchanged, so any errors come only from whoever filled
     * it.
     */
    override fun executeLocalVerification(errorMap: HashMap<String,
            EventLiveSupervisor<String>>): FormRequestErrors {
        return FormRequestErrors(
            errorMap)
    }

    companion object {

        fun fromMap(map: Map<String, Any?>): EditUserRequest {
            // Required fields are read through map delegation and fail when the key is absent
            val username: String by map
            val first_name: String by map
            val last_name: String by map

            // The delegated locals are first read here. A missing key throws
            // NoSuchElementException, and a non-String value throws ClassCastException, before any
            // request exists.
            return EditUserRequest(
                map,
                username = username,
                first_name = first_name,
                last_name = last_name,
                gender = map["gender"] as? String,
                birth_day = map["birth_day"] as? String,
                birth_month = map["birth_month"] as? String,
                birth_year = map["birth_year"] as? String
            )
        }

        /**
         * Goes through fromMap so test data takes the same required-key path; only username can be
         * overridden.
         */
        fun createForTest(username: String = "testuser1"): EditUserRequest {
            val firstName = "Jan"
            val lastName = "Kowalski"
            val gender = 1

            return fromMap(
                mapOf(
                    "username" to username,
                    "first_name" to firstName,
                    "last_name" to lastName,
                    "gender" to gender
                )
            )
        }

    }
}
