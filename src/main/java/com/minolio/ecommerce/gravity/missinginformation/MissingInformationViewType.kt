/*
 * Screen state that pairs dynamic form data with optional styled terms text; the terms section is
 * written to the parcel as a raw value.
 */
package com.minolio.ecommerce.gravity.missinginformation

import android.text.SpannableString

import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormModel

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
class MissingInformationViewType(
    val dynamicFormData: FormModel,
    val tsAndCs: @RawValue Section<SpannableString>?
) : GViewState {
    interface Section<T> {
        val value: T
    }
}
