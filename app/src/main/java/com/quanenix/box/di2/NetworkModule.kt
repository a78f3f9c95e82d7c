/*
 * Builds the Retrofit services the app talks to over HTTP. createRepository wraps the main API
 * service and a payments service in BoxRepositoryImpl. Each service gets its own OkHttpClient, but
 * both clients are built the same way: body-level logging followed by AuthInterceptor. Both
 * Retrofit instances share the Gson setup from createGson. ProfileManager is queried on each
 * request rather than when the clients are built.
 */
package com.quanenix.box.di2

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanenix.box.Constants
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.repository.BoxRepositoryImpl
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.network.BoxApiService
import com.quanenix.box.network.MainScreenItemDeserializer
import com.quanenix.box.network.PaymentsApiService
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {

    // Adds the auth token to requests of an authorized user unless the request already carries one.
    class AuthInterceptor(private val profileManager: ProfileManager) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Both conditions are checked per request, and Content-Type is added only together
            // with the token.
            return if (profileManager.isAuthorized() && chain.request().header("Authorization") == null) {
                chain.proceed(
                    chain.request().newBuilder()
                        .addHeader("Authorization", profileManager.getToken())
                        .addHeader("Content-Type", "application/json")
                        .build()
                )
            } else {
                chain.proceed(chain.request())
            }
        }
    }

    fun createRepository(profileManager: ProfileManager) : NetworkApi{
        val okHttpClient = createOkHttpClient(profileManager)
        val retrofit = createRetrofit(okHttpClient, Constants.getUrl())
        // providePaymentApi is called here, so each repository gets a second client and Retrofit
        // bound to the payments base URL.
        return BoxRepositoryImpl(retrofit.create(BoxApiService::class.java), providePaymentApi(profileManager))
    }

    fun providePaymentApi(profileManager: ProfileManager): PaymentsApiService {
        val okHttpClient = createOkHttpClient(profileManager)
        return createRetrofit(okHttpClient, Constants.getPaymentsUrl()).create(
            PaymentsApiService::class.java)
    }

    private fun createOkHttpClient(profileManager: ProfileManager): OkHttpClient {
        // Application interceptors run in the order they are added, so logging sees the request
        // before AuthInterceptor adds the token.
        return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .addInterceptor(AuthInterceptor(profileManager))
            .build()
    }

    private fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
        // The RxJava2 adapter lets service methods return Rx types, and the Gson converter maps
        // JSON bodies onto the declared types.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(createGson())
            )
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            // BODY logs headers and bodies, and the Authorization value is masked, which matters
            // for requests that already carried the header before reaching the interceptors.
            redactHeader("Authorization")
        }
    }

    fun createGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Values of type MainScreenItem go through MainScreenItemDeserializer instead of
        // Gson's default reflection.
        gsonBuilder.registerTypeAdapter(MainScreenItem::class.java, MainScreenItemDeserializer())
        return gsonBuilder.create()
    }
}
