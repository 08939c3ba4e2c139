package com.minolio.ecommerce.gemini.networking.login

/**
 * Marks a response that is either a success or a failure.
 */
interface Failable
