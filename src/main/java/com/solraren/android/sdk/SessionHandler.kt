/*
 * Turns gesture and app events into numbered JSON records for the outgoing event stream. Builders
 * accepted by actionEventsRepository flow through a compiled pipeline: opt-in check, app-start
 * check, session step, screen-number step, then buildEvent. Each pipeline update calls
 * pushEventToStream, which serializes the event by type and hands it to jsonEventsRepository.
 * sessionNumber, screenNumber and lastScreenViewBuilder are shared by the pipeline mappers,
 * startNewSession and the preference listener. Each change to the counters is saved through
 * sessionRestoreHelper and then mirrored by ageraSessionToPreferenceStore.save.
 */
package com.solraren.android.sdk

import android.app.Application
import android.content.SharedPreferences
import com.solraren.android.api.model.CustomVar
import com.solraren.android.common.features.logging.Logger
import com.solraren.android.common.features.preferences.PreferencesKey
import com.solraren.android.common.features.preferences.PreferencesStore
import com.solraren.android.common.utils.string.Strings
import com.solraren.android.internal.features.bridge.heap.HeapBridge
import com.solraren.android.internal.features.initialize.SolrarenModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class SessionHandler @JvmOverloads constructor(
    application: Application,
    private val sessionRestoreHelper: SessionRestoreHelper,
    private val userIdRestoreHelper: UserIdRestoreHelper,
    private val actionEventsRepository: ActionEventsStore.Repository,
    private val configuration: SdkConfiguration,
    private val eventsStatusPrefsHelper: EventsStatusPrefsHelper,
    private val jsonEventsRepository: JsonEventsRepository<Result<JSONObject>>,
    private val trackingState: TrackingState,
    private val prefsHelper: PrefsHelper,
    private val ageraSessionToPreferenceStore: AgeraSessionToPreferenceStore,
    private val heapBridge: HeapBridge = HeapBridge
) : RepositoryListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private val logger: Logger = Logger("Session")
    /**
     * Assigned in the init block; its listener is this handler, so every update ends in
     * pushEventToStream.
     */
    private val increaseSessionRepository: CompiledRepository<Result<GestureEvent>>
    private val preferencesStore: PreferencesStore =
        SolrarenModule.getInstance(application).preferencesStore
    /**
     * Most recent screen view builder seen by buildEvent, kept so a heap session start can emit
     * that screen view again under the current session.
     */
    private var lastScreenViewBuilder: ScreenViewEvent.Builder? = null
    /**
     * Both counters are restored here, before the init block runs, because Kotlin initializes
     * properties and init blocks in textual order and the pipeline and the startup log read them.
     */
    private var screenNumber: Int = sessionRestoreHelper.restoreScreenNumber()
    private var sessionNumber: Int = sessionRestoreHelper.restoreSessionNumber()

    init {
        // Starts absent and pulls each new builder from actionEventsRepository, with updates
        // coalesced per loop; a failed get is skipped, and the update then continues only while
        // trackingState.optIn is true.
        val optInChecked = RepositoryFactory.repositoryWithInitialValue(Result.absent<GestureEvent>())
            .observe(actionEventsRepository)
            .onUpdatesPerLoop()
            .attemptGetFrom(actionEventsRepository)
            .orSkip()
            .check(checkIsOptIn())

        // A failed opt-in check skips the update instead of producing a failure result.
        val notAppStartChecked = (skipOnFailure(optInChecked) as RepositoryCompiler)
            .check(notAppStartOrNotSentYet())

        // The session step runs before the screen-number step, so a screen view that follows a
        // reset of screenNumber to 0 in startNewSession is built with screen number 1.
        increaseSessionRepository = (skipOnFailure(notAppStartChecked) as RepositoryCompiler)
            .transform(increaseSessionFunction())
            .transform(incrementScreenNumberOnScreenView())
            .thenAttemptTransform(buildEvent())
            .compile()

        increaseSessionRepository.addListener(this)

        // Lets onSharedPreferenceChanged reload the counters when the stored session id changes.
        prefsHelper.registerListener(this)

        logger.i(
            "Starting with user id: %s session number: %d",
            userIdRestoreHelper.restoreUserId(),
            sessionNumber
        )

        // Mirrors the restored session, screen and user values into the preference store once at
        // startup.
        ageraSessionToPreferenceStore.save(sessionRestoreHelper, userIdRestoreHelper)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val sessionIdKey = BasePrefsHelper.buildKey("sid")
        // Reloads only for changes to the built "sid" key, and in the shown condition only when
        // the preferences no longer contain that key, such as after it is removed.
        if (sessionIdKey != null && sessionIdKey == key &&
            (Strings.isNullOrEmpty("sid") ||
                !prefsHelper.sharedPreferences.contains(BasePrefsHelper.buildKey("sid")))
        ) {
            // Both counters are taken again from sessionRestoreHelper, so the in-memory values
            // follow the stored ones.
            sessionNumber = sessionRestoreHelper.restoreSessionNumber()
            screenNumber = sessionRestoreHelper.restoreScreenNumber()
            logger.i("Starting session number: %d", sessionNumber)
        }
    }

    /**
     * Returns whether the event starts a new session. Heap's session state decides while Heap is
     * registered, in the foreground and the builder is neither a heap start nor an already sent
     * screen view; otherwise the inactivity check in isSessionTimedOut decides.
     */
    fun handleHeapEvent(gestureEventBuilder: GestureEvent.GestureEventBuilder<*>): Boolean {
        if (HeapBridge.isHeapRegistered() && HeapBridge.isInForeground && isNeitherHeapStartNorSentScreenView(gestureEventBuilder)) {
            val oldHeapSessionMetadata = HeapBridge.lastSavedHeapMetadata
            // The old metadata is read before extending, so the comparison below sees the state
            // from before this event.
            val newHeapSessionMetadata = HeapBridge.extendOrCreateSession()
            if (newHeapSessionMetadata != null) {
                // A missing old value counts as no new session, so the first Heap session seen
                // does not start one.
                val isHeapSessionNew =
                    oldHeapSessionMetadata != null && oldHeapSessionMetadata != newHeapSessionMetadata

                val eventType = gestureEventBuilder.eventType

                // Screen views (4) and type 1 events are not followed by a heap session start event
                if (isHeapSessionNew && eventType != 4 && eventType != 1) {
                    // Nothing is queued when no SdkCore instance exists, but the method still
                    // returns true.
                    SdkCore.instance?.let {
                        val sessionBuilder = EventsBuildersFactory.createBuilder(
                            it.eventsBuildersFactory,
                            -2
                        ) as HeapSessionStartEvent.HeapSessionStartEventBuilder

                        // Set to false so isSessionTimedOut does not start a second session for
                        // this queued builder; it goes through the pipeline, where buildEvent
                        // turns it into a repeat of the last screen view.
                        sessionBuilder.shouldStartSession = false

                        actionEventsRepository.accept(sessionBuilder)
                    }
                }

                // When extendOrCreateSession returns null, control falls through to the timeout
                // check instead.
                return isHeapSessionNew
            }
        }

        // Also records this event's timestamp as the last event time.
        return isSessionTimedOut(gestureEventBuilder)
    }

    /**
     * Runs on each pipeline update; an absent result, such as from buildEvent for a heap start
     * with no unsent screen view, pushes nothing.
     */
    override fun pushEventToStream() {
        if (increaseSessionRepository.get().isPresent()) {
            val result = increaseSessionRepository.get()
            // A present result without a value throws with the stored failure.
            val value: GestureEvent = result.value ?: throw FailedResultException(result.failure)
            var event: JSONObject? = null
            when (value) {
                is ScreenViewEvent -> {
                    logger.d("Pushing screen view event: [ %s ] through heap", value)
                    // Screen views also go to Heap. A null name becomes an empty string, and
                    // custom variables become a name-to-value map in which a repeated name keeps
                    // its last value.
                    heapBridge.onScreenViewEvent(
                        value.screenName ?: "",
                        value.timestamp,
                        value.customVars?.associate { it.name to it.value } ?: emptyMap(),
                        value.screenViewSource
                    )
                    // Each branch builds the base JSON before its try, so if a later put throws,
                    // the JSON is logged and still pushed without the remaining fields.
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("sl", value.screenLoadTime)
                        val customVars = value.customVars
                        if (!customVars.isNullOrEmpty()) {
                            // The "cv" key is added only when there is at least one custom
                            // variable.
                            event.put("cv", CustomVar.serializeCustomVarsToJson(customVars))
                        }
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[ScreenViewEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is ResizeEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("dx", value.dx)
                        event.put("dy", value.dy)
                        event.put("du", value.duration)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[ResizeEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is TapEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("tvp", value.path)
                        // With org.json, putting null removes the key, so "tvt" and "tvac" end up
                        // absent even if the base JSON held them.
                        event.put("tvt", null)
                        event.put("tvac", null)
                        event.put("ur", value.unresponsive)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[TapEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is LongPressEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("tvp", value.path)
                        event.put("tvt", null)
                        event.put("tvac", null)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[LongPressEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is SlowSwipeLogger -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("tvp", value.path)
                        event.put("tvt", null)
                        event.put("tvac", null)
                        event.put("fd", value.direction)
                        event.put("tvd", value.elementIndex)
                        event.put("tvv", value.elementCount)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[DragEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is FlickEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("tvp", value.path)
                        event.put("tvt", null)
                        event.put("tvac", null)
                        event.put("fd", value.direction)
                        event.put("tvd", value.elementIndex)
                        event.put("tvv", value.elementCount)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[FlickEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is CrashEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("m", value.message)
                        event.put("co", value.crashOrigin)
                        event.put("cf", value.crashFingerprint)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[CrashEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is AppStartEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                }
                is AppShowEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                }
                is AppHideEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                }
                is TransactionEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("tr", value.transaction)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[DragEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is NetworkRequestMetricEvent -> {
                    event = EventJsonConverter.toBaseJson(value)

                    try {
                        val nrm = JSONObject()
                        nrm.put("hm", value.httpMethod)
                        nrm.put("u", value.url)
                        nrm.put("sc", value.statusCode)
                        nrm.put("rst", value.requestStartTime)
                        nrm.put("rpt", value.responseTime)
                        nrm.put("src", value.source)

                        // A null list leaves mbc null, and putOpt below then omits "mbc"; an empty
                        // list gives an empty array.
                        val mbc = value.matchedBodyContents?.let { mbcParams ->
                            JSONArray().apply {
                                for (mbcParam in mbcParams) {
                                    put(mbcParam)
                                }
                            }
                        }
                        nrm.putOpt("mbc", mbc)

                        // Same rule for body attributes: null omits "prba" and each map entry
                        // becomes one key in the object.
                        val prba = value.bodyAttributes?.let { prbaParams ->
                            JSONObject().apply {
                                for (prbaParam in prbaParams) {
                                    put(prbaParam.key, prbaParam.value)
                                }
                            }
                        }
                        nrm.putOpt("prba", prba)

                        // "nrm" is always added, since nrm is never null here.
                        event.putOpt("nrm", nrm)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[NetworkRequestMetricEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is UserIdentifierEvent -> {
                    event = EventJsonConverter.toBaseJson(value)

                    try {
                        event.putOpt("chi", value.hashedUserId)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[UserIdentifierEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is DynamicStringVarEvent -> {
                    event = EventJsonConverter.toBaseJson(value)

                    try {
                        event.put("k", value.key)
                        event.put("v", value.value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[DynamicStringVarEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is DynamicIntVarEvent -> {
                    event = EventJsonConverter.toBaseJson(value)

                    try {
                        event.put("k", value.key)
                        event.put("v", value.value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[DynamicStringVarEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is SimpleEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                }
                is CustomErrorEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        val jsonCustomError = JSONObject()
                        jsonCustomError.put("rt", value.relativeTime)
                        jsonCustomError.put("message", value.message)
                        jsonCustomError.put("src", value.source)

                        // Unlike the optional network fields, "attributes" is always present, as
                        // an empty object when there are no entries.
                        val attributes = JSONObject()
                        value.attributes.forEach { entry ->
                            attributes.put(entry.key, entry.value)
                        }

                        jsonCustomError.putOpt("attributes", attributes)
                        event.putOpt("cur", jsonCustomError)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[Custom Error] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is JavascriptErrorEvent -> {
                    event = EventJsonConverter.toBaseJson(value)

                    try {
                        val jsonJSError = JSONObject()
                        jsonJSError.put("filename", value.filename)
                        jsonJSError.put("pageurl", value.pageUrl)
                        jsonJSError.put("lineno", value.lineNumber)
                        jsonJSError.put("colno", value.columnNumber)
                        jsonJSError.put("src", value.source)
                        jsonJSError.put("rt", value.relativeTime)
                        jsonJSError.put("m", value.message)

                        event.putOpt("jsr", jsonJSError)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[Javascript Error] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                is ScrollEvent -> {
                    event = EventJsonConverter.toBaseJson(value)
                    try {
                        event.put("dx", value.dx)
                        event.put("dy", value.dy)
                        event.put("du", value.duration)
                        EventJsonConverter.addGestureData(value)
                    } catch (e: JSONException) {
                        EventJsonConverter.logger.w(
                            e,
                            "[ScrollEvent] Error in json proxy : %s",
                            e.message
                        )
                    }
                }
                else -> EventJsonConverter.logger.e("!!Wrong event type sent! returning null.")
            }

            // onPushed runs before the JSON is handed to jsonEventsRepository as a present result.
            event?.let {
                value.onPushed()
                logger.d("Pushing event: [ %s ] through the stream", it)
                jsonEventsRepository.accept(Result(it, null))
            }
        }
    }

    /**
     * Reads the previous event time (0 when none is stored), then stores this event's time, so the
     * next call compares against this one. Returns false when no project settings are loaded, when
     * there is no previous time, or for any event type other than 1, 0 and -2.
     */
    fun isSessionTimedOut(
        gestureEventBuilder: GestureEvent.GestureEventBuilder<*>
    ): Boolean {
        val statusPrefs = eventsStatusPrefsHelper.prefs
        val lastEventTimestamp = if (Strings.isNullOrEmpty("last_event_timestamp")) {
            0L
        } else {
            statusPrefs.sharedPreferences.getLong(BasePrefsHelper.buildKey("last_event_timestamp"), 0L)
        }

        // This write must come after the read above; the other order would compare the event with
        // itself and give a gap of 0.
        eventsStatusPrefsHelper.prefs.saveLastEventTimestamp(gestureEventBuilder.timestamp)

        return GestureEvent.config?.projectConfig?.settings?.let { conf ->
            if (lastEventTimestamp != 0L && gestureEventBuilder.eventType.let {
                    it == 1 || it == 0 || it == -2
                }
            ) {
                // A heap session start event carries its own decision
                return if (gestureEventBuilder.eventType == -2) {
                    (gestureEventBuilder as HeapSessionStartEvent.HeapSessionStartEventBuilder).shouldStartSession
                } else {
                    // Example: previous time 10000, this event 40000, sessionTimeout 30000 gives a
                    // gap of 30000, which is not below the limit, so a new session starts; a gap
                    // of 29999 does not start one.
                    gestureEventBuilder.timestamp - lastEventTimestamp >=
                        if (preferencesStore.getBoolean(PreferencesKey.DEVELOPER_SESSION_TIMEOUT_TO_0, false)) {
                            // With the developer flag set, the fixed value 500 replaces the
                            // configured sessionTimeout.
                            500
                        } else {
                            conf.sessionTimeout
                        }
                }
            }

            return false
        } ?: false
    }

    /**
     * Casts the state back to a RepositoryCompiler and applies orSkip, so a failed check or
     * attempt drops the update silently.
     */
    fun skipOnFailure(state: TerminationState<*, *, *>): RFlow<Result<GestureEvent>, GestureEvent.GestureEventBuilder<*>, *> {
        return (state as RepositoryCompiler).orSkip() as RFlow<Result<GestureEvent>, GestureEvent.GestureEventBuilder<*>, *>
    }

    fun notAppStartOrNotSentYet(): NotAppStartOrNotSentYetCondition {
        return NotAppStartOrNotSentYetCondition()
    }

    /**
     * The opt-in flag is read on each update, not once, so changes to it take effect on the next
     * event.
     */
    fun checkIsOptIn(): Condition<GestureEvent.GestureEventBuilder<*>> =
        Condition { trackingState.optIn }

    /**
     * Final pipeline step: assigns the current session and screen numbers to the builder and
     * builds the event.
     */
    fun buildEvent(): Mapper<GestureEvent.GestureEventBuilder<*>, Result<GestureEvent>> =
        Mapper { builder ->
            // Heap session start: emit the last screen view again for the new session
            if (builder.eventType == -2) {
                // Heap session start builders are never built themselves; they either emit the
                // last unsent screen view again or give an absent result.
                val screenBuilder = lastScreenViewBuilder

                return@Mapper if (screenBuilder != null && !screenBuilder.sent) {
                    logger.d("incrementScreenNumber")

                    // The repeated screen view gets a new screen number, which is saved and
                    // mirrored like the one in incrementScreenNumberOnScreenView.
                    screenNumber++
                    sessionRestoreHelper.saveScreenNumber(screenNumber)
                    ageraSessionToPreferenceStore.save(sessionRestoreHelper, userIdRestoreHelper)
                    screenBuilder.sessionNumber = sessionNumber
                    screenBuilder.screenNumber = screenNumber
                    // The stored screen timestamp becomes the heap start time, not the original
                    // screen view time.
                    preferencesStore.putLong(PreferencesKey.SCREEN_TIMESTAMP, builder.timestamp)

                    val screenViewEvent = ScreenViewEvent(screenBuilder)

                    Result(screenViewEvent, null)
                } else {
                    Result.ABSENT
                }
            }

            // Kept before stamping, so a later heap start can repeat this builder with newer
            // numbers.
            if (builder.eventType == 4) {
                lastScreenViewBuilder = builder as ScreenViewEvent.Builder
            }

            // At this point screenNumber already includes the increment for a screen view made by
            // the previous pipeline step.
            builder.sessionNumber = sessionNumber
            builder.screenNumber = screenNumber

            return@Mapper Result.present(builder.build())
        }

    /**
     * Only screen view builders (type 4) advance the counter; every builder passes through
     * unchanged.
     */
    fun incrementScreenNumberOnScreenView(): Mapper<GestureEvent.GestureEventBuilder<*>, GestureEvent.GestureEventBuilder<*>> =
        Mapper { builder ->
            if (builder.eventType == 4) {
                logger.d("incrementScreenNumber")
                screenNumber++
                sessionRestoreHelper.saveScreenNumber(screenNumber)
                ageraSessionToPreferenceStore.save(sessionRestoreHelper, userIdRestoreHelper)
            }
            return@Mapper builder
        }

    fun increaseSessionFunction(): IncreaseSessionFunction {
        // The function gets this handler, so it can read and change the shared session state.
        return IncreaseSessionFunction(this)
    }

    /**
     * Starts a new session: increments the session number and resets the screen number to 0, both
     * saved before the mirror is updated. Example: session 3, screen 5 becomes session 4, screen
     * 0.
     */
    fun startNewSession() {
        sessionNumber++
        sessionRestoreHelper.saveSessionNumber(sessionNumber)
        screenNumber = 0
        sessionRestoreHelper.saveScreenNumber(0)
        ageraSessionToPreferenceStore.save(sessionRestoreHelper, userIdRestoreHelper)
        // Clears the forget-me flag on each new session.
        preferencesStore.putBoolean(PreferencesKey.FORGET_ME, false)
        logger.i("Starting session number: $sessionNumber")
    }

    companion object EventFilters {
        /**
         * False only for event type 2.
         */
        fun isEventTypeAllowed(gestureEventBuilder: GestureEvent.GestureEventBuilder<*>) =
            gestureEventBuilder.eventType != 2

        /**
         * True unless the builder is a heap start (type -2) or a screen view builder already
         * marked sent; for other builders the safe cast gives null, so they pass.
         */
        fun isNeitherHeapStartNorSentScreenView(gestureEventBuilder: GestureEvent.GestureEventBuilder<*>) =
            gestureEventBuilder.eventType != -2 &&
                (gestureEventBuilder as? ScreenViewEvent.Builder)?.sent != true
    }
}
