package com.solraren.android.sdk

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

/**
 * Merge strategy that appends the screenshot region selected by the context
 * to the accumulated bitmap.
 */
internal class ScreenshotMerger : MergeStrategy<ScreenshotContext> {

    override fun mergeWithContext(
        currentBitmap: Bitmap?,
        screenshot: Bitmap,
        context: ScreenshotContext
    ): Bitmap? = when (context) {
        is ScreenshotContext.Header -> {
            // The header is everything above the context rect: for a 1080x2000 screenshot with
            // rect.top 300, this is 0,0 to 1080,300.
            val headerRect = Rect(0, 0, screenshot.width, context.rect.top)
            ScreenshotMerger.appendRegion(currentBitmap, screenshot, headerRect)
        }
        is ScreenshotContext.Bottom -> {
            // The bottom is everything below the rect down to the screenshot's bottom edge.
            val bottomRect = Rect(0, context.rect.bottom, screenshot.width, screenshot.height)
            ScreenshotMerger.appendRegion(currentBitmap, screenshot, bottomRect)
        }
        is ScreenshotContext.Top -> {
            // Top takes the rect's own vertical span but the screenshot's full width.
            val topRect = Rect(0, context.rect.top, screenshot.width, context.rect.bottom)
            ScreenshotMerger.appendRegion(currentBitmap, screenshot, topRect)
        }
    }

    companion object {
        /**
         * Appends a region from the source bitmap to the accumulated bitmap.
         *
         * @param currentBitmap The accumulated bitmap, or null if nothing has been accumulated yet.
         * @param appendBitmap The source bitmap to append from.
         * @param rect The region to extract from appendBitmap.
         * @return New accumulated bitmap with appended region, or currentBitmap if invalid region.
         */
        @JvmStatic
        fun appendRegion(
            currentBitmap: Bitmap?,
            appendBitmap: Bitmap,
            rect: Rect
        ): Bitmap? {

            // Validate rect dimensions
            if (rect.width() <= 0 || rect.height() <= 0) {
                // Empty or inverted regions leave the accumulation unchanged, and that includes
                // returning null when nothing has been accumulated yet.
                return currentBitmap
            }

            val currentWidth = currentBitmap?.width ?: 0
            val currentHeight = currentBitmap?.height ?: 0
            // Regions stack vertically: with 1080x500 accumulated and a 1080x300 region, the
            // result is 1080x800 with the region drawn at y=500.
            val newHeight = currentHeight + rect.height()
            // A wider region widens the result; narrower content leaves the rest of the new bitmap
            // unpainted.
            val newWidth = maxOf(currentWidth, rect.width())

            // Create new bitmap for accumulation
            val newBitmap = Bitmap.createBitmap(newWidth, newHeight, currentBitmap?.config ?: appendBitmap.config)
            val canvas = Canvas(newBitmap)

            // Draw current bitmap if exists
            currentBitmap?.let {
                canvas.drawBitmap(it, 0f, 0f, null)
            }

            // Draw new region from source at current height offset
            // Note: append only vertically
            val destRect = Rect(rect).also {
                // Only the vertical offset changes; the region keeps its left edge at x=0 whatever
                // its left was in the source.
                it.offsetTo(0, currentHeight)
            }
            canvas.drawBitmap(appendBitmap, rect, destRect, null)

            return newBitmap
        }
    }
}
