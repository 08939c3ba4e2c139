package com.minolio.ecommerce.gravity.label

import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds the label's text and whether the field is required.
 */
class LabelViewModel : LiveDataViewModel<LabelViewState>() {
    fun setLabelText(text: String, required: Boolean) {
        // The flag only picks the state type; the text is the same either way.
        state = if (required) LabelViewState.Required(text) else LabelViewState.Optional(text)
    }
}
