package com.minolio.ecommerce.gravity.socialContainer

import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds the providers shown with their listener, and the site's remote strings for the buttons'
 * labels.
 */
class SocialContainerViewModel : LiveDataViewModel<SocialContainerViewState>()
