package com.minolio.ecommerce.gravity.socialContainer

import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import kotlinx.parcelize.Parcelize

/**
 * The social buttons to show, in this order, and who is told of a tap.
 */
@Parcelize
class SocialContainerViewState(
    val providers: List<SocialButtonType>,
    val listener: SocialContainerListener
) : GViewState
