package com.minolio.ecommerce.gravity.radiobutton

import com.minolio.ecommerce.gravity.common.GViewState

/**
 * The state of a [GRadioButton], as its view model holds it.
 */
internal sealed class GRadioButtonViewState : GViewState
