package com.minolio.ecommerce.gravity.socialButton

import com.minolio.ecommerce.gravity.common.LiveDataViewModel

/**
 * Holds the provider a social button is for and the site's remote strings for its label.
 */
internal class SocialButtonViewModel : LiveDataViewModel<SocialButtonType>()
