/*
 * Keeps one process-wide map of remote config strings, filled from a React Native map whose
 * entries each hold their value under "_value".
 */
package com.minolio.ecommerce.remoteConfig

import com.facebook.react.bridge.ReadableMap

object RemoteConfigManager {
    private val remoteConfigValuesMap = mutableMapOf<String, String>()

    fun setRemoteConfig(values: ReadableMap) {
        synchronized(this) {
            for ((key, value) in values.entryIterator) {
                (value as ReadableMap).getString("_value")?.let { remoteConfigValue ->
                    remoteConfigValuesMap[key] = remoteConfigValue
                }
            }
        }
    }

    val remoteConfigValues: Map<String, String>
        get() = remoteConfigValuesMap
}
