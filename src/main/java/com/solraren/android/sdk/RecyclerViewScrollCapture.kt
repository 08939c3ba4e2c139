/*
 * Captures a RecyclerView page by page: for each adapter position it scrolls there, waits for
 * scrolling to settle, collects the rendered item views and their on-screen rectangles, and hands
 * a CaptureRequest to the VerticalRecyclerViewScreenRecorder. captureAllPages drives the loop and
 * checks the shared pause flag after each page. When paused, it stores the remaining pages in
 * suspendedAction and returns early. When the loop ends or fails, it restores the layout manager
 * state held in savedLayoutState and then clears it.
 */
package com.solraren.android.sdk

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.yield

internal class RecyclerViewScrollCapture(
    private val verticalRecyclerViewScreenRecorder: VerticalRecyclerViewScreenRecorder,
    private val recyclerViewScroller: RecyclerViewScroller,
    private val pauseStateSetter: PauseStateSetter
) {
    /**
     * State that captureAllPages puts back on the view from savedState.view.get(), if that view is
     * still returned, before setting this field to null.
     */
    var savedLayoutState: RecyclerViewScroller.SavedState? = null
    /**
     * Continuation of an interrupted captureAllPages run that covers only the pages not yet
     * captured.
     */
    var suspendedAction: (suspend () -> Unit)? = null

    companion object {
        /**
         * Top level entry point to capture all the pages
         */
        @JvmStatic
        suspend fun captureAllPages(
            capture: RecyclerViewScrollCapture,
            source: ViewSource,
            tag: String,
            recyclerView: RecyclerView,
            pages: List<Int>,
            spanCount: Int
        ) {
            try {
                pages.forEachIndexed { index, pos ->
                    capture.captureAtPosition(source, recyclerView, tag, pos, spanCount)
                    // Pause is checked only after a page is captured and only if pages remain;
                    // e.g. with pages [0, 10, 20] and a pause seen at index 0, the continuation
                    // captures [10, 20].
                    if (capture.pauseStateSetter.paused.get() && index + 1 < pages.size) {
                        // we are paused, but there are still some pages to capture. Record these remaining pages for later
                        val remainingPages = pages.subList(index + 1, pages.size)
                        capture.suspendedAction = {
                            captureAllPages(capture, source, tag, recyclerView, remainingPages, spanCount)
                        }
                        // This return skips the restore below, so savedLayoutState stays set for
                        // the resumed run.
                        return
                    }
                }
            } catch (e: Throwable) {
                // Any failure ends the loop, including checkNotNull for a view that is not
                // rendered; onError runs after yielding, and the restore below still runs.
                yield()
                capture.verticalRecyclerViewScreenRecorder.onError(e)
            }
            // Restore the saved layout state
            capture.savedLayoutState?.let { savedState ->
                savedState.state?.let {
                    savedState.view.get()?.layoutManager?.onRestoreInstanceState(it)
                }
            }
            capture.savedLayoutState = null
        }

        @JvmStatic
        fun getViewsForPosition(
            layoutManager: RecyclerView.LayoutManager,
            position: Int
        ): List<View> {
            // For a grid, views are fetched for position through position + spanCount - 1, e.g.
            // position 6 with 3 spans gives 6, 7 and 8; each must already be laid out or
            // checkNotNull throws.
            return if (layoutManager is GridLayoutManager) {
                (position until (position + layoutManager.spanCount))
                    .map {
                        checkNotNull(layoutManager.findViewByPosition(it)) { "View for position $it still not rendered!" }
                    }
                    .toList()
            } else {
                listOf(
                    checkNotNull(layoutManager.findViewByPosition(position)) { "View for position $position still not rendered!" }
                )
            }
        }
    }

    suspend fun captureAtPosition(
        source: ViewSource,
        recyclerView: RecyclerView,
        tag: String,
        position: Int,
        spanCount: Int
    ) {
        // Views and rectangles are read from the current layout, so the scroll must settle before
        // they are looked up.
        recyclerView.scrollToPosition(position)
        ScrollAnimator.awaitIdle(recyclerView)

        val globalVisibleRect = Rect().also { rect ->
            recyclerView.getGlobalVisibleRect(rect)
        }

        checkNotNull(recyclerView.layoutManager) { "RecyclerView should have a LayoutManager" }.let {
            val views = getViewsForPosition(it, position)
            val request = CaptureRequest(
                tag = tag,
                viewRects = views.map { v -> Rect().apply { v.getGlobalVisibleRect(this) } }.toList(),
                views = views,
                viewportRect = globalVisibleRect,
                position = checkNotNull(recyclerView.layoutManager) { "RecyclerView should have a LayoutManager" }.let { layoutManager ->
                    if (layoutManager is GridLayoutManager) {
                        (position until (position + layoutManager.spanCount)).toList()
                    } else {
                        listOf(position)
                    }
                },
                sizeOfPosition = spanCount,
                source = source
            )
            verticalRecyclerViewScreenRecorder.record(request)
        }
    }
}
