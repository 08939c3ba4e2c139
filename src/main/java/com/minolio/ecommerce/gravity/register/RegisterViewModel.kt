package com.minolio.ecommerce.gravity.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the site's remote strings and the terms text of the register view. Each is set either as a
 * property or through its setter function, as the app's screens do.
 */
class RegisterViewModel {
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()
    private val mutableSpannablePairLiveData = MutableLiveData<Pair<String, List<TermsAndConditionsSpannableData>>>()

    var remoteSiteProperties: Map<String, String>?
        get() = mutableRemoteSitePropertiesLiveData.value
        /**
         * The setter gets another JVM name because setRemoteSiteProperties(Map) below would
         * otherwise compile to the same signature.
         */
        @JvmName("assignRemoteSiteProperties")
        set(value) {
            // LiveData.value may only be set on the main thread. Observers then receive each value
            // there.
            mutableRemoteSitePropertiesLiveData.value = value
        }

    fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        this.remoteSiteProperties = remoteSiteProperties
    }

    /**
     * The terms text and the links in it.
     */
    internal var spannablePair: Pair<String, List<TermsAndConditionsSpannableData>>?
        get() = mutableSpannablePairLiveData.value
        /**
         * The setter is renamed for the same reason, to avoid clashing with setSpannablePair
         * below.
         */
        @JvmName("assignSpannablePair")
        set(value) {
            mutableSpannablePairLiveData.value = value
        }

    internal fun setSpannablePair(spannablePair: Pair<String, List<TermsAndConditionsSpannableData>>) {
        this.spannablePair = spannablePair
    }

    /**
     * A read-only view, so only this class can post new values.
     */
    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData

    internal val spannablePairLiveData: LiveData<Pair<String, List<TermsAndConditionsSpannableData>>>
        get() = mutableSpannablePairLiveData
}
