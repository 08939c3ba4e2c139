package com.minolio.ecommerce.gravity.common

/**
 * A singleton holder helps to provide only one instance of an object for each class which
 * extends from it.
 *
 * @param creator the function that creates the object when is needed the first time
 */
@Suppress("UNCHECKED_CAST")
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    /**
     * Only the first successful call's argument is used. Later arguments are ignored once the
     * instance exists.
     */
    fun getInstance(argA: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        // The instance is checked again under the lock so two threads racing past the first check
        // cannot both create one.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(argA)
                instance = created
                // Clearing the creator releases the lambda and anything it captured once the
                // instance exists.
                creator = null
                created
            }
        }
    }
}
