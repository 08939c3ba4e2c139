/*
 * Records touch positions per pointer id and forwards finished touch paths to
 * eventsProvidersManager. Touches arrive through touchCapture, which is registered at
 * construction, unregistered when an activity pauses and registered again when one resumes. Each
 * event appends a timestamp and screen position to the pointer's TouchPath in
 * touchProcessor.touchPaths. ACTION_UP or ACTION_CANCEL sends all paths at once and clears the
 * array. Other actions store pendingEvents and post this Runnable on throttleOperator.handler at
 * most once per interval; onTouchEvent and run share one lock.
 */
package com.solraren.android.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent

internal class TouchEventHandler(
    private val application: Application,
    private val systemInstantiator: SystemInstantiator,
    private val throttleOperator: ThrottleOperator,
    private val touchCapture: TouchCaptureController,
    private val touchProcessor: TouchProcessor,
    private val eventsProvidersManager: EventsProvidersManager
) : Stoppable, Runnable, MutationCollector, Application.ActivityLifecycleCallbacks {

    /**
     * Stays null until the first non-terminal event; run reads it under the same monitor that
     * onTouchEvent writes it under.
     */
    private var pendingEvents: ArrayList<ProtoEvent>? = null

    init {
        // Capture begins at construction, before any resume callback arrives.
        application.registerActivityLifecycleCallbacks(this)
        touchCapture.register(this)
    }

    @Synchronized
    override fun onTouchEvent(motionEvent: MotionEvent) {
        // All pointers of one event share this timestamp, so samples from different paths line up
        // by time.
        val currentTimeMillis = System.currentTimeMillis()

        // offsetLocation shifts all pointers by the primary pointer's raw-minus-local offset; it
        // changes the caller's MotionEvent in place, so the shift is undone once they are read.
        if (motionEvent.pointerCount > 1) {
            // Move the event into screen coordinates so every pointer is read in raw positions
            val offsetX = motionEvent.rawX - motionEvent.x
            val offsetY = motionEvent.rawY - motionEvent.y
            motionEvent.offsetLocation(offsetX, offsetY)
            for (pointerIndex in 0 until motionEvent.pointerCount) {
                val pointerId = motionEvent.getPointerId(pointerIndex)
                val x = motionEvent.getX(pointerIndex).toInt()
                val y = motionEvent.getY(pointerIndex).toInt()
                // An id seen for the first time gets a fresh path, and put stores it under that
                // id.
                val touchPath = touchProcessor.touchPaths.get(pointerId) ?: TouchPath()
                touchPath.timestamps.add(currentTimeMillis)
                touchPath.xPositions.add(x)
                touchPath.yPositions.add(y)
                touchProcessor.touchPaths.put(pointerId, touchPath)
            }
            motionEvent.offsetLocation(-offsetX, -offsetY)
        } else {
            // With a single pointer, rawX and rawY are already in screen coordinates, so no offset
            // is applied.
            val pointerId = motionEvent.getPointerId(0)
            val x = motionEvent.rawX.toInt()
            val y = motionEvent.rawY.toInt()
            val touchPath = touchProcessor.touchPaths.get(pointerId) ?: TouchPath()
            touchPath.timestamps.add(currentTimeMillis)
            touchPath.xPositions.add(x)
            touchPath.yPositions.add(y)
            touchProcessor.touchPaths.put(pointerId, touchPath)
        }

        val protoTouchEvents = ArrayList<ProtoEvent>()
        // Replacing the array rather than only reading it means the next gesture starts with empty
        // paths, even if the pointer ids are reused.
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
            for (index in 0 until touchProcessor.touchPaths.size()) {
                protoTouchEvents.add(touchProcessor.touchPaths.valueAt(index))
            }
            touchProcessor.touchPaths = SparseArray()
        }

        // Terminal events are sent right away on the calling thread and skip the throttle.
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP || motionEvent.actionMasked == MotionEvent.ACTION_CANCEL) {
            protoTouchEvents.forEach {
                eventsProvidersManager.sendTouchEvent(it)
            }
        } else {
            pendingEvents = protoTouchEvents
            // Post at most once per throttle interval
            if (System.currentTimeMillis() - throttleOperator.lastExecutionTime > throttleOperator.intervalMillis) {
                throttleOperator.lastExecutionTime = System.currentTimeMillis()
                throttleOperator.handler.post(this)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        touchCapture.unregister(this)
    }

    override fun onActivityResumed(activity: Activity) {
        touchCapture.register(this)
    }

    /**
     * The lock keeps pendingEvents from being replaced while this loop runs.
     */
    @Synchronized
    override fun run() {
        pendingEvents?.forEach {
            eventsProvidersManager.sendTouchEvent(it)
        }
    }

    override fun stop() {
        // Removes both registrations, so neither resume callbacks nor touch capture call back
        // afterwards.
        application.unregisterActivityLifecycleCallbacks(this)
        touchCapture.unregister(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // not implemented
    }

    override fun onActivityDestroyed(activity: Activity) {
        // not implemented
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // not implemented
    }

    override fun onActivityStarted(activity: Activity) {
        // not implemented
    }

    override fun onActivityStopped(activity: Activity) {
        // not implemented
    }
}
