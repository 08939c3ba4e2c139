/*
 * Function object that stores the given integer in the owner's preferences under the
 * session-replay maximum UI-thread usage key.
 */
package com.solraren.android.sdk

import com.solraren.android.common.features.preferences.PreferencesKey

internal class MaxUiThreadUsageSetter(val owner: DeveloperSettingsHost) : (Int) -> Unit {

    override fun invoke(value: Int) {
        owner.settingsViewModel.preferences.putInt(PreferencesKey.DEVELOPER_SESSION_REPLAY_MAXIMUM_USAGE_ON_UI_THREAD_IN_MILLI_SEC, value)
    }
}
