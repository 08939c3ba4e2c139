/*
 * One selectable option: a mutable flag that adapters flip in place, plus styled display text.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.os.Parcelable
import android.text.SpannableString

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
open class OptionModel(var selected: Boolean, val text: @RawValue SpannableString) : Parcelable
