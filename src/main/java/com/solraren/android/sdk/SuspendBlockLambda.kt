package com.solraren.android.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps a suspend block into a suspend lambda with a [CoroutineScope] receiver that runs the block.
 */
internal fun suspendBlockLambda(block: suspend () -> Unit): suspend CoroutineScope.() -> Unit = {
    block()
}
