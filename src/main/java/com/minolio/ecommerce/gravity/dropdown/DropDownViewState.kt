/*
 * Four parcelable singleton states that DropDown maps to the default, focus, disabled and error
 * border colours.
 */
package com.minolio.ecommerce.gravity.dropdown

import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.parcelize.Parcelize

sealed class DropDownViewState: GViewState {
    @Parcelize
    object Inactive : DropDownViewState()
    @Parcelize
    object Focused : DropDownViewState()
    @Parcelize
    object Disabled : DropDownViewState()
    @Parcelize
    object Error : DropDownViewState()
}
