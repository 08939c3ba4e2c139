/*
 * Gives React Native its host, whose package list holds only MinolioPackage, so the native modules
 * and views below reach JavaScript through it.
 */
package com.minolio.ecommerce

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class MainApplication : Application(), ReactApplication {
    private val reactNativeHost = object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(MinolioPackage())
    }

    override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
