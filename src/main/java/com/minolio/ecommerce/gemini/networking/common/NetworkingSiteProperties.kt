/*
 * Resolves display text by key. It uses the remote site-properties map when that map holds
 * anything, and otherwise an Android string resource whose name is the key with dots and dashes
 * turned into underscores. Remote values get placeholder substitution and have their HTML reduced
 * to plain text.
 */
package com.minolio.ecommerce.gemini.networking.common

import android.content.Context
import android.content.res.Resources
import androidx.core.text.HtmlCompat
import java.util.TreeMap

class NetworkingSiteProperties private constructor(context: Context, private val client: GeminiApolloClient) {

    private val resources: Resources = context.resources
    private val packageName = context.packageName

    /**
     * Obtained through getInstance(context, client). Only the first call's arguments build the
     * instance, and later arguments are ignored.
     */
    companion object : SingletonHolderWithTwoParams<NetworkingSiteProperties, Context, GeminiApolloClient>(::NetworkingSiteProperties)

    /**
     * Lookups start case-insensitive. A map assigned later replaces this one along with its own
     * key ordering.
     */
    var remoteSiteProperties: Map<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
        set(value) = synchronized(this) {
            field = value
        }

    /**
     * With remote values, each formatArgs key is replaced as literal text in insertion order. For
     * example, {"{name}": "Ann"} turns "Hi {name}" into "Hi Ann". The resource fallback uses only
     * the values, as positional arguments.
     */
    fun getString(key: String, formatArgs: LinkedHashMap<String, String> = LinkedHashMap<String, String>()): String {
        return if (remoteSiteProperties.isEmpty()) {
            getBackupValue(key, *formatArgs.values.toTypedArray())
        } else {
            var value = remoteSiteProperties[key] ?: return getBackupValue(key, *formatArgs.values.toTypedArray())
            for ((variable, replacement) in formatArgs) {
                value = value.replace(variable, replacement)
            }

            // Drops HTML tags and decodes entities, giving plain text.
            HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }
    }

    private fun getBackupValue(backendKey: String, vararg formatArgs: String): String {
        // For example, "account.login.error.failed_login" becomes
        // "account_login_error_failed_login".
        val backupKey = backendKey.replace(".", "_").replace("-", "_")
        val resourceId = resources.getIdentifier(backupKey, "string", packageName)

        // An identifier of 0 means no such resource exists, so the result is an empty string.
        return if (resourceId != 0)
            if (formatArgs.isNotEmpty())
                resources.getString(resourceId, *formatArgs)
            else resources.getString(resourceId)
        else ""
    }
}
