package com.minolio.ecommerce.gravity.validation

/**
 * Runs a field's rules on its input.
 */
object Validator {
    sealed class Response {
        object Success : Response()

        /**
         * One message for each rule the input broke.
         */
        class Failure(val errors: Map<ValidationRule, String>) : Response()
    }

    fun validate(input: String, rules: Set<ValidationRule>): Response {
        // Every rule runs; there is no stop at the first failure. An empty set gives Success. Keys
        // are rule instances, compared by identity.
        val errors = rules.filterNot { it.isValid(input) }.associateWith { it.message }
        return if (errors.isEmpty()) Response.Success else Response.Failure(errors)
    }
}
