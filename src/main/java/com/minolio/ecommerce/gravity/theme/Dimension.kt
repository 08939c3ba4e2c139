package com.minolio.ecommerce.gravity.theme

/**
 * Marks a theme value that is a size.
 */
@MustBeDocumented
annotation class Dimension
