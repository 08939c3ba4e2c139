package com.minolio.ecommerce.gemini.networking.common

/** A generic class that can provide a reference to a singleton object or class.
 *  As an access to a same instance is necessary.
 *  Constructor that takes in two arguments for use with initialisation
 **/
open class SingletonHolderWithTwoParams<out T, in A, in B>(private var creator: ((A, B) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(argA: A, argB: B): T {
        // Fast path reads the volatile field without locking once the instance exists.
        val i = instance

        if (i != null) return i

        return synchronized(this) {
            // Rechecked under the lock because another thread may have created it meanwhile.
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(argA, argB)
                instance = created
                // The creator is dropped after first use; later arguments are ignored.
                creator = null

                created
            }
        }
    }
}
