/*
 * Handles one WebView result out of several pending ones, using shared failure and pending
 * counters. The call that brings the pending count to zero clears the owner's pending callbacks,
 * then either sends the result or reports failure for the request's callback id.
 */
package com.solraren.android.sdk

import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

internal class WebViewResultCallback(
    private val owner: JsCallbackHandler,
    private val resultHolder: JsonResultHolder,
    private val failureCount: Ref.IntRef,
    private val pendingCount: Ref.IntRef,
) : (Pair<String?, String?>) -> Unit {
    override fun invoke(result: Pair<String?, String?>) {
        val isFailure = result == ResultSentinels.FAILURE
        if (isFailure) {
            pendingCount.element = pendingCount.element - 1
            failureCount.element = failureCount.element + 1
        } else {
            val (rawResult, videoUrl) = result
            // If there is a raw result, it is transformed together with the video URL. Otherwise
            // the video URL alone is parsed.
            val payload = if (rawResult != null) {
                owner.resultTransformer.transform(rawResult, videoUrl)
            } else {
                videoUrl
            }
            try {
                resultHolder.json = JSONObject(payload)
                resultHolder.status = 2
            } catch (e: JSONException) {
                owner.logger.e(e, "Failed to serialize WebView result callback to JSON")
                failureCount.element = failureCount.element + 1
            }
            pendingCount.element = pendingCount.element - 1
        }
        // Example: with 3 pending results and one failure, the third call reaches zero and invokes
        // onFailure instead of sendResult.
        if (pendingCount.element == 0) {
            val failures = failureCount.element
            owner.pendingCallbacks.clear()
            if (failures == 0) {
                owner.sendResult()
            } else {
                val callbackId = owner.parameter.request.callbackId
                owner.parameter.callback.onFailure(callbackId)
            }
        }
    }
}
