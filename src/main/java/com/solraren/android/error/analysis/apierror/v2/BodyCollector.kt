/*
 * Returns a copy of the network event in which the request body and the response body are each
 * either encrypted with compression or set to null, depending on the aggregated rules.
 */
package com.solraren.android.error.analysis.apierror.v2

import com.solraren.android.common.error.analysis.NetworkEvent
import com.solraren.android.error.analysis.apierror.encryption.SymmetricCryptor

internal fun NetworkEvent.collectBodiesV2(
    aggregatedRules: AggregatedRules,
    symmetricCryptor: SymmetricCryptor,
    telemetrySender: ApiErrorTelemetrySender,
): NetworkEvent {
    val requestBody =
        if (aggregatedRules.shouldCollectRequestBody) {
            // The callback reports the size it is given against 64000, which is the same value
            // passed as maxSizeToCompress, so change both together.
            symmetricCryptor.encrypt(
                requestBody,
                doCompression = true,
                maxSizeToCompress = 64000L,
            ) { size ->
                telemetrySender.sendTelemetry(
                    "request_body_max_size_exceeded",
                    size,
                    64000L,
                )
            }
        } else {
            // A body the rules do not allow is dropped, so the unencrypted bytes are not carried
            // into the returned copy.
            null
        }
    val responseBody =
        if (aggregatedRules.shouldCollectResponseBody) {
            // Responses use a much smaller 5000 limit than requests, and the telemetry call
            // repeats that value.
            symmetricCryptor.encrypt(
                responseBody,
                doCompression = true,
                maxSizeToCompress = 5000L,
            ) { size ->
                telemetrySender.sendTelemetry(
                    "response_body_max_size_exceeded",
                    size,
                    5000L,
                )
            }
        } else {
            null
        }
    // Every other field of the receiver is kept, and only the two bodies are replaced.
    return copy(
        requestBody = requestBody,
        responseBody = responseBody,
    )
}
