/*
 * Restores the gesture target's saved height, collapses the app bar, then hands the view to
 * ScrollAnimator to animate its scroll.
 */
package com.solraren.android.sdk

import android.view.View
import com.google.android.material.appbar.AppBarLayout

internal suspend fun revertAppBarExpansion(
    gestureTarget: View,
    layoutConfig: ScrollSnapshot,
    appBarLayout: AppBarLayout
) {
    // Revert layout
    gestureTarget.layoutParams = gestureTarget.layoutParams.apply {
        height = layoutConfig.originalHeight
    }

    // Passing false for the second argument collapses without animation.
    appBarLayout.setExpanded(false, false)

    // Revert scroll de la view
    ScrollAnimator.animate(gestureTarget)
}
