package com.minolio.ecommerce.gravity.bulletList

import android.graphics.Bitmap
import android.graphics.Typeface
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.theme.ThemeManager
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Defines the state for the [BulletList].
 *
 * @param textColor The text color
 * @param textTypeface The text typeface
 * @param bulletImage The bullet image
 * @param strings The list of strings to display in the list
 * @param title The list title
 */
@Parcelize
class BulletListViewState(
  val textColor: Int = ThemeManager.theme.colors.palette.greys.grey,
  val textTypeface: @RawValue Typeface? = null,
  val bulletImage: Bitmap? = null,
  val strings: List<String> = emptyList(),
  val title: String? = null
) : GViewState
