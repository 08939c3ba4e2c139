package com.minolio.ecommerce.gravity.socialContainer

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

/**
 * Told which social button was tapped. It is Parcelable only so that it can sit in a
 * [SocialContainerViewState]; by default it writes nothing.
 */
interface SocialContainerListener : Parcelable {
    fun socialButtonClicked(socialButtonType: SocialButtonType)

    /**
     * The listener holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Nothing is written, so none of the listener's state goes into a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}
