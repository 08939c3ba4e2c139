package com.minolio.ecommerce.gravity.theme

/**
 * Marks a theme value that is a colour, an ARGB Int.
 */
@MustBeDocumented
annotation class HexColor
