package com.minolio.ecommerce.gravity.socialContainer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GLinearLayout
import com.minolio.ecommerce.gravity.socialButton.SocialButton
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

/**
 * The social sign-in buttons: one for each provider of the state, in its order, none before a state
 * is set. A tap is reported to the state's listener while the buttons are clickable.
 */
class SocialContainer(context: Context, attributeSet: AttributeSet?) :
    GLinearLayout<SocialContainerViewState, SocialContainerViewModel>(context, attributeSet) {

    private val viewModel = SocialContainerViewModel()
    private val buttons: Map<SocialButtonType, SocialButton>
    private var adapterClickable = true

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.social_container, this)
        buttons = mapOf(
            SocialButtonType.Facebook to findViewById(R.id.facebook_button),
            SocialButtonType.Twitter to findViewById(R.id.twitter_button),
            SocialButtonType.Google to findViewById(R.id.google_button)
        )
        // The buttons are looked up first and then taken out of the layout. The observer adds back
        // only those the state lists.
        removeAllViews()
        // Otherwise nothing is observed until onLifecycleOwnerAttached is called.
        if (context is LifecycleOwner) {
            onLifecycleOwnerAttached(context)
        }
    }

    /**
     * While false, taps on the buttons are not reported (a sign-in is running).
     */
    fun setAdapterClickable(clickable: Boolean) {
        adapterClickable = clickable
    }

    override fun onLifecycleOwnerAttached(lifecycleOwner: LifecycleOwner) {
        viewModel.liveData.observe(lifecycleOwner) { state ->
            removeAllViews()
            // Each new state rebuilds the rows from scratch. A type with no button in the map is
            // skipped.
            state.providers.forEach { type ->
                val button = buttons[type] ?: return@forEach
                addView(button)
                button.setOnClickListener {
                    // adapterClickable is read at tap time, so setAdapterClickable also applies to
                    // buttons already shown.
                    if (adapterClickable) state.listener.socialButtonClicked(type)
                }
            }
        }
        // Every button gets the map, whether it is shown or not.
        viewModel.remoteSitePropertiesLiveData.observe(lifecycleOwner) { remoteSiteProperties ->
            buttons.values.forEach { it.viewModel.setRemoteSiteProperties(remoteSiteProperties) }
        }
    }

    override fun getViewModel() = viewModel
}
