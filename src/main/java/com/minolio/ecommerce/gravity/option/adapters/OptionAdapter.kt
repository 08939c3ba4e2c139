package com.minolio.ecommerce.gravity.option.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter of option rows.
 */
abstract class OptionAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>()
