package com.minolio.ecommerce.gravity.bulletList

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each state as a [BulletItem] row. The rows observe their view models, so the context must
 * be a LifecycleOwner.
 */
internal class BulletListViewAdapter(
  private val context: Context,
  private val items: MutableList<BulletItemViewState>
) : RecyclerView.Adapter<BulletListViewAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val item = BulletItem(context, null)
    // Each row fills the list's width and is as tall as its content.
    item.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    return ViewHolder(item)
  }

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Rows are recycled, so every bind overwrites the state a row's view model held before.
    holder.item.getViewModel().state = items[position]
  }

  /**
   * Replaces the whole list.
   */
  fun replaceItems(items: List<BulletItemViewState>) {
    // The given list is not kept; its items are copied into the adapter's own list.
    this.items.clear()
    this.items.addAll(items)
    // Every row is rebound, without item animations.
    notifyDataSetChanged()
  }

  class ViewHolder(val item: BulletItem) : RecyclerView.ViewHolder(item)
}
