package pl.norririo.stratapp.userAccount.networking

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Implements the NetworkResponseFactory hooks for the edit-user call by turning each raw outcome
 * into the matching EditUserResponse subtype. Success bodies are parsed as ShortUserInfo, using
 * its gender adapter. Error bodies are decoded into RequestServerError.
 */
object EditUserResponseFactory : NetworkResponseFactory<EditUserResponse>() {

    override fun createSuccessResponse(json: String): EditUserResponse {
        val shortInfo = ShortUserInfo.fromJsonWithAdapters(json)
        return EditUserResponse.Success(shortInfo)
    }

    override fun createFailure(failure: RequestFailure): EditUserResponse {
        return EditUserResponse.Failure(failure)
    }

    /**
     * Builds a fresh reflection-based Moshi on every call. Malformed JSON throws inside fromJson,
     * and a body that is JSON null makes the !! below throw.
     */
    override fun createServerError(errorJson: String): EditUserResponse {
        val error =
            Moshi.Builder().addLast(
                KotlinJsonAdapterFactory()
            ).build()
                .adapter(
                    RequestServerError::class.java
                ).fromJson(errorJson)
        return EditUserResponse.ServerError(error!!)
    }

}
