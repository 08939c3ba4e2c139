/*
 * When an activity pauses, this detaches the activity interceptor, clears each view interceptor
 * for that activity and empties their map. It then resets the owner's current activity and
 * refreshes its state, even if the activity is null.
 */
package com.solraren.android.sdk

import android.app.Activity
import androidx.core.util.Consumer

internal class ActivityPauseListener(private val owner: InterceptorHost) : Consumer<Activity> {
    override fun accept(activity: Activity?) {
        if (activity != null) {
            (owner.activityInterceptor as ActivityInterceptor).detachActivity(activity)
            owner.viewInterceptorRegistry.interceptorsByActivity.get(activity)?.apply {
                forEach { (_, interceptor) -> interceptor.clear() }
                clear()
            }
        } else {
            owner.logger.d("[onActivityPaused]: the activity was null when trying to detach interceptors")
        }
        owner.currentActivity = null
        owner.refreshState()
    }
}
