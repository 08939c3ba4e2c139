package com.minolio.ecommerce.gravity.dropdown

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.StateLiveDataViewModel

/**
 * Holds the drop-down's border state and its options.
 */
class DropDownViewModel : StateLiveDataViewModel<DropDownViewState>() {
    private val mutableDropDownList = MutableLiveData<MutableList<String>>()

    /**
     * Each list posted is a fresh copy, since the view puts its prompt into the list it receives.
     */
    val dropDownList: LiveData<MutableList<String>>
        get() = mutableDropDownList

    fun setDropDownList(list: List<String>?) {
        // A fresh mutable copy each time, so the view's prompt never lands in the caller's list;
        // null stays null.
        mutableDropDownList.value = list?.toMutableList()
    }
}
