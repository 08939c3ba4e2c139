package com.minolio.ecommerce.gravity.button

import com.minolio.ecommerce.gravity.button.style.ButtonStyle
import com.minolio.ecommerce.gravity.common.StateLiveDataViewModel

/**
 * Holds the button's style; the button restyles itself on each change.
 */
class ButtonViewModel : StateLiveDataViewModel<ButtonStyle>() {
    /**
     * Each call notifies the observing button, even when the style is unchanged.
     */
    fun setStyle(style: ButtonStyle) {
        state = style
    }
}
