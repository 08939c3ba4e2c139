package com.minolio.ecommerce.gravity.common

import android.os.Parcelable

/**
 * The state a gravity view shows. It is Parcelable so that a view can save it with its own state
 * (see [ViewStateWrapper]); each state class brings its own parcelling.
 */
interface GViewState : Parcelable
