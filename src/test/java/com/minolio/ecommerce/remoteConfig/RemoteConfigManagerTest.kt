/*
 * Starts MainActivity under Robolectric so that its React instance manager builds the native
 * modules, then feeds RemoteConfigModule two maps and checks
 * RemoteConfigManager.remoteConfigValues.
 */
package com.minolio.ecommerce.remoteConfig

import com.facebook.react.bridge.JavaOnlyMap
import com.minolio.ecommerce.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Values pushed from JS are stored from each entry's `_value`. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    @Test
    fun storesEachValueAndKeepsTheOldOneWhenAnEntryHasNone() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The !! fails the test if no package registered the module.
        val module = activity.reactInstanceManager.currentReactContext.getNativeModule(RemoteConfigModule::class.java)!!
        module.setRemoteConfig(JavaOnlyMap.of("screenshot_disabled", JavaOnlyMap.of("_value", "false")))
        // Here screenshot_disabled carries only _source and no _value, so the false stored by the
        // first push must survive while social_login_enabled is added.
        module.setRemoteConfig(JavaOnlyMap.of("screenshot_disabled", JavaOnlyMap.of("_source", "remote"),
            "social_login_enabled", JavaOnlyMap.of("_value", "true")))
        assertEquals("false", RemoteConfigManager.remoteConfigValues["screenshot_disabled"])
        assertEquals("true", RemoteConfigManager.remoteConfigValues["social_login_enabled"])
    }
}
