package com.minolio.ecommerce.gemini.networking.socialLoginService

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * The REST service that exchanges a provider's access token or server auth code for a social
 * authentication token: the Site is posted as JSON, and the answer is {"token"} or, with an error
 * status, {"error"}. The handler runs once, on the main thread; Result.Error means no answer came.
 */
class SocialLoginService(private val url: HttpUrl, private val okHttpClient: OkHttpClient) {
    /**
     * OkHttp calls back on its own threads; results are posted here so that handlers run on the
     * main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    fun exchange(site: Site, handler: (Result<SocialLoginServiceResponse>) -> Unit) {
        val body = JSONObject().put("site", site.site).put("subsite", site.subsite).put("expiryTime", site.expiryTime)
            .put("providerName", site.providerName).putOpt("accessToken", site.accessToken).putOpt("authCode", site.authCode)
        val request = Request.Builder().url(url).post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainThread.post { handler(Result.Error(e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // use closes the response once the body is read.
                    val answer = JSONObject(response.use { it.body!!.string() })
                    // A success status without "token" throws into Result.Error. An error status
                    // without "error" gives Error with an empty message.
                    Result.Success(if (response.isSuccessful) SocialLoginServiceResponse.Success(answer.getString("token"))
                        else SocialLoginServiceResponse.Error(answer.optString("error")))
                } catch (e: JSONException) {
                    Result.Error(e)
                }
                mainThread.post { handler(result) }
            }
        })
    }
}
