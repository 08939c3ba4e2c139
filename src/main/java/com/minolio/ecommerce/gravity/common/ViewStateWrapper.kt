package com.minolio.ecommerce.gravity.common

import android.os.Parcel
import android.os.Parcelable

/**
 * Wrapper for the state of the view
 *
 * @param superState the state of the parent view class
 * @param state [GViewState] the state of this view
 */
class ViewStateWrapper(
    val superState: Parcelable?,
    val state: GViewState?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, superState then state, must match the read order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(superState, flags)
        out.writeParcelable(state, flags)
    }

    class Creator : Parcelable.Creator<ViewStateWrapper> {
        override fun createFromParcel(parcel: Parcel): ViewStateWrapper {
            // The arguments are read in the same order they were written. This class's loader is
            // passed so the nested state types can be resolved.
            return ViewStateWrapper(
                parcel.readParcelable(ViewStateWrapper::class.java.classLoader),
                parcel.readParcelable(ViewStateWrapper::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<ViewStateWrapper?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ViewStateWrapper> = Creator()
    }
}
