package com.minolio.ecommerce.gravity.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The checkbox of an option list.
 */
class GCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs)
