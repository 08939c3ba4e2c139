package com.solraren.android.sdk

import android.view.ViewTreeObserver
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.ClientModeOverlay

internal class FabLayoutListener(
    val overlay: ClientModeOverlay
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The position can only be computed after layout, when the FAB has real measurements.
        val point = overlay.computeFabPosition(overlay.fabLayout)
        overlay.fabX = point.first
        overlay.fabY = point.second
        // Only needed once: the listener removes itself after the first layout pass
        overlay.fabLayout.viewTreeObserver.removeOnGlobalLayoutListenerCompat(this)
    }
}
