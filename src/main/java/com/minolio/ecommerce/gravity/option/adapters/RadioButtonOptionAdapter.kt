/*
 * Binds options to radio button rows and keeps a single selection across the list. A click
 * publishes the tapped model and rewrites every model's flag so only that one is selected. It then
 * rebinds all rows so the old choice unchecks.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.radiobutton.GRadioButton

class RadioButtonOptionAdapter(
    val context: Context,
    private val values: List<OptionModel>,
    private val selectedOptionLiveData: MutableLiveData<OptionModel>
) : OptionAdapter<RadioButtonOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.radio_button_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.radioButton.isChecked = values[position].selected
        holder.radioButton.text = values[position].text
        // The dimension is in pixels and dividing by density scales it down, so 32 px at density
        // 2.0 sets a size of 16.
        holder.radioButton.textSize = context.resources.getDimension(R.dimen.bullet_list_text_size) / context.resources.displayMetrics.density

        holder.radioButton.setOnClickListener {
            selectedOptionLiveData.value = values[position]
            // OptionModel is not a data class, so this compares by reference and only the tapped
            // instance stays selected.
            values.forEach {
                it.selected = (it == values[position])
            }
            // Without a full refresh, the previously checked button would keep showing its old
            // state.
            this.notifyDataSetChanged()
        }

        // Spacing is hidden only for the last row, and shown again when a recycled holder binds
        // another row.
        holder.spacing.visibility = if (values.lastIndex == position) View.GONE else View.VISIBLE
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val radioButton: GRadioButton = itemView.findViewById(R.id.radio_button)
        val spacing: TextView = itemView.findViewById(R.id.spacing)
    }
}
