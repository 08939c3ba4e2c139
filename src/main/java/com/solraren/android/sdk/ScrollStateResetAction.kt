/*
 * Function object that reports one scroll to the tracker, then sets the tracker's last X and Y to
 * the reset values and clears its timestamp to zero.
 */
package com.solraren.android.sdk

import android.view.View

internal class ScrollStateResetAction(
    private val owner: ScrollTracker<View>,
    private val offsetX: Int,
    private val offsetY: Int,
    private val timestamp: Long,
    private val resetX: Int,
    private val resetY: Int
) : () -> Unit {

    override fun invoke() {
        owner.onScroll(offsetX, offsetY, timestamp)
        owner.lastX = resetX
        owner.lastY = resetY
        owner.timestamp = 0L
    }
}
