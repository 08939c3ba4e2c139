/*
 * Chooses between multi-select checkbox and single-select radio rendering for a list of options,
 * and both variants carry the same parcelable option models.
 */
package com.minolio.ecommerce.gravity.option

import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.option.adapters.OptionModel

import kotlinx.parcelize.Parcelize

sealed class OptionViewState : GViewState {
    @Parcelize
    data class CheckBoxState(val items: List<OptionModel>) : OptionViewState()

    @Parcelize
    data class RadioGroupState(val items: List<OptionModel>) : OptionViewState()
}
