package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GView
import com.minolio.ecommerce.gravity.common.GViewState

/**
 * A view of a form that holds one field's value.
 */
interface FormField<S : GViewState, VM : FormFieldViewModel<S>> : GView<S, VM>
