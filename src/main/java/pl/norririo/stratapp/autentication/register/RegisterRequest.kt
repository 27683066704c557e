/*
 * Holds a registration form's fields, read from a string-keyed map, and checks locally that both
 * passwords match and that the rules were accepted, collecting a keyed message for each failure.
 */
package pl.norririo.stratapp.autentication.register

import pl.norririo.framework.core.forms.FormRequest
import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

data class RegisterRequest(
        private val map: Map<String, Any>,
        val username : String,
        val password : String,
        val repeatPassword : String,
        val email : String,
        val rules : Boolean
) : FormRequest(map) {

    override fun executeLocalVerification(errorMap: HashMap<String, EventLiveSupervisor<String>>): FormRequestErrors {
        // The error is keyed by field name, so a mismatch is shown on the repeat field rather than
        // the first password field.
        if(password != repeatPassword) {
            errorMap["repeatPassword"] = EventLiveSupervisor("Password doesn't match repeat password")
        }

        if(!rules) {
            errorMap["rules"] = EventLiveSupervisor("You have to accept rules", true)
        }

        return FormRequestErrors(errorMap)
    }

    companion object {
        fun fromMap(map: Map<String, Any>): RegisterRequest {
            // Each delegated read looks up the map by the property's name; a missing key throws
            // NoSuchElementException and a value of another type throws ClassCastException.
            val username : String by map
            val password : String by map
            val repeatPassword : String by map
            val email : String by map
            val rules : Boolean by map
            return RegisterRequest(map, username, password, repeatPassword, email, rules)
        }
    }
}
