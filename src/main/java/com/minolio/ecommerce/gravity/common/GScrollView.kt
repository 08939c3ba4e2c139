package com.minolio.ecommerce.gravity.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A gravity screen that scrolls.
 */
abstract class GScrollView<S : GViewState, VM : GViewModel<S>>(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs), GView<S, VM>
