/*
 * Tap gesture event holding the tapped view's path and an unresponsive flag. Its log line shows
 * only the last path segment.
 */
package com.solraren.android.sdk

internal class UnresponsiveTapEvent(builder: UnresponsiveTapEventBuilder) : GestureEvent(builder) {
    val path = builder.path
    val unresponsive = builder.unresponsive

    override fun log() {
        // If the path has no ">", lastIndexOf returns -1 and the whole path is logged.
        logger.i(
            "Tap - Target: {Last view info: %s} - Unresponsive: %s",
            path.substring(path.lastIndexOf(">") + 1),
            unresponsive,
        )
    }

    class UnresponsiveTapEventBuilder : GestureEventBuilder(6) {
        var path: String = ""
        var unresponsive: Boolean = false

        override fun build(): GestureEvent {
            return UnresponsiveTapEvent(this)
        }
    }
}
