package com.minolio.ecommerce.gravity.bulletList

import android.graphics.Bitmap
import android.graphics.Typeface
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.theme.ThemeManager
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Defines a bullet item state.
 *
 * @property textColor The text color
 * @property text The bullet text
 * @property textTypeface The text typeface
 * @property bulletImage The bullet image
 * @property includeBottomSpacing Sets whether the bullet item should include a small spacing at the bottom
 */
@Parcelize
internal class BulletItemViewState(
  val textColor: Int = ThemeManager.theme.colors.palette.greys.darker,
  val text: String? = null,
  val textTypeface: @RawValue Typeface? = null,
  val bulletImage: Bitmap? = null,
  val includeBottomSpacing: Boolean = true
) : GViewState
