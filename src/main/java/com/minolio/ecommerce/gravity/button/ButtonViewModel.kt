package com.minolio.ecommerce.gravity.button

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the button's style; the button restyles itself on each change.
 */
class ButtonViewModel : GViewModel<ButtonStyle> {
    private val mutableLiveData = MutableLiveData<ButtonStyle>()

    val liveData: LiveData<ButtonStyle>
        get() = mutableLiveData

    override var state: ButtonStyle?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    fun setStyle(style: ButtonStyle) {
        state = style
    }
}
