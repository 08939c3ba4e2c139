/*
 * Builds a MarketingConsentData that pairs one of three known consent option names with its
 * display text. The two consent and no-consent options look for a remote site property first and
 * fall back to a bundled string resource. The keep-existing option always uses its resource
 * string.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.content.res.Resources
import com.minolio.ecommerce.gravity.R

interface MarketingConsentFactory {

    companion object {
        fun getResource(
            resources: Resources,
            name: String,
            remoteSiteProperties: Map<String, String> = mapOf()
        ): MarketingConsentData {
            when (name) {
                "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL" -> {
                    // A key that is present in remoteSiteProperties wins, whatever its value. The
                    // resource string is read only when the key is absent, which is always the
                    // case with the default empty map.
                    val text = remoteSiteProperties["form.marketingconsent.text.i_consent_to_receiving_marketing_material"]
                        ?: resources.getString(R.string.i_consent_to_receiving_marketing_material)
                    return MarketingConsentData(text, name)
                }
                "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL" -> {
                    val text = remoteSiteProperties["form.marketingconsent.text.i_do_not_consent_to_receiving_marketing_material"]
                        ?: resources.getString(R.string.i_do_not_consent_to_receiving_marketing_material)
                    return MarketingConsentData(text, name)
                }
                "KEEP_EXISTING_MARKETING_PREFERENCES" ->
                    return MarketingConsentData(resources.getString(R.string.keep_existing_marketing_preferences), name)
                else ->
                    return MarketingConsentData("", "")
            }
        }
    }
}
