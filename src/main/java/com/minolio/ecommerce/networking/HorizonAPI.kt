package com.minolio.ecommerce.networking

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.minolio.ecommerce.R
import com.minolio.ecommerce.gemini.networking.common.GeminiApolloClient
import com.minolio.ecommerce.gemini.networking.socialLoginService.SocialLoginService
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The app's one GraphQL client, talking to the API that the setting R.string.api_url names, and the
 * social-login service, which the API's host serves at /social-login.
 */
class HorizonAPI private constructor(context: Context) {
    val client = GeminiApolloClient(
        ApolloClient.builder()
            .serverUrl(context.getString(R.string.api_url))
            .okHttpClient(OkHttpClient())
            .build()
    )

    val socialLoginService = SocialLoginService(context.getString(R.string.api_url).toHttpUrl().resolve("/social-login")!!,
        OkHttpClient())

    companion object {
        @Volatile
        private var instance: HorizonAPI? = null

        // Double-checked locking: @Volatile makes the new instance visible to other threads. Only
        // the first caller's context is used.
        fun getInstance(context: Context): HorizonAPI =
            instance ?: synchronized(this) { instance ?: HorizonAPI(context).also { instance = it } }
    }
}
