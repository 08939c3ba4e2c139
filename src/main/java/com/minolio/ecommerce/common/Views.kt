/*
 * Visibility shorthands, where hide keeps the view's space and remove frees it, and dp to pixels:
 * 2f at density 3 gives 6f.
 */
package com.minolio.ecommerce.common

import android.content.res.Resources
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.remove() {
    visibility = View.GONE
}

fun Float.dpToPixel(resources: Resources): Float = this * resources.displayMetrics.density
