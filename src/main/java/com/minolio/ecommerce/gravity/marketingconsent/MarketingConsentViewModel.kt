package com.minolio.ecommerce.gravity.marketingconsent

import androidx.lifecycle.LiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldViewModel

/**
 * The marketing-consent field: its value is the name of the answer chosen. A required field with
 * no answer is invalid and shows the required message, which names the field by [friendlyName].
 */
class MarketingConsentViewModel : LiveDataViewModel<MarketingConsentViewState>(), FormFieldViewModel<MarketingConsentViewState> {
    override var isRequired: Boolean = false
    override var name: String = ""
    override var inputValue: String = ""
    var friendlyName: String = ""

    override fun validateField(): Boolean {
        // Blank includes whitespace-only; an optional field passes even with no answer.
        if (isRequired && inputValue.isBlank()) {
            // Replaces the shown answers with the error state; a passing check leaves the state as
            // it was.
            state = MarketingConsentViewState.Error
            return false
        }
        return true
    }

    val stateLiveData: LiveData<MarketingConsentViewState>
        get() = liveData
}
