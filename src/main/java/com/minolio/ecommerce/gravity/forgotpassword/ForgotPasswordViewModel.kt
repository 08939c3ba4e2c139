package com.minolio.ecommerce.gravity.forgotpassword

import androidx.lifecycle.LiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds the forgot-password panel shown: the email entry, or the details sent to an email (which
 * the app sets once the reset request succeeded).
 */
class ForgotPasswordViewModel : LiveDataViewModel<ForgotPasswordViewState>() {
    /**
     * A second name for liveData; both deliver the same values.
     */
    val stateLiveData: LiveData<ForgotPasswordViewState>
        get() = liveData
}
