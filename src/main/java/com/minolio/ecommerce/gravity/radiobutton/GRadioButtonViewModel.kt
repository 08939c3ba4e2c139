package com.minolio.ecommerce.gravity.radiobutton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * State lives in the LiveData, so observers of liveData see it; remoteSiteProperties is a plain
 * field with no notification.
 */
internal class GRadioButtonViewModel : GViewModel<GRadioButtonViewState> {

    // Reads come from the LiveData; writes only update the backing field.
    override var state: GRadioButtonViewState? = null
        get() {
            // Setting state stores into the backing field, which this getter never reads, so a
            // write is not seen by a later read.
            return mutableLiveData.value
        }

    private val mutableLiveData = MutableLiveData<GRadioButtonViewState>()
    val liveData: LiveData<GRadioButtonViewState>
        get() = mutableLiveData

    private var remoteSiteProperties: Map<String, String>? = null

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        this.remoteSiteProperties = remoteSiteProperties
    }

    override fun getRemoteSiteProperties() = remoteSiteProperties
}
