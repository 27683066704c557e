/*
 * Provides a Koin module that registers the authentication interceptor and a Retrofit instance as
 * singletons, with Retrofit getting the interceptor through get().
 */
package pl.norririo.stratapp.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import pl.norririo.stratapp.user.network.AuthenticationInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {

    operator fun invoke() =
        module {
            single {
                AuthenticationInterceptor(userStorage = get())
            }

            single {
                createRetrofit(
                    authenticationInterceptor = get()
                )
            }
        }

    internal fun createRetrofit(
        authenticationInterceptor: AuthenticationInterceptor
    ): Retrofit {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // Interceptors run in the order added, so the logger sees each request after
        // authentication has changed it, and BASIC logs only request and response lines.
        val client = OkHttpClient.Builder()
            .addInterceptor(authenticationInterceptor)
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            // The system property points the app at another server, such as the stand-in in stubs/server.
            .baseUrl(System.getProperty("stratapp.baseUrl", "https://service.example/api/"))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }
}
