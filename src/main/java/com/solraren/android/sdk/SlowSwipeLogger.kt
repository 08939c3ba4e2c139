/*
 * Logs a slow swipe at info level, naming its direction and the text after the path's last '>'
 * (the whole path if there is none), using values read from SlowSwipeBuilder.
 */
package com.solraren.android.sdk

internal class SlowSwipeLogger(builder: SlowSwipeBuilder) : GestureEvent(builder) {
    private val path = builder.path
    private val direction = builder.direction
    private val elementIndex = builder.elementIndex
    private val elementCount = builder.elementCount

    override fun logSlowSwipe() {
        logger.i(
                "Swipe %s Slow - Target: {Last view info: %s}",
                when(direction) {
                    1 -> "Up"
                    2 -> "Down"
                    3 -> "Left"
                    4 -> "Right"
                    else -> "Complex"
                },
                path.substring(path.lastIndexOf(">") + 1)
        )
    }

    internal class SlowSwipeBuilder : GestureEventBuilder(9) {
        var path: String = ""
        var direction: Int = 0
        var elementIndex: Int = 0
        var elementCount: Int = 0

        override fun build() = SlowSwipeLogger(this)
    }
}
