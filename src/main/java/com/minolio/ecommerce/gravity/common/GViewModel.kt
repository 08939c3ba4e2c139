package com.minolio.ecommerce.gravity.common

/**
 * Holds the state of a gravity view; the view observes it and redraws on each change.
 */
interface GViewModel<S : GViewState> {
    /**
     * Null until a state is first set.
     */
    var state: S?

    /**
     * The site's remote strings. A view model that shows none of them ignores them.
     */
    fun setRemoteSiteProperties(remoteSiteProperties: Map<String, String>?) {}

    /**
     * Null by default, for a view model that keeps no remote strings.
     */
    fun getRemoteSiteProperties(): Map<String, String>? = null
}

/**
 * The setter form of [GViewModel.state], as the views call it.
 */
fun <S : GViewState> GViewModel<S>.setState(state: S?) {
    this.state = state
}
