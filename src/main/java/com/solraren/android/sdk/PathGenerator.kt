/*
 * Builds a screen path URI from the package name, the activity class name and the largest view's
 * resource name, with an optional title query parameter.
 */
package com.solraren.android.sdk

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.ViewGroup
import com.solraren.android.common.features.logging.Logger

internal class PathGenerator(
    private val application: Application,
    private val viewUtil: ViewUtil,
) {
    private val logger = Logger("PathGenerator")

    fun generatePath(activity: Activity, rootView: ViewGroup?, pageTitle: String): String {
        val builder = getBaseUri().run {
            appendActivityAndViewPath(this, rootView, activity)
        }
        if (pageTitle.isNotEmpty()) {
            builder.appendQueryParameter("title", pageTitle)
        }
        return builder.toString().also {
            logger.d("Complete Path: $it")
        }
    }

    fun appendActivityAndViewPath(uri: Uri, rootView: ViewGroup?, activity: Activity): Uri.Builder {
        val builder = uri.buildUpon()
        // Every occurrence of Activity is removed, not just a suffix, so ActivityMainActivity
        // becomes Main.
        builder.appendPath(activity.javaClass.simpleName.replace("Activity", ""))
        rootView?.apply {
            val biggestView = viewUtil.getBiggestViewInHierarchy(rootView)
            // The default name passed here is id_ plus the class name, for example
            // id_RecyclerView.
            val viewName = ResourceNameUtils.getResourceEntryName(biggestView, "id_" + biggestView.javaClass.simpleName)
            builder.appendPath(viewName)
        }
        return builder
    }

    fun getBaseUri(): Uri {
        return Uri.parse("app-and://" + application.packageName)
    }
}
