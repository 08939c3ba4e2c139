/*
 * Builds the mutation's Data result from an Apollo response reader by passing the reader to Data's
 * invoke and returning it as Any.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader

public class DataFieldMapper : ResponseFieldMapper<Any> {
    public override fun map(responseReader: ResponseReader): Any =
            GeminiAndroidSignUpForPushNotificationsMutation.Data.invoke(responseReader)
}
