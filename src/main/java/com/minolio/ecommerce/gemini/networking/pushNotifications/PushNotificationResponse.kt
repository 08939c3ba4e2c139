/*
 * Sealed result type that is Failable: Success carries a device UUID, Error an optional
 * description defaulting to null.
 */
package com.minolio.ecommerce.gemini.networking.pushNotifications

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class PushNotificationResponse : Failable {
    data class Success(val deviceUuid: String) : PushNotificationResponse()
    data class Error(
        val description: String? = null
    ) : PushNotificationResponse()

}
