/*
 * Implements GViewModel directly instead of extending StateLiveDataViewModel, exposing the state
 * and the corner radius through separate LiveData getters. It keeps the interface's no-op
 * remote-strings methods, so strings given to it are dropped.
 */
package com.minolio.ecommerce.gravity.messaging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel
import unnamed.MessageViewType

/**
 * Holds the message shown (or Hidden) and the banner's corner radius.
 */
class MessageViewModel : GViewModel<MessageViewType> {
    private val mutableLiveData = MutableLiveData<MessageViewType>()
    private val mutableRadiusLiveData = MutableLiveData<Float>()

    override var state: MessageViewType?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    /**
     * Null until set; assigning null clears the radius that observers see.
     */
    var radius: Float?
        get() = mutableRadiusLiveData.value
        set(value) {
            mutableRadiusLiveData.value = value
        }

    fun getLiveData(): LiveData<MessageViewType> = mutableLiveData

    fun getRadiusLiveData(): LiveData<Float> = mutableRadiusLiveData
}
