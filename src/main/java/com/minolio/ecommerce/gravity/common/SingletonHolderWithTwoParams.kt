package com.minolio.ecommerce.gravity.common

/**
 * Same behaviour as [SingletonHolder] but with two parameters.
 *
 * @param [T] the type of the element
 * @param [A] the subtype of the first parameter
 * @param [B] the subtype of the second parameter
 */
open class SingletonHolderWithTwoParams<out T, in A, in B>(creator: (A, B) -> T) {
    private var creator: ((A, B) -> T)? = creator
    @Volatile private var instance: T? = null

    /**
     * Both arguments matter only on the first call. After that the cached instance is returned
     * whatever is passed.
     */
    fun getInstance(argA: A, argB: B): T {
        val i = instance
        if (i != null) {
            return i
        }

        // The instance is re-checked inside the lock so concurrent first calls create exactly one
        // instance.
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(argA, argB)
                instance = created
                // Dropping the creator frees its captured references, since it is never needed
                // again.
                creator = null
                created
            }
        }
    }
}
