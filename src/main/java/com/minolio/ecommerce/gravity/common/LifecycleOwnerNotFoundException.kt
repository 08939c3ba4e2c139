package com.minolio.ecommerce.gravity.common

/**
 * Thrown by a view that observes its view model when its Context is not a LifecycleOwner.
 */
class LifecycleOwnerNotFoundException : RuntimeException("The view's Context is not a LifecycleOwner")
