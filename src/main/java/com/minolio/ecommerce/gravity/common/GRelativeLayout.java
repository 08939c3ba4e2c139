package com.minolio.ecommerce.gravity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

/**
 * A gravity view laid out as a RelativeLayout. Written in Java so that subclasses keep a private
 * viewModel field and override getViewModel(), while callers read it as x.viewModel.
 */
public abstract class GRelativeLayout<S extends GViewState, VM extends GViewModel<S>> extends RelativeLayout {

    public GRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses override this over their own private field, and Kotlin callers see it as a
     * viewModel property.
     */
    public abstract VM getViewModel();

    /**
     * Called with the owner to observe the view model for.
     */
    public abstract void onLifecycleOwnerAttached(LifecycleOwner lifecycleOwner);
}
