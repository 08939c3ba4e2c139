/*
 * Decodes a network event's bodies only when they are first read. Each body becomes a JSON body
 * unless its byte size reaches 64000, in which case the size is sent as telemetry and the result
 * is null.
 */
package com.solraren.android.error.analysis.apierror.v2

import com.solraren.android.common.error.analysis.NetworkEvent
import com.solraren.android.error.analysis.util.JSONBody

internal class LazyBodyHolder(
    event: NetworkEvent,
    telemetrySender: ApiErrorTelemetrySender,
) {
    /**
     * Decoded as UTF-8 once, and this decoded string is reused by responseBodyJSON.
     */
    val responseBodyString: String? by lazy { event.responseBody?.toString(Charsets.UTF_8) }
    val responseBodyJSON: JSONBody? by lazy {
        event.responseBody?.takeIf {
            // The check is a strict less-than, so a body of exactly 64000 bytes fails it, sends
            // telemetry and yields null.
            if (it.size < 64000L) {
                true
            } else {
                telemetrySender.sendTelemetry(
                    "response_body_attribute_max_size_exceeded",
                    it.size,
                    64000L,
                )
                // Because the property is lazy, a null result is cached too, so this telemetry is
                // sent at most once per holder.
                false
            }
        }?.let { JSONBody(responseBodyString) }
    }
    val requestBodyJSON: JSONBody? by lazy {
        event.requestBody?.takeIf {
            if (it.size < 64000L) {
                true
            } else {
                telemetrySender.sendTelemetry(
                    "request_body_attribute_max_size_exceeded",
                    it.size,
                    64000L,
                )
                false
            }
        }?.let { JSONBody(event.requestBody?.toString(Charsets.UTF_8)) }
    }
}
