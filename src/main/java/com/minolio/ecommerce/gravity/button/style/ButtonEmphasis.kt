/*
 * Gives each emphasis level an int code. valueOf(Int) finds the level by its code and returns null
 * for an unknown code such as 0.
 */
package com.minolio.ecommerce.gravity.button.style

enum class ButtonEmphasis constructor(val value: Int) {
    HIGH(1),
    MEDIUM(2),
    LOW(3);
    companion object {
        fun valueOf(value: Int): ButtonEmphasis? {
            return ButtonEmphasis.values().find { it.value == value }
        }
    }
}
