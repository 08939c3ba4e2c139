/*
 * Draws a fixed string with a 14sp anti-aliased paint and reports the string's measured width and
 * its ascent-to-descent height as its intrinsic size, so a host can give it matching bounds before
 * draw runs. The text colour is read from ThemeManager once, when the drawable is built.
 */
package com.minolio.ecommerce.gravity.common

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.minolio.ecommerce.gravity.theme.ThemeManager

/**
 * Draws a short text, such as a field's "Show"/"Hide" label, as a drawable of the text's size.
 */
class TextDrawable(resources: Resources, val text: String, typeface: Typeface = Typeface.DEFAULT) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.typeface = typeface
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        color = ThemeManager.theme.formgroup.input.autofillColor
    }

    override fun draw(canvas: Canvas) {
        // ascent() is negative, so top minus ascent puts the baseline one ascent below the top
        // edge. For example, top 0 and ascent -13 give a baseline at y 13, which keeps the glyphs
        // inside the bounds.
        canvas.drawText(text, bounds.left.toFloat(), bounds.top - paint.ascent(), paint)
    }

    override fun getIntrinsicWidth() = paint.measureText(text).toInt()

    /**
     * Descent minus ascent is the full line height that draw uses. Like the width, it is truncated
     * to whole pixels, so 16.8 reports 16.
     */
    override fun getIntrinsicHeight() = (paint.descent() - paint.ascent()).toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
