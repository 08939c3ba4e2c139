package com.minolio.ecommerce.gemini.networking.siteProperties

import com.minolio.ecommerce.gemini.networking.login.Failable

/**
 * The site properties of a bucket as key and value pairs, or why they could not be had.
 */
sealed class SitePropertiesResponse : Failable {
    data class Success(val siteProperties: List<SiteProperty>) : SitePropertiesResponse()
    data class Error(val message: String) : SitePropertiesResponse()
}

/**
 * Either part may be null, so readers must skip or default such entries.
 */
data class SiteProperty(val key: String?, val value: String?)
