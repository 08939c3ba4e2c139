/*
 * Finds the first AppBarLayout that shares a CoordinatorLayout parent with a view. On the main
 * dispatcher it expands that bar and shrinks and scrolls the view to make up for the shift. The
 * returned snapshot holds weak references and the view's height from before the change.
 */
package com.solraren.android.sdk

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppBarScrollAdjuster(private val dispatcherMain: CoroutineDispatcher = Dispatchers.Main) {

    suspend fun findScrollTarget(source: ViewSource): ScrollSnapshot? {
        val view = source.view()
        // Returns null if the parent is not a CoordinatorLayout or has no AppBarLayout child.
        return (view.parent as? CoordinatorLayout)
            ?.children
            ?.filterIsInstance<AppBarLayout>()
            ?.firstOrNull()
            ?.let { appBarLayout ->
                withContext(dispatcherMain) {
                    // The snapshot is built before the height is changed, so originalHeight is the
                    // value from before the adjustment.
                    ScrollSnapshot(
                        appBarLayout = WeakReference(appBarLayout),
                        scrollContainer = WeakReference(view),
                        originalHeight = view.layoutParams.height,
                    ).also {
                        // Expand the app bar, then shrink and scroll the container so its content keeps its place
                        val scrollContainerYBeforeAnimation = view.y
                        appBarLayout.setExpanded(true, false)
                        ScrollAnimator.animate(appBarLayout)
                        val newCurrentY = view.y
                        // Example: if the view's y moves from 100 to 250 after expanding,
                        // yToRecover is 150.
                        val yToRecover = newCurrentY - scrollContainerYBeforeAnimation

                        val layoutParams = view.layoutParams
                        // With a measured height of 800 and a shift of 150, the new height is 650.
                        layoutParams.height = view.height - yToRecover.toInt()
                        view.layoutParams = layoutParams

                        ScrollAnimator.animate(view)
                        view.scrollBy(0, yToRecover.toInt())
                    }
                }
            }
    }

    class ScrollSnapshot(
        val appBarLayout: WeakReference<AppBarLayout>,
        val scrollContainer: WeakReference<View>,
        val originalHeight: Int,
    )
}
