package com.minolio.ecommerce.gravity.common

import androidx.lifecycle.LifecycleOwner

/**
 * A gravity view: it shows the state of its view model and observes it for the lifecycle it is
 * attached to.
 */
interface GView<S : GViewState, VM : GViewModel<S>> {
    val viewModel: VM

    /**
     * Starts the view observing its view model for the given owner.
     */
    fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner)
}
