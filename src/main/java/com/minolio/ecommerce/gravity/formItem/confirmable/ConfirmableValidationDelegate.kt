package com.minolio.ecommerce.gravity.formItem.confirmable

/**
 * Validates the two fields of a confirmable form item.
 */
interface ConfirmableValidationDelegate {
    /**
     * Checks both fields; its result becomes the item's validateField result.
     */
    fun validateChildren(): Boolean
}
