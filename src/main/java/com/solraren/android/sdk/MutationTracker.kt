/*
 * Passes mutation detection to the detector. On stop, it recycles and clears the detector's cached
 * view tree.
 */
package com.solraren.android.sdk

import com.solraren.android.common.sessionreplay.ViewLight

internal class MutationTracker(private val mutationDetector: MutationDetector) : MutationCollector, Stoppable {
    override fun stop() {
        // Recycling and clearing run under the detector's monitor, so code that locks on the same
        // detector sees both happen together.
        synchronized(mutationDetector) {
            mutationDetector.cachedViewLight?.let { ViewLight.recycleRecursive(it) }
            mutationDetector.cachedViewLight = null
        }
    }

    override fun collectMutations(viewLight: ViewLight, timestamp: Long): ArrayList<Mutation> {
        return mutationDetector.detect(viewLight, timestamp)
    }
}
