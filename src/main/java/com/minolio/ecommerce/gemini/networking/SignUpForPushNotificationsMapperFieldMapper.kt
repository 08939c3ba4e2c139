/*
 * Builds the mutation's SignUpForPushNotifications result from an Apollo response reader by
 * passing the reader to that type's invoke.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class SignUpForPushNotificationsMapperFieldMapper : ResponseFieldMapper<Any> {
    public override fun map(responseReader: ResponseReader): Any =
            GeminiAndroidSignUpForPushNotificationsMutation.SignUpForPushNotifications.invoke(responseReader)
}
