package com.solraren.android.sdk

import android.os.IBinder
import android.view.View
import com.solraren.android.common.features.logging.Logger
import java.lang.ref.WeakReference

internal class ScrollGestureTracker {

    /** Logger for gesture storage operations */
    private val logger = Logger("GestureStorage")
    var scrollTarget: ScrollTarget? = null

    /**
     * Target of the last vertical scroll gesture
     *
     * @property windowTokenRef window token of the scrolled view
     * @property gestureX x coordinate of the gesture
     * @property gestureY y coordinate of the gesture
     */
    class ScrollTarget(
        windowToken: IBinder,
        val gestureX: Int,
        val gestureY: Int,
    ) {
        /**
         * Held weakly so a saved target does not keep a closed window's token alive.
         */
        val windowTokenRef: WeakReference<IBinder> = WeakReference(windowToken)
    }

    /**
     * Saves the target of a vertical scroll gesture; other gestures are skipped.
     * @param gestureResult gesture result to inspect.
     */
    fun recordGesture(gestureResult: GestureResult) {
        // Gesture types 9 and 10 are scrolls, directions 1 and 2 are vertical
        if (gestureResult.type == 9 ||
            gestureResult.type == 10) {
            when (gestureResult.direction) {
                1, 2 -> {
                    // The view is weakly held and may be gone, or detached with no window token;
                    // either way the gesture is dropped and the previous target is kept.
                    val windowToken = gestureResult.target?.get()?.windowToken
                    if (windowToken != null) {
                        // Coordinates are truncated toward zero, so 10.9 becomes 10.
                        scrollTarget = ScrollTarget(windowToken, gestureResult.x.toInt(), gestureResult.y.toInt())
                        logger.d("vertical scroll gesture target saved")
                    } else {
                        logger.d("vertical scroll gesture skipped, target not found")
                    }
                    // Returns early so only scrolls that are not vertical, and other gestures,
                    // reach the skip log.
                    return
                }
            }
        }
        logger.d("gesture skipped, not vertical scroll: gesture=${gestureResult.type}")
    }
}
