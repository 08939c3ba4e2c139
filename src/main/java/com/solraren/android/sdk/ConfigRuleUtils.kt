package com.solraren.android.sdk

/**
 * Convenience functions for common rule configurations.
 */
internal object ConfigRuleUtils {
    /**
     * Checks that the remote configuration payload is present with a non-zero id.
     */
    fun isPayloadSet(payload: RemoteConfig.Payload?): Boolean {
        // An id of 0 means the payload counts as not yet set.
        return payload != null && payload.id != 0
    }

    /**
     * Checks if remote config has a non-empty value
     */
    fun hasNonEmptyValue(remote: RemoteConfig.ProjectConfig?): Boolean {
        return !remote?.settings?.value.isNullOrEmpty()
    }

    /**
     * The rule evaluates only when a payload with a non-zero id and non-empty project settings is
     * present; otherwise it returns BREAK and stops the rule chain.
     */
    fun RuleResult.waitForConfiguration(configuration: SdkConfiguration): RuleResult =
        RuleEngine.applyRule(this, "WaitingForConfigurationRule") {
            configuration.payload.let { payload ->
                val remote = payload?.configurations?.projectConfig
                if (isPayloadSet(payload) && hasNonEmptyValue(remote)) {
                    RuleResult.EVALUATE
                } else {
                    RuleResult.BREAK
                }
            }
        }
}
