package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds the form shown and the site's remote strings its fields are labelled with.
 */
class DynamicFormViewModel : LiveDataViewModel<FormModel>() {
    /**
     * Each form set makes the view rebuild all its fields from scratch.
     */
    fun setForm(form: FormModel) {
        state = form
    }
}
