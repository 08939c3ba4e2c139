/*
 * Wraps an outcome as either non-null Success data or an Error's exception.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

sealed class Result<out T> {
    data class Success<out T : Any>(val data: T) : Result<T>()
    /**
     * Because T is declared out and Error extends Result<Nothing>, one Error can stand in for a
     * Result of any type.
     */
    data class Error(val exception: Exception) : Result<Nothing>()
}
