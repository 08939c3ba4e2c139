/*
 * Stands in for the server's registration-form query: an OkHttp interceptor that forwards the
 * request, discards the real body and returns a fixed GraphQL-style JSON describing the
 * ACCOUNT_CREATION form. The payload lists six fields, each with a type, required and confirmable
 * flags, validators whose arguments are strings or null, and, for the consent field, a list of
 * answer options. The response always has status 200 and an application/json body, whatever the
 * server sent.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RegisterFormInterceptor : Interceptor {
  /**
   * Every call builds the same payload: email and password are confirmable, marketingConsent is
   * required yet has no validators and offers three answers, and the password count validators all
   * carry 0.
   */
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    // This is a raw string, so backslashes pass through unchanged: the text \\. reaches the JSON
    // as an escaped backslash, and the JSON parser turns it into \., a regex literal dot; \\+
    // likewise becomes \+. Each ${'$'} inserts a literal dollar sign so that the patterns keep
    // their end-of-input anchor, since Kotlin treats a $ before an identifier or brace as a
    // template.
    val json = """
   {
  "data": {
    "form": {
      "__typename": "Form",
      "identifier": "ACCOUNT_CREATION",
      "fields": [
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "fullName",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "64"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "1"
            },
            {
              "__typename": "Validator",
              "name": "NO_DIGITS",
              "argument": null
            },
            {
              "__typename": "Validator",
              "name": "NO_SPECIAL_CHARACTERS",
              "argument": null
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "email",
          "type": "EMAIL",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "256"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[a-zA-Z0-9.!#$%&*+/=?^_`{|}~-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": true,
          "required": true,
          "name": "password",
          "type": "PASSWORD",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MIN_LENGTH",
              "argument": "6"
            },
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "MIN_UPPERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_LOWERCASE",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_NUMBERS",
              "argument": "0"
            },
            {
              "__typename": "Validator",
              "name": "MIN_SPECIAL_CHARACTERS",
              "argument": "0"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "phoneNumber",
          "type": "PHONE_NUMBER",
          "validators": [
            {
              "__typename": "Validator",
              "name": "MAX_LENGTH",
              "argument": "52"
            },
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[0123456789 ()\\+]+${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": false,
          "name": "referrerCode",
          "type": "TEXT",
          "validators": [
            {
              "__typename": "Validator",
              "name": "REGEX_MATCHES",
              "argument": "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?${'$'}"
            }
          ],
          "answerOptions": null
        },
        {
          "__typename": "FormField",
          "confirmable": false,
          "required": true,
          "name": "marketingConsent",
          "type": "MARKETING_CONSENT",
          "validators": [],
          "answerOptions": [
            "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
            "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
            "KEEP_EXISTING_MARKETING_PREFERENCES"
          ]
        }
      ]
    }
  },
  "extensions": {
    "ray": "DapGyDFMEeqnulUQrM3vwA",
    "flags": [],
    "experiments": {},
    "weight": {
      "weight": 0,
      "maxWeight": 1000
    }
  }
}
"""

    // chain.proceed still performs the real call, and its body is closed so the connection is
    // freed before the builder puts in the canned body. The copied response keeps the original
    // request and headers, with status 200 and HTTP/2 set and a content-type header added.
    return chain.proceed(chain.request()).also { it.body?.close() }.newBuilder()
      .code(200)
      .protocol(Protocol.HTTP_2)
      .message(json)
      .body(json.toResponseBody("application/json".toMediaTypeOrNull()))
      .addHeader("content-type", "application/json")
      .build()
  }
}
