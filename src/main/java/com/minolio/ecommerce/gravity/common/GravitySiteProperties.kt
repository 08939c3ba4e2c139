/*
 * Resolves user-facing text by key from a remotely supplied map of site properties, with the key
 * itself as the fallback text. One instance is shared through the companion's SingletonHolder, and
 * setRemoteSiteProperties installs the map that getString, getStrings and getStringArray read.
 * getString looks a key up, substitutes placeholders and decodes HTML to plain text, and
 * getStrings runs it over a batch. getStringArray turns a stored value into a list, or falls back
 * to an Android array resource. Until a map is installed, string lookups return their keys and
 * array lookups go straight to resources.
 */
package com.minolio.ecommerce.gravity.common

import android.content.Context
import androidx.core.text.HtmlCompat
import java.util.TreeMap

class GravitySiteProperties private constructor(context: Context) {

    /**
     * SingletonHolder builds the instance on the first getInstance(context) call and returns that
     * same instance afterwards, so the context passed on later calls is ignored.
     */
    companion object : SingletonHolder<GravitySiteProperties, Context>(::GravitySiteProperties)

    /**
     * Captured from whichever context created the singleton; getStringArray uses it for the
     * resource fallback.
     */
    private val resources = context.resources
    private val packageName = context.packageName
    /**
     * Replaces the whole map rather than merging into it. The map is used as given, so unless it
     * is itself case-insensitive, the lookups in getString match keys only as cased.
     */
    fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>) { siteProperties = remoteSiteProperties }
    /**
     * Starts empty, so every getString call returns its key unchanged until a remote map is set.
     */
    var siteProperties: Map<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)

    /**
     * Returns a map from each requested key to its resolved text, with that key's own replacement
     * map applied after decoding.
     */
    fun getStrings(keys: Map<String, LinkedHashMap<String, String>>): Map<String, String> {
        val translations = LinkedHashMap<String, String>()
        // The result is a LinkedHashMap filled in the iteration order of keys, so callers that
        // pass an ordered map get the same order back.
        for ((key, value) in keys) {
            val string = getString(key)
            if (string == null) {
                translations[key] = key
                continue
            }
            // getString has already decoded the HTML, so replacements run on the plain text and
            // each replacement key must match the decoded text, not the markup.
            var text = string
            // Replacements run one after another on the running text, so a value inserted by an
            // earlier pair can be matched by a later key; e.g. {"{0}": "{1}", "{1}": "z"} turns "a
            // {0}" into "a z".
            for ((replacementKey, replacementValue) in value) {
                text = text.replace(replacementKey, replacementValue)
            }
            translations[key] = text
        }

        return translations
    }

    /**
     * Resolution order is the lowercased key, then the key as given, then the key itself as the
     * text.
     */
    fun getString(key: String, formatArgs: LinkedHashMap<String, String> = LinkedHashMap()): String {
        // The lowercased key is tried first, so a mixed-case constant such as
        // ACCOUNT_SOCIALLOGIN_FACEBOOK_HEADER_TEXT_LOGIN still matches an entry stored in lower
        // case.
        val remoteString = siteProperties[key.toLowerCase()]
        if (remoteString == null) {
            // Reached only when the lowercased key misses. A hit here is returned raw, without
            // formatArgs substitution or HTML decoding.
            val remoteStringOriginalCase = siteProperties[key]
            if (remoteStringOriginalCase == null) {
                // A missing key is returned as the text, so callers never get null and can compare
                // the result with the key to detect a miss.
                return key
            } else {
                return remoteStringOriginalCase
            }
        }
        var finalString: String = remoteString
        // Substitution happens on the raw markup before decoding; e.g. "Min <b>{0}</b> chars" with
        // {"{0}": "8"} becomes "Min <b>8</b> chars".
        for ((replacementKey, replacementValue) in formatArgs) {
            finalString = finalString.replace(replacementKey, replacementValue)
        }
        // Legacy-mode parsing plus toString drops tags and decodes entities, so "Min <b>8</b>
        // chars" yields "Min 8 chars" and "Tom &amp; Co" yields "Tom & Co".
        return HtmlCompat.fromHtml(finalString, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
    }

    fun getStringArray(key: String): List<String> {
        // A missing key comes back as the key, so the resource lookup below runs when there is no
        // stored value or it is blank.
        val remoteListString = getString(key)
        // The list is taken from the remote value only when getString found something non-blank.
        // The value passed on has already been decoded by getString when it matched the lowercased
        // key.
        if (remoteListString != key && remoteListString.isNotBlank()) {
            return parseHTMLList(remoteListString)
        }
        // Maps the property key to a resource name by turning dots and hyphens into underscores;
        // e.g. "account.login.sociallink.notreceived.bullets" becomes
        // "account_login_sociallink_notreceived_bullets", looked up as an array in this app's
        // package.
        val res = resources.getIdentifier(
            key.replace(".", "_").replace("-", "_"),
            "array",
            packageName
        )

        // getIdentifier returns 0 when no such array exists, which gives an empty list instead of
        // an exception.
        return if (res == 0) {
            listOf<String>()
        } else {
            resources.getStringArray(res).toList()
        }
    }

    /**
     * Accepts either a <ul>/<li> list or newline-separated text, and returns trimmed, non-blank
     * entries in source order.
     */
    private fun parseHTMLList(html: String): List<String> {
        // "<ul><li>A</li> <li>B</li></ul>" strips to "<li>A <li>B", splits into "", "A ", "B" and
        // ends as ["A", "B"].
        return if (html.contains("<li>")) {
            html.replace("<ul>", "")
                .replace("</ul>", "")
                .replace("</li>", "")
                .split("<li>")
                .map { it.trim() }
                .filterNot { it.isBlank() }
        } else {
            // Without <li> markers each line is one entry, so "A\n\n B" gives ["A", "B"].
            html.lines()
                .map { it.replace("\\n".toRegex(), "") }
                .map { it.trim() }
                .filterNot { it.isBlank() }
        }
    }

    /**
     * Property keys passed to getString, getStrings and getStringArray; a value's case matters
     * only for the original-case fallback lookup.
     */
    object Keys {
        /**
         * Hyphens in keys such as this one become underscores when getStringArray falls back to a
         * resource name.
         */
        const val ACCOUNT_LOGIN_FORGOTTEN_YOUR_PASSWORD_TEXT = "account.login.forgotten-your-password.text"
        const val ACCOUNT_LOGIN_NEWCUSTOMERS_TEXT = "account.login.newcustomers.text"
        const val ACCOUNT_LOGIN_NEWCUSTOMERS_TITLE = "account.login.newcustomers.title"
        const val ACCOUNT_LOGIN_EXISTINGCUSTOMERS_LOGIN_BUTTON_TEXT = "account.login.existingcustomers.login.button.text"
        const val ACCOUNT_LOGIN_EXISTINGCUSTOMERS_TITLE = "account.login.existingcustomers.title"
        const val TEXT_OPTIONAL = "text.optional"
        const val ACCOUNT_LOGIN_PASSWORDRESET_SUCCESS_TITLE = "account.login.passwordreset.success.title"
        const val ACCOUNT_LOGIN_PASSWORDRESET_SUCCESS_SUMMARY = "account.login.passwordreset.success.summary"
        const val ACCOUNT_LOGIN_PASSWORDRESET_TITLE = "account.login.passwordreset.title"
        const val ACCOUNT_LOGIN_PASSWORDRESET_NOTRECEIVED_TITLE = "account.login.passwordreset.notreceived.title"
        /**
         * The numbered bullet keys are separate entries, each resolved on its own rather than as
         * one list.
         */
        const val ACCOUNT_LOGIN_PASSWORDRESET_NOTRECEIVED_BULLETS_1 =
            "account.login.passwordreset.notreceived.bullets.1"
        const val ACCOUNT_LOGIN_PASSWORDRESET_NOTRECEIVED_BULLETS_2 =
            "account.login.passwordreset.notreceived.bullets.2"
        const val ACCOUNT_LOGIN_PASSWORDRESET_NOTRECEIVED_BULLETS_3 =
            "account.login.passwordreset.notreceived.bullets.3"
        const val ACCOUNT_LOGIN_PASSWORDRESET_NOTRECEIVED_CTA = "account.login.passwordreset.notreceived.cta"
        const val ACCOUNT_LOGIN_FORGOTTENPASSWORD_BUTTON_CANCEL = "account.login.forgottenpassword.button.cancel"
        const val ACCOUNT_LOGIN_FORGOTTENPASSWORD_BUTTON_SUBMIT_TEXT =
            "account.login.forgottenpassword.button.submit.text"
        const val ACCOUNT_LOGIN_FORGOTTENPASSWORD_INSTRUCTIONS_TEXT =
            "account.login.forgottenpassword.instructions.text"
        /**
         * A plain string key; read through getStringArray, its value is split into entries by
         * parseHTMLList.
         */
        const val ACCOUNT_PASSWORDRESET_BADTOKEN_NOTRECEIVED_BULLETS =
            "account.passwordreset.badtoken.notreceived.bullets"
        const val SOCIALLOGINMISSINGINFORMATION_TITLE_TEXT = "socialloginmissinginformation.title.text"
        const val SOCIALLOGINMISSINGINFORMATION_TEXT_TEXT = "socialloginmissinginformation.text.text"
        const val FORMITEM_CONFIRMABLE_PREFIX = "formitem.confirmable.prefix"
        const val FORMITEM_CONFIRMABLE_ERROR_SUFFIX = "formitem.confirmable.error.suffix"
        const val ACCOUNT_LOGIN_BUTTON_REGISTER_TEXT = "account.login.button.register.text"
        const val ACCOUNT_LOGIN_BUTTON_REGISTER_PAGE_TEXT = "account.login.button.register.text.registerpage"
        const val ACCOUNT_LOGIN_BUTTON_REGISTER_TEXT_CONTINUE = "account.login.button.register.text.continue"
        const val ACCOUNT_LOGIN_SOCIALLINK_NOTRECEIVED_BULLETS = "account.login.sociallink.notreceived.bullets"
        const val INPUT_PASSWORD_HIDE = "input.password.hide"
        const val INPUT_PASSWORD_SHOW = "input.password.show"
        const val ACCOUNT_REGISTER_SOCIALLOGIN_HEADER_TEXT = "account.register.sociallogin.header.text"
        const val ACCOUNT_LOGIN_SOCIALLOGIN_HEADER_TEXT = "account.login.sociallogin.header.text"
        /**
         * The only key here with an upper-case letter, so it depends on the lowercase-first lookup
         * in getString to match a lower-case entry.
         */
        const val ACCOUNT_SOCIALLOGIN_FACEBOOK_HEADER_TEXT_LOGIN = "account.socialLogin.facebook.header.text.login"
        const val ACCOUNT_SOCIALLOGIN_GOOGLE_TEXT = "account.sociallogin.google.text"
        const val ACCOUNT_SOCIALLOGIN_FACEBOOK_TEXT = "account.sociallogin.facebook.text"
        const val ACCOUNT_SOCIALLOGIN_TWITTER_TEXT = "account.sociallogin.twitter.text"
        const val ACCOUNT_SOCIALLOGIN_WECHAT_TEXT = "account.sociallogin.wechat.text"
        const val ACCOUNT_SOCIALLOGIN_WEIBO_TEXT = "account.sociallogin.weibo.text"
        const val ACCOUNT_REGISTER_SOCIALLOGIN_SIGNUPWITH_TEXT = "account.register.sociallogin.signupwith.text"
        const val ACCOUNT_REGISTER_FORM_TITLE_TEXT = "account.register.form.title.text"
        const val FORM_TITLE_PLACEHOLDER = "form.fieldname.referrerCode.helpertext"
        const val ACCOUNT_REGISTER_LOYALTY_TERMS_URL = "account.register.loyalty.terms.url"
        const val ACCOUNT_REGISTRATION_HEADER = "onboarding.register.header"
        const val GENERAL_FORM_INPUT_VALIDATION_REQUIRED = "general.form.input.validation.required"
        const val GENERAL_FORM_INPUT_VALIDATION_MAXLENGTH = "general.form.input.validation.maxlength"
        const val GENERAL_FORM_INPUT_VALIDATION_MINLENGTH = "general.form.input.validation.minlength"
        const val GENERAL_FORM_INPUT_VALIDATION_EMAIL = "general.form.input.validation.email"
        const val GENERAL_FORM_INPUT_VALIDATION_PATTERN = "general.form.input.validation.pattern"
        const val SIGNIN_HEADER = "onboarding.signin.header"
        const val FORM_FIELDNAME_EMAIL = "form.fieldname.email"
        const val FORM_FIELDNAME_PASSWORD = "form.fieldname.password"
        const val FORM_FIELDNAME_PASSWORD_HELPERTEXT = "form.fieldname.password.helpertext"
        const val FORM_FIELDNAME_FULLNAME = "form.fieldname.fullName"
        const val FORM_FIELDNAME_PHONENUMBER = "form.fieldname.phoneNumber"
        const val FORM_FIELDNAME_PHONENUMBER_HELPERTEXT = "form.fieldname.phonenumber.helpertext.mobile"
        const val FORM_FIELDNAME_REFERRERCODE = "form.fieldname.referrerCode"
        const val FORM_FIELDNAME_REFERRERCODE_HELPERTEXT = "form.fieldname.referrerCode.helpertext"
        const val FORM_FIELDNAME_TITLE = "form.fieldname.title"
        const val FORM_FIELDNAME_LOYALTYOPTIN = "form.fieldname.loyaltyoptin"
        const val FORM_FIELD_LOYALTYOPTIN_HEADING = "form.field.loyaltyoptin.heading"
        const val ACCOUNT_REGISTER_TITLE_TEXT = "account.register.title.text"
        const val ACCOUNT_REGISTER_LOYALTY_TERMS_TEXT = "account.register.loyalty.terms.text"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_CUSTOMER_SIGNUP_WITH_TEXT = "account.newaccount.createaccountform.customer.signup.with.text"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_PASSWORD_REQUIREMENT_TEXT = "form.fieldname.password.helpertext"
        /**
         * The terms text is split across four numbered keys, each resolved and decoded on its own.
         */
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_TERMSANDCONDITIONS_TEXT_PT1 =
            "account.newaccount.createaccountform.termsandconditions.text.pt1"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_TERMSANDCONDITIONS_TEXT_PT2 =
            "account.newaccount.createaccountform.termsandconditions.text.pt2"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_TERMSANDCONDITIONS_TEXT_PT3 =
            "account.newaccount.createaccountform.termsandconditions.text.pt3"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_TERMSANDCONDITIONS_TEXT_PT4 =
            "account.newaccount.createaccountform.termsandconditions.text.pt4"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_1 = "account.newaccount.createaccountform.mail.contents.1"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_2 = "account.newaccount.createaccountform.mail.contents.2"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_3 = "account.newaccount.createaccountform.mail.contents.3"
        const val ACCOUNT_NEWACCOUNT_CREATEACCOUNTFORM_MAIL_CONTENTS_4 = "account.newaccount.createaccountform.mail.contents.4"
        const val FORM_MARKETINGCONSENT_TEXT_I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL =
            "form.marketingconsent.text.i_do_not_consent_to_receiving_marketing_material"
        const val FORM_MARKETINGPREFERENCES = "general.form.marketingpreferences.label"
        const val FORM_MARKETINGCONSENT_TEXT_I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL =
            "form.marketingconsent.text.i_consent_to_receiving_marketing_material"

        /**
         * Resolved like every other key; a missing entry shows the key text itself on screen.
         */
        const val ACCOUNT_REGISTER_GDPR_HEADING = "account.register.gdpr.heading"
    }
}
