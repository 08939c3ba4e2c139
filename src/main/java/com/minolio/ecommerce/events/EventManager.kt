package com.minolio.ecommerce.events

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** An analytics event: its name and parameters. */
data class Event(val name: String, val params: Map<String, Any?>)

/** Hands analytics events to Firebase Analytics. */
object EventManager {
    fun sendEvent(context: Context, event: Event) {
        // Each parameter value must be a type bundleOf accepts, or it throws
        // IllegalArgumentException.
        FirebaseAnalytics.getInstance(context).logEvent(event.name, bundleOf(*event.params.toList().toTypedArray()))
    }
}
