/*
 * Builds a login form request from a key-value map and checks locally that neither field is empty.
 * fromMap takes username and password out of the map and passes the map itself to the FormRequest
 * base. The test factories build such a map and go through fromMap.
 */
package pl.norririo.stratapp.autentication.login

import pl.norririo.framework.core.forms.FormRequest
import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

data class LoginRequest(
    private val map: Map<String, Any?>,
    val username: String,
    val password: String
) : FormRequest(map){

    companion object{
        fun fromMap(map: Map<String, Any?>): LoginRequest {
            // Map delegation reads the "username" key on first use, and a missing key throws
            // NoSuchElementException.
            val username: String by map
            val password: String by map
            return LoginRequest(
                map = map,
                username = username,
                password = password
            )
        }

        fun createForTest(
            username:String = "demo_user",
            password:String = "PASSWORD_PLACEHOLDER"
        ): LoginRequest{
            val map = mapOf(
                "username" to username,
                "password" to password
            )
            return fromMap(map)
        }

        fun createForTest2() = createForTest(
            username = "test123",
            password = "TEST_PASSWORD_PLACEHOLDER"
        )
    }

    override fun executeLocalVerification(errorMap: HashMap<String, EventLiveSupervisor<String>>): FormRequestErrors {
        // Both checks always run, so two empty fields give two error entries.
        if(password.isEmpty()){
            errorMap["password"] = EventLiveSupervisor("Password cannot be empty")
        }

        if(username.isEmpty()){
            errorMap["username"] = EventLiveSupervisor("Login cannot be empty")
        }

        return FormRequestErrors(errorMap)
    }

}
