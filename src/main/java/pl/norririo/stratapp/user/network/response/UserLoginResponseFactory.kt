/*
 * Parses raw login responses into UserLoginResponse results and wraps each parsed payload in an
 * EventLiveSupervisor with the flag true, matching the test fixtures.
 */
package pl.norririo.stratapp.user.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.models.UserNetworkModel

object UserLoginResponseFactory : NetworkResponseFactory<UserLoginResponse>() {

    /**
     * Unlike the detail factory, this one registers no custom adapters, so UserNetworkModel is
     * read by the reflective Kotlin adapter alone. A JSON null body throws at the !!.
     */
    override fun createSuccessResponse(json: String): UserLoginResponse =
        UserLoginResponse.Success(
            EventLiveSupervisor(
                Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(UserNetworkModel::class.java)
                    .fromJson(json)!!,
                true
            )
        )

    override fun createFailure(failure: RequestFailure): UserLoginResponse = UserLoginResponse.Failure(failure)

    /**
     * Error bodies are parsed the same way as in the detail factory but are wrapped like a success
     * payload, so both login outcomes reach observers as an EventLiveSupervisor.
     */
    override fun createServerError(errorJson: String): UserLoginResponse =
        UserLoginResponse.ServerError(
            EventLiveSupervisor(
                Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(RequestServerError::class.java)
                    .fromJson(errorJson)!!,
                true
            )
        )
}
