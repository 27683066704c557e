/*
 * Turns registration response bodies and failures into UserRegisterResponse values, with one
 * override per outcome of the NetworkResponseFactory base. JSON is parsed by a Moshi instance
 * built fresh on each call, with the Kotlin reflection adapter added last.
 */
package pl.norririo.stratapp.user.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.forms.FormRequestErrors
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.models.UserNetworkModel

object UserRegisterResponseFactory : NetworkResponseFactory<UserRegisterResponse>(){
    override fun createSuccessResponse(json: String): UserRegisterResponse {
        // The non-null assertion throws when the body is the JSON literal null; malformed JSON
        // also throws from fromJson.
        val userNetworkModel = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
            .adapter(UserNetworkModel::class.java)
            .fromJson(json)!!
        return UserRegisterResponse.Success(EventLiveSupervisor(userNetworkModel, true))
    }

    override fun createFailure(failure: RequestFailure): UserRegisterResponse {
        return UserRegisterResponse.Failure(failure)
    }

    override fun createServerError(errorJson: String): UserRegisterResponse {
        // Parses the error body as an untyped map and hands it to FormRequestErrors as is.
        val errorMap = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
            .adapter(Map::class.java)
            .fromJson(errorJson)!!
        val errors = FormRequestErrors(errorMap)
        return UserRegisterResponse.ServerError(errors)
    }
}
