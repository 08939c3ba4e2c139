/*
 * Holds a radio button's view state in a MutableLiveData, so every state assignment reaches
 * observers of liveData. It also stores a nullable map of remote site properties, which callers
 * set and read back unchanged.
 */
package com.minolio.ecommerce.gravity.radiobutton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

internal class GRadioButtonViewModel : GViewModel<GRadioButtonViewState> {

    // Reads and writes go to the LiveData.
    override var state: GRadioButtonViewState?
        get() {
            return mutableLiveData.value
        }
        set(value) {
            // MutableLiveData.setValue must run on the main thread, and it notifies active
            // observers straight away.
            mutableLiveData.value = value
        }

    private val mutableLiveData = MutableLiveData<GRadioButtonViewState>()
    /**
     * Gives observers a read-only LiveData, so only this class can change the state.
     */
    val liveData: LiveData<GRadioButtonViewState>
        get() = mutableLiveData

    private var remoteSiteProperties: Map<String, String>? = null

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        this.remoteSiteProperties = remoteSiteProperties
    }

    override fun getRemoteSiteProperties() = remoteSiteProperties
}
