/*
 * Holds one statistic request as a url, a raw token and a body map, so the request can be kept and
 * sent later. It sends the request synchronously through the injected StatisticApi. Every outcome
 * becomes a StatisticApiResponse. Equality and hashing cover all three fields.
 */
package pl.norririo.stratapp.statistics

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.norririo.framework.core.error.RequestServerError
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.stratapp.user.network.AuthenticationInterceptor
import retrofit2.Call

@JsonClass(generateAdapter = true)
open class StatisticApiCall(
        val url: String,
        val token: String,
        val parameters: Map<String, @JvmSuppressWildcards Any?>
) : KoinComponent {

    /**
     * Koin resolves this lazily on first access, so a started container holding a StatisticApi
     * must exist before executeCall runs.
     */
    val statisticApi: StatisticApi by inject()

    fun executeCall(): StatisticApiResponse =
            executeAndMapCall {
                statisticApi.statisticCall(url, AuthenticationInterceptor.createBearerToken(token), parameters)
            }

    /**
     * This takes a creator rather than a Call because a Retrofit Call can be executed only once.
     * execute() blocks the calling thread until the reply or an error arrives.
     */
    fun executeAndMapCall(callCreator: () -> Call<ResponseBody>): StatisticApiResponse {
        return try {
            val response = callCreator().execute()

            return if (response.isSuccessful) {
                // The success body is never read, and closing it releases the underlying
                // connection.
                response.body()?.close()
                StatisticApiResponse.Success
            } else {
                // The error body is parsed into the server's error description
                val error = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                        .adapter(RequestServerError::class.java)
                        .fromJson(response.errorBody()!!.string())!!
                StatisticApiResponse.ServerError(error)
            }
        } catch (e: Throwable) {
            StatisticApiResponse.Failure(RequestFailure(e))
        }

    }

    override fun toString(): String {
        return "StatisticApiCall(url='$url', token='$token', parameters=$parameters)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatisticApiCall) return false
        if (url != other.url) return false
        if (token != other.token) return false
        if (parameters != other.parameters) return false
        return true
    }

    override fun hashCode(): Int {
        return (url.hashCode() * 31 + token.hashCode()) * 31 + parameters.hashCode()
    }

}
