/*
 * Parses raw user detail responses into UserDetailResponse results. RetrofitUserNetworking chooses
 * which method to call from the HTTP outcome.
 */
package pl.norririo.stratapp.user.network.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.framework.core.network.NetworkResponseFactory
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.badge.BadgeAdapter
import pl.norririo.stratapp.games.photo.PhotoAdapter
import pl.norririo.stratapp.gender.GenderAdapter
import pl.norririo.stratapp.time.SecondsAdapter
import pl.norririo.stratapp.user.models.UserInfo

object UserDetailResponseFactory : NetworkResponseFactory<UserDetailResponse>() {

    /**
     * A new Moshi instance is built on every call. A JSON null body makes the !! throw, and the
     * caller's catch then reports it as a Failure.
     */
    override fun createSuccessResponse(json: String): UserDetailResponse =
        UserDetailResponse.Success(
            Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .also {
                    // Adapters registered with add() are consulted before the reflective
                    // KotlinJsonAdapterFactory added with addLast(), so they handle the gender,
                    // seconds, photo and badge fields inside UserInfo.
                    arrayOf<Any>(
                        GenderAdapter(),
                        SecondsAdapter(),
                        PhotoAdapter(),
                        BadgeAdapter()
                    ).forEach { adapter -> it.add(adapter) }
                }
                .build()
                .adapter(UserInfo::class.java).fromJson(json)!!
        )

    override fun createFailure(failure: RequestFailure): UserDetailResponse = UserDetailResponse.Failure(failure)

    /**
     * The error body is parsed by reflection only, without the custom adapters; an empty or
     * malformed body throws here.
     */
    override fun createServerError(errorJson: String): UserDetailResponse =
        UserDetailResponse.ServerError(
            Moshi.Builder()
                .addLast(KotlinJsonAdapterFactory())
                .build()
                .adapter(RequestServerError::class.java)
                .fromJson(errorJson)!!
        )
}
