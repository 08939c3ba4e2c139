/*
 * Custom layout for a social login button: it inflates a text and image layout and reads its type
 * from the social_type XML attribute into a view model. It redraws the label and icon whenever the
 * view model's state or its remote site properties change. Labels come from GravitySiteProperties
 * keys, one per type. Touch events swap the background between a pressed drawable and a resting
 * drawable built from theme colours. Observers are attached in init only when the context is a
 * LifecycleOwner; otherwise nothing redraws until onLifecycleOwnerAttached is called.
 */
package com.minolio.ecommerce.gravity.socialButton

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GGradientDrawable
import com.minolio.ecommerce.gravity.common.GRelativeLayout
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.theme.ThemeManager

internal class SocialButton(context: Context, attributeSet: AttributeSet) :
    GRelativeLayout<SocialButtonType, SocialButtonViewModel>(context, attributeSet) {

    private val viewModel: SocialButtonViewModel
    private val gravitySiteProperties: GravitySiteProperties
    private val button_text: TextView
    private val button_image: ImageView

    init {
        // Inflating with this as root adds the layout's children here, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.social_button, this)
        viewModel = SocialButtonViewModel()

        // Observers are registered before the state is set below, so that assignment reaches
        // setUpButton once the owner is started.
        if (context is LifecycleOwner) onLifecycleOwnerAttached(context)
        gravitySiteProperties = GravitySiteProperties.getInstance(context)
        // Starts with the resting look: white fill and a grey 5 px border.
        background = getBackgroundDrawable()
        button_text = findViewById(R.id.button_text)
        button_image = findViewById(R.id.button_image)
        button_text.setTextColor(ThemeManager.getTheme().colors.palette.greys.dark)
        val styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SocialButton)
        // When the attribute is missing, the default 0 gives Facebook. A value with no branch,
        // such as 5, leaves the state unset, so no text or icon is ever drawn.
        when (styledAttributes.getInt(R.styleable.SocialButton_social_type, SocialButtonType.Facebook.xmlValue)) {
            SocialButtonType.Facebook.xmlValue -> viewModel.state = SocialButtonType.Facebook
            SocialButtonType.Twitter.xmlValue -> viewModel.state = SocialButtonType.Twitter
            SocialButtonType.Google.xmlValue -> viewModel.state = SocialButtonType.Google
        }
        // TypedArray must be recycled after reading; its values were already copied into the state
        // above.
        styledAttributes.recycle()
    }

    /**
     * Each call builds a new drawable, so callers can change its colour and stroke without
     * affecting the current background.
     */
    private fun getBackgroundDrawable(): GGradientDrawable {
        val backGroundDrawable = GGradientDrawable()
        backGroundDrawable.shape = GradientDrawable.RECTANGLE
        backGroundDrawable.setColor(ThemeManager.getTheme().colors.palette.greys.white)
        // A 5 px grey border is the resting look; onTouchEvent restores it on ACTION_UP or
        // ACTION_CANCEL.
        backGroundDrawable.setStroke(5, ThemeManager.getTheme().colors.palette.greys.grey)
        return backGroundDrawable
    }

    /**
     * Each press or release replaces the whole background instead of editing it. Returning super's
     * result keeps normal click handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A cancelled press restores the resting look, as a release does.
        when (event?.action) {
            // Pressed look: light fill with a zero-width stroke, so the border disappears.
            MotionEvent.ACTION_DOWN -> {
                val backGroundDrawable = getBackgroundDrawable()
                backGroundDrawable.setColor(ThemeManager.getTheme().colors.palette.greys.light)
                backGroundDrawable.setStroke(0, ThemeManager.getTheme().colors.palette.greys.light)
                background = backGroundDrawable
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val backGroundDrawable = getBackgroundDrawable()
                backGroundDrawable.setColor(ThemeManager.getTheme().colors.palette.greys.white)
                backGroundDrawable.setStroke(5, ThemeManager.getTheme().colors.palette.greys.grey)
                background = backGroundDrawable
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Null leaves the text and image unchanged.
     */
    private fun setUpButton(type: SocialButtonType?) {

        when (type) {
            SocialButtonType.Facebook -> {
                // The label is looked up each time, so it picks up remote properties applied just
                // before in observeSitePropertiesAPILiveData.
                button_text.text =
                    gravitySiteProperties.getString("account.sociallogin.facebook.text")
                button_image.setImageResource(R.drawable.ic_facebook)
                // The tag holds the drawable resource id, so the shown icon can be read back from
                // the view.
                button_image.tag = R.drawable.ic_facebook
            }
            SocialButtonType.Google -> {
                button_text.text =
                    gravitySiteProperties.getString("account.sociallogin.google.text")
                button_image.setImageResource(R.drawable.ic_google)
                button_image.tag = R.drawable.ic_google
            }
            SocialButtonType.Twitter -> {
                button_text.text =
                    gravitySiteProperties.getString("account.sociallogin.twitter.text")
                button_image.setImageResource(R.drawable.ic_twitter)
                button_image.tag = R.drawable.ic_twitter
            }
            null -> {}
        }
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        handleLiveData(lifecycleOwner)
        observeSitePropertiesAPILiveData(lifecycleOwner)
    }

    private fun observeSitePropertiesAPILiveData(lifecycleOwner: LifecycleOwner) {
        // Null emissions are ignored. A non-null map is stored first and the button redrawn after,
        // so the new labels are used; reversing those two steps would show stale text.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner, Observer {
            if (it == null) return@Observer
            gravitySiteProperties.setRemoteSiteProperties(it)
            setUpButton(viewModel.state)
        })
    }

    private fun handleLiveData(lifecycleOwner: LifecycleOwner) {
        // Every state change redraws the text and icon, but only while the owner is at least
        // started.
        viewModel.liveData.observe(
            lifecycleOwner,
            Observer {
                setUpButton(it)
            }
        )
    }

    override fun getViewModel() = viewModel
}
