/*
 * Stands in for the server's register response: an OkHttp interceptor that still forwards the
 * request but answers with a fixed GraphQL-shaped JSON register payload. When success is true the
 * payload carries a token and no error; otherwise the token is empty and the error field is filled
 * from the constructor's AuthenticationError.
 */
package com.minolio.ecommerce.gemini.networking.register

import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * success defaults to false, so leaving it out yields an error payload; error is read only in that
 * case.
 */
class RegisterInterceptor(
  private val success: Boolean = false,
  private val error: AuthenticationError?,
  fieldError: Array<String>
) : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    // Default payload for a successful registration; replaced whenever success is false.
    var json = """
    {
  "data": {
    "register": {
      "__typename": "AuthenticationResponse",
      "token": "YOUR_AUTH_TOKEN",
      "error": null,
      "fieldErrors": []
    }
  }
}
"""
    if (!success) {
      // Any other error value gets a payload of its own without a token; a null error is reported
      // as UNKNOWN__.
      when (error) {
        AuthenticationError.ACCOUNT_EXISTS -> {
          json = """
    {
  "data": {
    "register": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "ACCOUNT_EXISTS",
      "fieldErrors": []
    }
  }
}
"""
        }
        AuthenticationError.INVALID_PASSWORD -> {
          json = """
    {
  "data": {
    "register": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "INVALID_PASSWORD",
      "fieldErrors": []
    }
  }
}
"""
        }
        else -> {
          json = """
    {
  "data": {
    "register": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "${(error ?: AuthenticationError.UNKNOWN__).rawValue}",
      "fieldErrors": []
    }
  }
}
"""
        }
      }
    }

    // The real request is still sent and its body closed so the connection is released before the
    // builder swaps in the canned JSON, so callers see status 200 whatever the server returned.
    return chain.proceed(chain.request()).also { it.body?.close() }.newBuilder()
      .code(200)
      .protocol(Protocol.HTTP_2)
      .message(json)
      .body(json.toResponseBody("application/json".toMediaTypeOrNull()))
      .addHeader("content-type", "application/json")
      .build()
  }
}
