/*
 * Appends each received event to the manager's events collection while holding the manager's lock.
 */
package com.solraren.android.sdk

internal class EventQueueSink(private val eventsProvidersManager: EventsProvidersManager) :
    EventListener {

    override fun addEvent(newEvent: Event) {
        synchronized(eventsProvidersManager) {
            eventsProvidersManager.events.add(newEvent)
        }
    }
}
