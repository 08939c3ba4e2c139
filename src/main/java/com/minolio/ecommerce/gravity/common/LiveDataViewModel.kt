package com.minolio.ecommerce.gravity.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A view model whose state is LiveData that its view observes.
 */
abstract class StateLiveDataViewModel<S : GViewState> : GViewModel<S> {
    private val mutableLiveData = MutableLiveData<S>()

    override var state: S?
        get() = mutableLiveData.value
        set(value) {
            // LiveData's setValue must run on the main thread; observers receive each value set,
            // even a repeated one.
            mutableLiveData.value = value
        }

    /**
     * Read-only, so observers cannot post to it.
     */
    val liveData: LiveData<S>
        get() = mutableLiveData
}

/**
 * A view model whose state and the site's remote strings are LiveData that its view observes.
 */
abstract class LiveDataViewModel<S : GViewState> : StateLiveDataViewModel<S>() {
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        // A null map is stored and dispatched like any other value.
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
