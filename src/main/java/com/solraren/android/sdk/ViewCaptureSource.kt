/*
 * Declares a suspending capture whose result is untyped, a listener for messages and UI events,
 * and an inspector that describes views, containers or regions as strings and may return a bitmap.
 */
package com.solraren.android.sdk

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

internal interface ViewCaptureSource {
    suspend fun capture(): Any

    interface CaptureListener {
        fun onMessage(message: String)
        fun onEvent(event: UiEvent)
    }

    interface ViewInspector {
        fun isAvailable(): Boolean
        fun describeView(view: View): String
        fun describeContainer(container: ViewGroup): String
        fun describeRegion(left: Int, top: Int, right: Int, bottom: Int): String
        fun captureBitmap(view: View): Bitmap?
    }
}
