package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.JavaOnlyMap
import com.google.firebase.analytics.FirebaseAnalytics
import com.minolio.ecommerce.MainApplication
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.DynamicForm
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationView
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.networking.ApiStandIn
import com.minolio.ecommerce.remoteConfig.RemoteConfigManager
import java.util.TreeMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * LoginActivity started by an Intent with the given extras and remote config, against the API
 * stand-in, once the site properties, the register form and (if enabled) the social providers have
 * arrived; records the events it emits to JavaScript, and clears the analytics events sent before.
 */
class LoginScreen(vararg extras: Pair<String, Boolean>, config: Map<String, String> = emptyMap()) {
    val js = mutableListOf<Pair<String, Any?>>()
    val activity: LoginActivity

    init {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val siteProperties = NetworkingSiteProperties.getInstance(app, ApiStandIn.start(app).client)
        // Emptied here so the wait below only passes once site properties for this screen have
        // arrived, not ones left from an earlier screen.
        siteProperties.remoteSiteProperties = TreeMap()
        @Suppress("UNCHECKED_CAST")
        (RemoteConfigManager.remoteConfigValues as MutableMap<String, String>).clear()
        // Each entry becomes a key followed by a {"_value": value} map. For example,
        // mapOf("social_login_enabled" to "true") becomes JavaOnlyMap.of("social_login_enabled",
        // JavaOnlyMap.of("_value", "true")).
        RemoteConfigManager.setRemoteConfig(JavaOnlyMap.of(*config.flatMap { listOf(it.key, JavaOnlyMap.of("_value", it.value)) }.toTypedArray()))
        FirebaseAnalytics.getInstance(app).loggedEvents.clear()
        // The listener is added before the activity is built, so events emitted during setup are
        // recorded too.
        app.reactNativeHost.reactInstanceManager.currentReactContext.addJSEventListener { name, data -> js += name to data }
        activity = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtras(bundleOf(*extras)))
            .setup().get()
        idleUntil {
            // The social container is only waited for when the flag is exactly "true"; with any
            // other value it stays empty and this wait would time out.
            siteProperties.remoteSiteProperties.isNotEmpty() && activity.registerView().dynamicForm.childCount > 0 &&
                (config["social_login_enabled"] != "true" || activity.loginView.socialContainer.childCount > 0)
        }
    }

    fun names() = js.map { it.first }
    /**
     * The latest event of that name. It throws if none was emitted, and the cast fails if the
     * event's data is not a map.
     */
    fun event(name: String) = js.last { it.first == name }.second as JavaOnlyMap

    val analytics get() = FirebaseAnalytics.getInstance(activity).loggedEvents.map { it.first }
    fun lastAnalytics(name: String) = FirebaseAnalytics.getInstance(activity).loggedEvents.last { it.first == name }.second

    /** Runs the main looper until the condition holds, while the stand-in answers on its own thread. */
    fun idleUntil(condition: () -> Boolean) {
        // One 10-second limit covers the whole wait, not each pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "no answer from the API stand-in" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Answers the provider's screen that the last tap started (Facebook's or Google's): no result is a cancel. */
    fun provider(result: Intent?) {
        // This is the screen started by the last tap; if no tap started one, this is null.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }
}

fun LoginActivity.registerView() = findViewById<RegisterView>(com.minolio.ecommerce.R.id.register)
fun LoginActivity.missingInfo() = findViewById<MissingInformationView>(com.minolio.ecommerce.R.id.missing_info)

/**
 * Null while the view is hidden, so text from an earlier message is not read as shown.
 */
fun View.shownMessage() = takeIf { it.visibility == View.VISIBLE }?.findViewById<TextView>(R.id.message)?.text?.toString()

/**
 * Every child must be a FormField, or the cast fails.
 */
fun DynamicForm.names() = (0 until childCount).map { (getChildAt(it) as FormField<*, *>).viewModel.name }

/** Types each value into the form's field of that name (into both inputs of a confirmable one). */
fun DynamicForm.type(vararg values: Pair<String, String>) = values.forEach { (name, value) ->
    val field = getChildAt(names().indexOf(name))
    // An unknown name gives index -1 and a null child, which then fails the FormItem cast. A
    // confirmable field gets the same value in both inputs so they match.
    val inputs = if (field is ConfirmableFormItem) listOf(field.getChildAt(0), field.getChildAt(1)) else listOf(field)
    inputs.forEach { (it as FormItem).inputField.setText(value) }
}

/** The loyalty opt-in's heading and its checkbox. */
fun DynamicForm.loyaltyOptIn(): List<TextView> = getChildAt(names().indexOf("loyaltyOptIn")).let { optIn ->
    listOf(optIn.findViewById(R.id.marketing_consent_text_view), optIn.findViewById(R.id.checkbox))
}

/**
 * The index counts the RecyclerView's attached children, so it only reaches options that have been
 * laid out.
 */
fun DynamicForm.chooseMarketingAnswer(index: Int) =
    findViewById<RecyclerView>(R.id.radio_option).getChildAt(index).findViewById<View>(R.id.radio_button).performClick()
