package com.minolio.ecommerce

import com.facebook.react.bridge.Promise

/** Stands for the JS side of a @ReactMethod call: keeps how the promise was settled. */
class RecordingPromise : Promise {
    var resolved: Any? = null
    var rejectedCode: String? = null
    var rejectedMessage: String? = null
    /**
     * settled tells resolve(null) apart from a promise that was never settled.
     */
    var settled = false

    override fun resolve(value: Any?) {
        settled = true
        resolved = value
    }

    override fun reject(code: String, message: String?) {
        settled = true
        rejectedCode = code
        rejectedMessage = message
    }

    /**
     * Only the throwable's message is kept, and it may be null.
     */
    override fun reject(code: String, throwable: Throwable) = reject(code, throwable.message)
}
