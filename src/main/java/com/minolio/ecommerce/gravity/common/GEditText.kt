package com.minolio.ecommerce.gravity.common

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A gravity text field. The framework EditText is used because its constructor adds no text
 * watcher: subclasses record their watchers in fields that do not exist yet at that point.
 */
abstract class GEditText<S : GViewState, VM : GViewModel<S>>(context: Context, attrs: AttributeSet?) :
    EditText(context, attrs), GView<S, VM>
