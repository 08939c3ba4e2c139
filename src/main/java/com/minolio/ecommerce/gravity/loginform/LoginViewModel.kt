package com.minolio.ecommerce.gravity.loginform

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.GViewModel

/**
 * Holds which panel the login view shows (the sign-in form or the forgot-password panel) and the
 * site's remote strings, which the view hands on to its children.
 */
class LoginViewModel : GViewModel<LoginViewState> {
    private val mutableLiveData = MutableLiveData<LoginViewState>()
    private val mutableRemoteSitePropertiesLiveData = MutableLiveData<Map<String, String>>()

    override var state: LoginViewState?
        get() = mutableLiveData.value
        set(value) {
            mutableLiveData.value = value
        }

    override fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {
        mutableRemoteSitePropertiesLiveData.value = remoteSiteProperties
    }

    override fun getRemoteSiteProperties(): Map<String, String>? = mutableRemoteSitePropertiesLiveData.value

    val liveData: LiveData<LoginViewState>
        get() = mutableLiveData

    val remoteSitePropertiesLiveData: LiveData<Map<String, String>>
        get() = mutableRemoteSitePropertiesLiveData
}
