/*
 * A compound view that shows a form field's label text followed by either an asterisk (required)
 * or a parenthesised marker (optional). XML attributes supply the initial text and style, and
 * these go to the view model. The view then renders each state the view model's LiveData emits.
 * Observation starts only once a LifecycleOwner is known: either the hosting Context at
 * construction, or a later onLifecycleOwnerAttached call. Site properties emitted by the view
 * model are written into GravitySiteProperties, which then supplies the optional marker's text.
 */
package com.minolio.ecommerce.gravity.label

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.setState

class Label(
    context: Context,
    attrs: AttributeSet?
) : GRelativeLayout<LabelViewState, LabelViewModel>(context, attrs) {

    /**
     * The attribute's integer is compared against these values, and OPTIONAL is the default when
     * style_name is absent.
     */
    enum class Style(val value: Int) {
        REQUIRED(0),
        OPTIONAL(1)
    }

    private val gravitySiteProperties = GravitySiteProperties.getInstance(context)

    private val viewModel = LabelViewModel()

    private lateinit var label : TextView
    private lateinit var optional : TextView
    private lateinit var asterix : TextView

    init {
        // When the context is not a LifecycleOwner, no state is rendered until
        // onLifecycleOwnerAttached is called.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
        RelativeLayout.inflate(context, R.layout.label, this)
        label = findViewById(R.id.txt_label)
        optional = findViewById(R.id.txt_optional)
        asterix = findViewById(R.id.txt_asterix)

        if (attrs != null) {
             val typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.Label)
            // The text is set directly here, so it shows even before any state is observed.
            val text = typedArray.getText(R.styleable.Label_label_text)
            label.text = text
            if (text != null){
                // A style value other than 0 or 1 sends nothing to the view model, so only the raw
                // text set above is shown.
                val style = typedArray.getInt(R.styleable.Label_style_name, Style.OPTIONAL.value)
                if (style == Style.REQUIRED.value) {
                    viewModel.setLabelText(text.toString(), true)
                } else if (style == Style.OPTIONAL.value) {
                    viewModel.setLabelText(text.toString(), false)
                }
            }
            typedArray.recycle()
        } else {
            // With no attributes, the view starts as Optional with empty text.
            viewModel.setState(LabelViewState.Optional(""))
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLiveData(lifecycleOwner)
        handleSitePropsLiveData(lifecycleOwner)
    }

    private fun handleLiveData(owner: LifecycleOwner) {
        viewModel.liveData.observe(owner) { state ->
            if (state is LabelViewState.Required){
                label.visibility = VISIBLE
                label.text = state.labelText
                asterix.visibility = VISIBLE
                optional.visibility = GONE
                // For example, labelText "Email" gives the description "Email required", so
                // accessibility services announce what the asterisk shows visually.
                contentDescription = state.labelText + " required"
            } else if (state is LabelViewState.Optional){
                label.visibility = VISIBLE
                label.text = state.labelText
                asterix.visibility = GONE
                optional.visibility = VISIBLE
                contentDescription = state.labelText
            }  }
    }

    private fun handleSitePropsLiveData(owner: LifecycleOwner) {
        viewModel.remoteSitePropertiesLiveData.observe(owner, Observer {
            // Null emissions are skipped, which keeps the previous marker text.
            it ?: return@Observer
            gravitySiteProperties.setRemoteSiteProperties(it)
            // If the lookup returns "optional", the marker reads "(optional)".
            val optionalLabelText = ("(" + gravitySiteProperties.getString("text.optional") + ")")
            optional.text = optionalLabelText

        })
    }

    override fun getViewModel(): LabelViewModel {
        return viewModel
    }

}
