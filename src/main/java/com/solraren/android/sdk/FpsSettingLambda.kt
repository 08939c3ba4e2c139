/*
 * Stores a numeric value as the session replay FPS preference when invoked as a one-argument
 * callback.
 */
package com.solraren.android.sdk

import com.solraren.android.common.features.preferences.PreferencesKey
import kotlin.jvm.internal.Lambda

internal class FpsSettingLambda(val owner: SettingsScreen) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // Fractional values truncate, so 29.9 is stored as 29.
        val fps = (value as Number).toInt()
        owner.settingsViewModel.preferencesStore.putInt(
            PreferencesKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE,
            fps
        )
    }
}
