/*
 * Builds a bordered spinner whose outline colour follows a view state. On construction it inflates
 * the layout, picks an initial border from the XML style_type attribute and creates its own
 * DropDownViewModel. When the context is a LifecycleOwner, it subscribes to two of that model's
 * streams: a state stream that redraws the border, and a list stream that rebuilds the spinner
 * adapter with a placeholder first entry. Every border change goes through setBackground, which
 * replaces the whole background drawable.
 */
package com.minolio.ecommerce.gravity.dropdown

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.theme.ThemeManager

class DropDown(
    context: Context,
    attrs: AttributeSet
) : GRelativeLayout<DropDownViewState, DropDownViewModel>(context, attrs) {

    private val viewModel: DropDownViewModel
    val spinner: Spinner

    init {
        inflate(context, R.layout.drop_down, this)
        // Must follow inflate, since the spinner only exists once the layout has been added to
        // this view.
        spinner = findViewById(R.id.spinner)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DropDown)
        setInitialBackgroundFromXML(attributes)
        // The style is read before recycle because a recycled TypedArray can no longer be read.
        attributes.recycle()

        viewModel = DropDownViewModel()

        // Runs after viewModel is assigned because both observers read it; with a context that is
        // not a LifecycleOwner, no observers are registered here.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    private fun setInitialBackgroundFromXML(attributes: TypedArray) {
        // style_type: 0 = default, 1 = focused, 2 = error, 3 = disabled; other values leave the background unset
        when (attributes.getInt(R.styleable.DropDown_style_type, 0)) {
            0 -> setBackground(ThemeManager.theme.formgroup.general.border.default.color)
            1 -> setBackground(ThemeManager.theme.formgroup.general.border.focus.color)
            2 -> setBackground(ThemeManager.theme.colors.error.base)
            3 -> setBackground(ThemeManager.theme.formgroup.general.border.disabled.color)
        }
    }

    /**
     * Builds a fresh drawable on each call, with stroke width 3 and a corner radius taken in
     * pixels from a dimension resource.
     */
    private fun setBackground(strokeColor: Int) {
        val shape = GGradientDrawable()
        shape.setStroke(3, strokeColor)
        shape.setCornerRadius(resources.getDimension(R.dimen.drop_down_corner_radius))
        background = shape
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveDataState(lifecycleOwner)
        setDataList(lifecycleOwner)
    }

    private fun observeLiveDataState(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner, { state ->
            when (state) {
                DropDownViewState.Focused -> setBackground(ThemeManager.theme.formgroup.general.border.focus.color)
                DropDownViewState.Inactive -> setBackground(ThemeManager.theme.formgroup.general.border.default.color)
                DropDownViewState.Error -> setBackground(ThemeManager.theme.colors.error.base)
                DropDownViewState.Disabled -> setBackground(ThemeManager.theme.formgroup.general.border.disabled.color)
                else -> {}
            }
        })
    }

    private fun setDataList(lifecycleOwner: LifecycleOwner) {
        viewModel.dropDownList.observe(lifecycleOwner, { dataList ->
            if (dataList != null) {
                val defaultText = resources.getString(R.string.choose_an_option)
                // Inserts into the emitted list itself, so the placeholder sits at spinner
                // position 0 and the real options start at position 1.
                dataList.add(0, defaultText)

                val dataAdapter =
                    DropDownArrayAdapter(context, android.R.layout.simple_spinner_item, dataList)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner.adapter = dataAdapter
            }
        })
    }

    override fun getViewModel(): DropDownViewModel = viewModel
}
