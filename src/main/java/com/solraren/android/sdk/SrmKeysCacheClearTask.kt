/*
 * A suspend function object that clears the keys cache when invoked and does not use the coroutine
 * scope it receives.
 */
package com.solraren.android.sdk

import com.solraren.android.internal.features.srm.SrmKeysCache
import kotlinx.coroutines.CoroutineScope

internal class SrmKeysCacheClearTask(private val cache: SrmKeysCache) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cache.clear()
    }
}
