package com.minolio.ecommerce.gravity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

/**
 * A gravity view laid out as a LinearLayout; Java for the same reason as {@link GRelativeLayout}.
 */
public abstract class GLinearLayout<S extends GViewState, VM extends GViewModel<S>> extends LinearLayout {

    public GLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses back this with a private field; Kotlin callers read it as the viewModel property.
     */
    public abstract VM getViewModel();

    public abstract void onLifecycleOwnerAttached(LifecycleOwner lifecycleOwner);
}
