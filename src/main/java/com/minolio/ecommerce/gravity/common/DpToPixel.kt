package com.minolio.ecommerce.gravity.common

import android.content.res.Resources

/**
 * Converts this many dp to pixels on the given resources' screen.
 */
fun Float.dpToPixel(resources: Resources): Float = this * resources.displayMetrics.density
