/*
 * Chooses a compression key from how much of a view is visible and writes bitmaps as WebP into a
 * byte stream.
 */
package com.solraren.android.sdk

import android.graphics.Bitmap
import android.os.Build
import com.solraren.android.common.features.logging.Logger
import com.solraren.android.common.sessionreplay.ViewLight
import java.io.ByteArrayOutputStream

internal class ReusableBitmapCompressor {
    private val logger = Logger("BitmapCompressorReusable")

    object CompressionModeResolver {
        // Fully visible views use mode 1, partially visible ones mode 2
        fun toCompressionKey(viewLight: ViewLight): String {
            // Only exactly 1F counts as fully visible, so a visibility of 0.99F selects mode 2.
            return CompressFormatNames.nameFor(
                if (viewLight.visibilityPercentage == 1F) 1 else 2,
            )
        }
    }

    companion object {
        fun compressBitmap(bitmap: Bitmap, quality: Int, outputStream: ByteArrayOutputStream) {
            bitmap.compress(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Bitmap.CompressFormat.WEBP_LOSSY
                } else {
                    @Suppress("DEPRECATION")
                    Bitmap.CompressFormat.WEBP
                },
                quality,
                outputStream,
            )
        }
    }
}
