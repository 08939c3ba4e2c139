package com.solraren.android.sdk

import android.app.Application
import com.solraren.android.common.features.preferences.PreferencesKey
import com.solraren.android.common.features.preferences.PreferencesStore
import com.solraren.android.internal.features.initialize.SolrarenModule

/**
 * Feature gate that enforces telemetry collection requirements.
 * 
 * Telemetry collection is only allowed if ALL of the following conditions are met:
 * 1. Telemetry is enabled via remote configuration
 * 2. User has not opted out via "Forget Me" preference
 * 3. User has not opted out via the data collection opt-out setting
 */
internal class TelemetryFeatureGate(
    val application: Application,
    val preferencesStore: PreferencesStore,
    val settings: SettingsRepository
) : FeatureGate {

    /**
     * A missing project configuration or a missing "telemetry" flag counts as disabled.
     */
    override fun isTelemetryAllowed(): Boolean {
        val projectConfiguration =
            SolrarenModule.getInstance(application.applicationContext).getProjectConfiguration()
        val featureFlagLookup = FeatureFlagLookup(FeatureFlagProvider.getInstance(application))
        return projectConfiguration
            ?.let { featureFlagLookup(it, "telemetry") }
            .let { telemetryFromRemoteConfig ->
                telemetryFromRemoteConfig != null && telemetryFromRemoteConfig
            }
            .and(preferencesStore.getBoolean(PreferencesKey.FORGET_ME, false).not())
            .and(
                settings.getBoolean("optout_data_collection", false).not()
            )
    }

    /**
     * Fixed priority of this gate among the other feature gates.
     */
    override val priority: Int
        get() = 5
}
