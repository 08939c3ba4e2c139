package com.minolio.ecommerce.common

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

/** Sends events to JavaScript for the React Native views. */
class RNTEventEmitter(private val reactContext: ReactApplicationContext?) {
    fun sendEvent(eventName: String, params: Any?) {
        // With no React context, the event is dropped without any error.
        reactContext?.getJSModule(RCTDeviceEventEmitter::class.java)?.emit(eventName, params)
    }
}
