package com.minolio.ecommerce.gravity.option.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of one option row.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
