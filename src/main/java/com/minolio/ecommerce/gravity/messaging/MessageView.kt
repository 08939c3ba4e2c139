/*
 * A custom layout view that shows a success, error or information banner, with an icon, a message
 * and, for success only, a sub message; otherwise it hides itself. State flows one way: XML
 * attributes or code set a MessageViewType on the view model, the view model's LiveData emits it,
 * and configureWith updates the children, colours and visibility. A second LiveData drives the
 * corner radius. These observers are registered at construction only when the context is a
 * LifecycleOwner. The background is a lazily built rounded rectangle, which getBackground always
 * returns.
 */
package com.minolio.ecommerce.gravity.messaging

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.setState
import com.minolio.ecommerce.gravity.theme.ThemeManager
import unnamed.MessageViewType

class MessageView : GRelativeLayout<MessageViewType, MessageViewModel> {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Observers are registered before any state is set. LiveData keeps the latest value, so
        // the state set further down still reaches configureWith once the owner is active.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }

        // The child lookups below depend on messaging_view having already been inflated into this
        // view.
        inflate(context, R.layout.messaging_view, this)
        icon = findViewById(R.id.icon)
        message = findViewById(R.id.message)
        subMessage = findViewById(R.id.sub_message)

        attrs?.run {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.MessageView)

            // The texts are also set directly, so they appear even before any observer has run.
            message.text = attributes.getString(R.styleable.MessageView_message)
            subMessage.text = attributes.getString(R.styleable.MessageView_subMessage)

            // A missing type attribute defaults to HIDDEN (3).
            val type = attributes.getInt(R.styleable.MessageView_type, Type.HIDDEN.value)
            val text = attributes.getString(R.styleable.MessageView_message)
            val subText = attributes.getString(R.styleable.MessageView_subMessage)

            // For example, type 2 with a message gives Success(message, subMessage), while type 0
            // with no message falls through to Hidden.
            configureFromXML(type, text, subText)

            // Replaces the lazy drawable's default radius with the XML value when one is given.
            // Otherwise it keeps the same default dimension.
            backgroundDrawable.cornerRadius = attributes.getDimension(R.styleable.MessageView_corner_radius,
                    resources.getDimension(R.dimen.messaging_default_corner_radius))
            attributes.recycle()
        } ?: run {
            // With no attributes, the view starts hidden.
            viewModel.setState(MessageViewType.Hidden)
        }
    }

    /**
     * Built on first access, from here or through getBackground, with the default corner radius
     * already applied.
     */
    private val backgroundDrawable: GGradientDrawable by lazy {
        GGradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.cornerRadius = resources.getDimension(R.dimen.messaging_default_corner_radius)
        }
    }
    private val icon: ImageView
    private val message: TextView
    private val subMessage: TextView
    /**
     * Every read of background returns this one instance, so tint and radius changes all mutate
     * the same drawable.
     */
    override fun getBackground(): Drawable {
        return backgroundDrawable
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        observeLiveData(lifecycleOwner)
        observeRadiusLiveData(lifecycleOwner)
    }

    private fun observeLiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are skipped and leave the current appearance unchanged.
        viewModel.getLiveData().observe(lifecycleOwner, Observer<MessageViewType?> { type -> type?.let { configureWith(it) } })
    }

    private fun observeRadiusLiveData(lifecycleOwner: LifecycleOwner) {
        viewModel.getRadiusLiveData().observe(lifecycleOwner, Observer<Float?> { radius -> radius?.let { setBackgroundRadius(it) } })
    }

    private val viewModel = MessageViewModel()

    override fun getViewModel() = viewModel

    private fun configureFromXML(type: Int, message: String?, subMessage: String?) {
        when {
            // Each visible type needs a non-null message. Only Success also carries the sub
            // message, which may be null.
            type == Type.ERROR.value && message != null -> {
                viewModel.setState(MessageViewType.Error(message))
            }
            type == Type.INFORMATION.value && message != null -> {
                viewModel.setState(MessageViewType.Information(message))
            }
            type == Type.SUCCESS.value && message != null -> {
                viewModel.setState(MessageViewType.Success(message, subMessage))
            }
            else -> viewModel.setState(MessageViewType.Hidden)
        }
    }

    private fun configureWith(type: MessageViewType) {
        // Each visible branch sets the icon and stores its resource id as the tag, then applies
        // colours and tint and makes the view visible. Hidden changes only visibility, so the
        // previous content stays on the child views.
        when (type) {
            is MessageViewType.Success -> {
                icon.setImageResource(R.drawable.ic_input_field_success)
                icon.tag = R.drawable.ic_input_field_success
                message.text = type.message
                message.setTextColor(ThemeManager.theme.colors.success.base)
                // Success also shows a sub message, so its message is not centred. Error and
                // Information hide the sub message and centre the message.
                centerMessageInParent(false)
                subMessage.text = type.subMessage
                subMessage.setTextColor(ThemeManager.theme.colors.success.base)
                subMessage.visibility = VISIBLE
                setBackgroundDrawableTint(ThemeManager.theme.colors.success.light)
                visibility = VISIBLE
            }
            is MessageViewType.Error -> {
                icon.setImageResource(R.drawable.ic_input_field_error)
                icon.tag = R.drawable.ic_input_field_error
                message.text = type.message
                message.setTextColor(ThemeManager.theme.colors.error.base)
                centerMessageInParent(true)
                subMessage.visibility = GONE
                setBackgroundDrawableTint(ThemeManager.theme.colors.error.light)
                visibility = VISIBLE
            }
            is MessageViewType.Information -> {
                icon.setImageResource(R.drawable.ic_input_field_info)
                icon.tag = R.drawable.ic_input_field_info
                message.text = type.message
                message.setTextColor(ThemeManager.theme.colors.info.base)
                centerMessageInParent(true)
                subMessage.visibility = GONE
                setBackgroundDrawableTint(ThemeManager.theme.colors.info.light)
                visibility = VISIBLE
            }
            is MessageViewType.Hidden -> {
                visibility = GONE
            }
        }
    }

    private fun centerMessageInParent(center: Boolean) {
        // This cast requires that the message's parent is a RelativeLayout.
        val layoutParams: RelativeLayout.LayoutParams = message.layoutParams as RelativeLayout.LayoutParams
        if (center) {
            layoutParams.addRule(CENTER_IN_PARENT)
        } else {
            layoutParams.removeRule(CENTER_IN_PARENT)
        }
    }

    private fun setBackgroundDrawableTint(color: Int) {
        // Assigning the drawable back through setBackground re-applies it to the view after the
        // tint change.
        background.setTint(color)
        background = background
    }

    private fun setBackgroundRadius(radius: Float) {
        (background as GGradientDrawable).cornerRadius = radius
        background = background
    }

    /**
     * Integer codes for the type XML attribute, compared in configureFromXML. HIDDEN is the
     * default when the attribute is missing.
     */
    enum class Type(val value: Int) {
        ERROR(0),
        INFORMATION(1),
        SUCCESS(2),
        HIDDEN(3)
    }
}
