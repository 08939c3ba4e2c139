/*
 * Lets each login request reach the server, then discards the server's body and answers with a
 * fixed JSON payload picked from the constructor arguments. The success flag overrides error;
 * otherwise the error value chooses which error code the payload names. Every error payload has an
 * empty token and an empty fieldErrors list.
 */
package com.minolio.ecommerce.gemini.networking.login

import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError.*
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

// Replaces the real login response with a canned GraphQL payload for the given outcome.
class LoginInterceptor(private val success: Boolean = false, private val error: AuthenticationError?) :
    Interceptor {

    /**
     * The payload is chosen before the request is sent, so it never depends on what the server
     * returns.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // When success is true, error is ignored and the payload carries a token with a null
        // error.
        val mockResponse =
            if (success) {
                """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "YOUR_AUTH_TOKEN",
      "error": null,
      "fieldErrors": []
    }
  }
}
"""
            } else {
                // A value not listed falls to else and produces an empty body, which is not valid
                // JSON.
                when (error) {
                    // A null error and all these errors share one payload reporting FAILED_LOGIN, so
                    // callers cannot tell them apart.
                    null,
                    ACCOUNT_EXISTS,
                    FAILED_LOGIN,
                    INVALID_TOKEN,
                    ALREADY_USED_TOKEN,
                    EXPIRED_TOKEN,
                    UNKNOWN__,
                    AuthenticationError.EMAIL_VERIFICATION_SENT,
                    -> """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "FAILED_LOGIN",
      "fieldErrors": []
    }
  }
}
"""

                    // From here on, each branch puts its own enum name into the error field, so
                    // the client sees that exact code.
                    INVALID_PASSWORD -> """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "INVALID_PASSWORD",
      "fieldErrors": []
    }
  }
}
"""
                    AuthenticationError.SOCIAL_LINK_PENDING -> """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "SOCIAL_LINK_PENDING",
      "fieldErrors": []
    }
  }
}
"""

                    INVALID_DATA -> """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "INVALID_DATA",
      "fieldErrors": []
    }
  }
}
"""

                    ACCOUNT_LOCKED -> """
    {
  "data": {
    "login": {
      "__typename": "AuthenticationResponse",
      "token": "",
      "error": "ACCOUNT_LOCKED",
      "fieldErrors": []
    }
  }
}
"""
                    else -> ""
                }
            }

        // The real call still goes out. Its body is closed before being replaced, and status,
        // protocol, message and body are overwritten. The server's other headers are kept, with a
        // JSON content-type header appended.
        return chain.proceed(chain.request())
            .also { it.body?.close() }
            .newBuilder()
            .code(200)
            .protocol(Protocol.HTTP_2)
            .message(mockResponse)
            .body(
                mockResponse.toResponseBody(
                    "application/json".toMediaTypeOrNull(),
                ),
            )
            .addHeader("content-type", "application/json")
            .build()
    }
}
