package com.minolio.ecommerce.gravity.button.style

import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.parcelize.Parcelize

/**
 * The look of a button, applied in this order: emphasis, border, shadow, image.
 */
@Parcelize
data class ButtonStyle(
    val emphasis: ButtonEmphasis = ButtonEmphasis.HIGH,
    val border: ButtonBorder = ButtonBorder.Zero,
    val shadow: ButtonShadow = ButtonShadow.None,
    val image: ButtonImage = ButtonImage.None
) : GViewState
