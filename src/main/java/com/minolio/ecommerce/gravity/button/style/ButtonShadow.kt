package com.minolio.ecommerce.gravity.button.style

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The shadow under a button: the soft or hard preset, a custom elevation (with an optional shadow
 * colour), or none.
 */
sealed class ButtonShadow : Parcelable {
    @Parcelize
    object Soft : ButtonShadow()

    @Parcelize
    object Hard : ButtonShadow()

    /**
     * A data class, so two customs with equal elevation and colour compare equal.
     */
    @Parcelize
    data class Custom(val elevation: Int, val color: Int? = null) : ButtonShadow()

    @Parcelize
    object None : ButtonShadow()
}
