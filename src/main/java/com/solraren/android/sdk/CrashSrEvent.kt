/*
 * Holds one crash record and converts it to an SrEventProto whose crash payload carries the
 * timestamp, crash id, relative time and error source.
 */
package com.solraren.android.sdk

internal data class CrashSrEvent(
    private val currentTimestamp: Long,
    private val crashId: Long,
    private val relativeTime: Long,
    private val errorSource: String,
) : ProtoEvent() {
    /**
     * Copies the constructor value into the inherited timestamp, and toProto later reads that
     * inherited field.
     */
    init {
        timestamp = currentTimestamp
    }

    override fun toProto(): SrEventProto =
        SrEventProto.newBuilder()
            .setCrashSrEvent(
                CrashSrEventPayload.newBuilder().apply {
                    setTimestamp(this@CrashSrEvent.timestamp)
                    setCrashId(this@CrashSrEvent.crashId)
                    setRelativeTime(this@CrashSrEvent.relativeTime)
                    setErrorSource(this@CrashSrEvent.errorSource)
                }.build(),
            )
            .build()
}
