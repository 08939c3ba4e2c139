/*
 * Resolves a button's colours and text decoration for one emphasis level from the theme's regular
 * variant. Each property reads ThemeManager.theme once, when the instance is built, so an existing
 * instance keeps the values it read at that time. The properties are var, so callers can override
 * single values afterwards. Because buttonEmphasis is the only constructor property, equals and
 * hashCode ignore those overrides.
 */
package com.minolio.ecommerce.gravity.button.style

import com.minolio.ecommerce.gravity.theme.Theme
import com.minolio.ecommerce.gravity.theme.ThemeManager

data class ButtonEmphasisValues(private val buttonEmphasis: ButtonEmphasis) {
    /**
     * Reads from the default state, so MEDIUM resolves to button.medium.regular.default.color.
     */
    var textColor: Int = when (buttonEmphasis) {
        ButtonEmphasis.HIGH -> ThemeManager.theme.button.high.regular.default.color
        ButtonEmphasis.MEDIUM -> ThemeManager.theme.button.medium.regular.default.color
        ButtonEmphasis.LOW -> ThemeManager.theme.button.low.regular.default.color
    }

    var backgroundColor: Int = when (buttonEmphasis) {
        ButtonEmphasis.HIGH -> ThemeManager.theme.button.high.regular.default.backgroundColor
        ButtonEmphasis.MEDIUM -> ThemeManager.theme.button.medium.regular.default.backgroundColor
        ButtonEmphasis.LOW -> ThemeManager.theme.button.low.regular.default.backgroundColor
    }

    var textDecoration: Theme.Property.TextDecoration = when (buttonEmphasis) {
        ButtonEmphasis.HIGH -> ThemeManager.theme.button.high.regular.default.textDecoration
        ButtonEmphasis.MEDIUM -> ThemeManager.theme.button.medium.regular.default.textDecoration
        ButtonEmphasis.LOW -> ThemeManager.theme.button.low.regular.default.textDecoration
    }

    var borderColor: Int = when (buttonEmphasis) {
        ButtonEmphasis.HIGH -> ThemeManager.theme.button.high.regular.default.borderColor
        ButtonEmphasis.MEDIUM -> ThemeManager.theme.button.medium.regular.default.borderColor
        ButtonEmphasis.LOW -> ThemeManager.theme.button.low.regular.default.borderColor
    }

    /**
     * Unlike the other properties, this reads the active state's backgroundColor rather than the
     * default state.
     */
    var activeColor: Int = when (buttonEmphasis) {
        ButtonEmphasis.HIGH -> ThemeManager.theme.button.high.regular.active.backgroundColor
        ButtonEmphasis.MEDIUM -> ThemeManager.theme.button.medium.regular.active.backgroundColor
        ButtonEmphasis.LOW -> ThemeManager.theme.button.low.regular.active.backgroundColor
    }
}
