/*
 * Binds each option to a checkbox row and mirrors selection changes into live data. Options are
 * toggled in place on the shared model list. The whole list is republished after every bind and
 * click, so observers read the current selections from the same objects the adapter shows.
 */
package com.minolio.ecommerce.gravity.option.adapters

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData

import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.checkbox.GCheckBox

class CheckboxOptionAdapter(
    val context: Context,
    private val values: List<OptionModel>,
    private val checkboxStateLiveData: MutableLiveData<List<OptionModel>>
) : OptionAdapter<CheckboxOptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.checkbox_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.checkBox.text = values[position].text
        holder.checkBox.isChecked = values[position].selected
        // Publishing on bind lets observers see the initial selections before any click.
        checkboxStateLiveData.value = values

        holder.checkBox.setOnClickListener {
            values[position].selected = !values[position].selected
            checkboxStateLiveData.value = values
        }
        // Lets clickable spans in the option text respond to taps.
        holder.checkBox.movementMethod = LinkMovementMethod.getInstance()
    }

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val checkBox: GCheckBox = view.findViewById(R.id.checkbox)
    }
}
