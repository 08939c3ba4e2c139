package com.minolio.ecommerce.gravity.radiobutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * The radio button of an option list.
 */
class GRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs)
