/*
 * Turns one view-tree update into a session replay protobuf event, carrying its timeline time and
 * sequence id inside an UpdatedView message.
 */
package com.solraren.android.sdk

import com.solraren.android.common.sessionreplay.ViewLight

internal class ViewUpdateEvent(timelineMs: Long, val sequenceId: Long, updateViewLight: ViewLight) : ProtoEvent() {

    init {
        timestamp = timelineMs
    }

    val viewLight: ViewLightProto = updateViewLight.toProto()

    override fun toProto(): SessionReplayEvent = SessionReplayEvent.newBuilder().apply {
        UpdatedView.newBuilder().apply {
            setTimestampMs(this@ViewUpdateEvent.timestamp)
            setViewId(sequenceId)
            setRoot(viewLight)
        }.also {
            // Inside also, the receiver is again the outer SessionReplayEvent builder.
            setNsUpdatedView(it.build())
        }
    }.build()

    override fun toString(): String = toProto().toString()
}
