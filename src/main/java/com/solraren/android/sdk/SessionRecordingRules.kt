package com.solraren.android.sdk

/**
 * Evaluates the rule only when the "session_recording" feature flag is enabled and the SDK version
 * is at least the version given by the flag; otherwise stops propagation.
 */
internal fun RuleResult.sessionRecordingRule(
        configuration: SdkConfiguration,
        buildInformation: BuildInformation,
        featureFlagUtil: FeatureFlagUtil
): RuleResult {
    return RuleEngine.evaluate(this, "FeatureFlagRule") {
        val sessionRecordingFlag = configuration.remoteConfig?.data?.features?.featureFlags?.firstOrNull {
            it.name == "session_recording"
        }

        // A missing or disabled flag stops propagation, and so does an SDK version below the
        // flag's value.
        if (sessionRecordingFlag != null && sessionRecordingFlag.enabled
                && Version(buildInformation.getVersion()) >= Version(sessionRecordingFlag.value)) {
            RuleResult.EVALUATE
        } else {
            RuleResult.PROPAGATE_STOP
        }
    }
}
