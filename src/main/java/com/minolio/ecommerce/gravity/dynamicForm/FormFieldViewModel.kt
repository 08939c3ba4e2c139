package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GViewModel
import com.minolio.ecommerce.gravity.common.GViewState

/**
 * The view model of a form field: its name and value as the form sends them, and its validation.
 */
interface FormFieldViewModel<S : GViewState> : GViewModel<S> {
    var isRequired: Boolean
    var name: String
    /**
     * The value the form sends for this field, under its name.
     */
    var inputValue: String

    /**
     * Shows the field's error, if any; true when the value may be sent.
     */
    fun validateField(): Boolean
}
