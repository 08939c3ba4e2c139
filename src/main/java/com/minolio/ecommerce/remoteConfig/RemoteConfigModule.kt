/*
 * Exposes one bridge method to JS, which hands the map on to RemoteConfigManager unchanged.
 */
package com.minolio.ecommerce.remoteConfig

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/** Lets JS push its remote config values into RemoteConfigManager. */
class RemoteConfigModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * JS looks the module up by this name, so renaming it breaks the JS side.
     */
    override fun getName() = "RemoteConfigModule"

    @ReactMethod
    fun setRemoteConfig(values: ReadableMap) = RemoteConfigManager.setRemoteConfig(values)
}
