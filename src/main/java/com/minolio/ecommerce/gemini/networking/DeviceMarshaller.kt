/*
 * Writes the push-notification sign-up mutation's input variables into an Apollo input writer,
 * reading every value from the mutation instance it was constructed with.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

public class DeviceMarshaller(
    private val mutation: GeminiAndroidSignUpForPushNotificationsMutation
) : InputFieldMarshaller {
    public override fun marshal(writer: InputFieldWriter) {
        // Optional inputs are written only when they have been defined
        if (mutation.deviceUuid.defined) {
            writer.writeString("deviceUuid", mutation.deviceUuid.value as String?)
        }
        if (mutation.externalDeviceId.defined) {
            writer.writeString("externalDeviceId", mutation.externalDeviceId.value as String?)
        }
        // The remaining three inputs are always written; tokenType is sent as its rawValue string
        // rather than the object itself.
        writer.writeString("subscriptionToken", mutation.subscriptionToken)
        writer.writeString("tokenType", mutation.tokenType.rawValue)
        writer.writeBoolean("subscribed", mutation.subscribed)
    }
}
