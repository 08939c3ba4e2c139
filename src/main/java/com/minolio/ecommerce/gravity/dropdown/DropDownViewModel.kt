package com.minolio.ecommerce.gravity.dropdown

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds the drop-down's border state and its options.
 */
class DropDownViewModel : GViewModel<DropDownViewState> {
    private val mutableLiveData = MutableLiveData<DropDownViewState>()
    private val mutableDropDownList = MutableLiveData<MutableList<String>>()

    val liveData: LiveData<DropDownViewState>
        get() = mutableLiveData

    /**
     * Each list posted is a fresh copy, since the view puts its prompt into the list it receives.
     */
    val dropDownList: LiveData<MutableList<String>>
        get() = mutableDropDownList

    override var state: DropDownViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    fun setDropDownList(list: List<String>?) {
        mutableDropDownList.value = list?.toMutableList()
    }
}
