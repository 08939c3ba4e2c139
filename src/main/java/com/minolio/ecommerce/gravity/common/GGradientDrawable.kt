package com.minolio.ecommerce.gravity.common

import android.graphics.drawable.GradientDrawable

/**
 * A GradientDrawable whose fill colour can be read back.
 */
class GGradientDrawable : GradientDrawable() {
    /**
     * The colour last passed to [setColor].
     */
    var fillColor: Int = 0
        private set

    /**
     * Only this Int overload is recorded; fillColor stays 0 until it is called.
     */
    override fun setColor(argb: Int) {
        fillColor = argb
        super.setColor(argb)
    }
}
