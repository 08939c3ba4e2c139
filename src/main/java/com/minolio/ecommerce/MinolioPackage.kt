/*
 * Lists the native pieces React Native loads through MainApplication's host: three modules that
 * JavaScript can call, and two view managers for the login and register views. Each call to either
 * method builds new instances, each handed the same React application context.
 */
package com.minolio.ecommerce

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.minolio.ecommerce.auth.RNTLoginViewManager
import com.minolio.ecommerce.auth.RNTRegisterViewManager
import com.minolio.ecommerce.googleAuthenticatorModule.GoogleAuthenticatorModule
import com.minolio.ecommerce.googlePay.GooglePayModule
import com.minolio.ecommerce.remoteConfig.RemoteConfigModule

class MinolioPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        GoogleAuthenticatorModule(reactContext),
        GooglePayModule(reactContext),
        RemoteConfigModule(reactContext),
    )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> = listOf(
        RNTLoginViewManager(reactContext),
        RNTRegisterViewManager(reactContext),
    )
}
