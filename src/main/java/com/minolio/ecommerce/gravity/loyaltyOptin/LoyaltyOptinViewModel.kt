package com.minolio.ecommerce.gravity.loyaltyOptin

import androidx.lifecycle.LiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel

/**
 * The loyalty opt-in field: its value is "true" or "false", from its checkbox. Either answer may be
 * sent, so the field is always valid.
 */
class LoyaltyOptinViewModel : LiveDataViewModel<LoyaltyOptInViewState>(), FormFieldViewModel<LoyaltyOptInViewState> {
    override var isRequired: Boolean = false
    override var name: String = ""
    override var inputValue: String = ""

    /**
     * Always true, whatever isRequired says, since either answer may be sent.
     */
    override fun validateField(): Boolean = true

    /**
     * A second name for liveData.
     */
    val stateLiveData: LiveData<LoyaltyOptInViewState>
        get() = liveData
}
