/*
 * Shows the options in a vertical LinearLayoutManager and swaps in a new adapter each time the
 * state changes. The view model's LiveData is handed to each adapter so that choices flow back to
 * it. Observing starts in the constructor only when the context is a LifecycleOwner.
 */
package com.minolio.ecommerce.gravity.option

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minolio.ecommerce.gravity.common.GView
import com.minolio.ecommerce.gravity.option.adapters.CheckboxOptionAdapter
import com.minolio.ecommerce.gravity.option.adapters.RadioButtonOptionAdapter

/**
 * A list of options: checkboxes for a [OptionViewState.CheckBoxState], a radio group for a
 * [OptionViewState.RadioGroupState].
 */
class Option(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs), GView<OptionViewState, OptionViewModel> {

    override val viewModel = OptionViewModel()

    init {
        layoutManager = LinearLayoutManager(context)
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner) { state ->
            adapter = when (state) {
                is OptionViewState.CheckBoxState -> CheckboxOptionAdapter(context, state.items, viewModel.adapterModelListLiveData)
                is OptionViewState.RadioGroupState -> RadioButtonOptionAdapter(context, state.items, viewModel.selectedOptionLiveData)
                // A null state leaves the current adapter in place.
                null -> return@observe
            }
        }
    }
}
