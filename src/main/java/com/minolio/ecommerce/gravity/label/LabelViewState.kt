/*
 * Two view states for the Label, each holding only the label text: Optional draws the optional
 * marker and Required draws the asterisk. Each one writes its single string to a Parcel, and its
 * CREATOR reads that string back into the same subtype.
 */
package com.minolio.ecommerce.gravity.label

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class LabelViewState : GViewState {
    data class Optional(
        val labelText: String

    ) : LabelViewState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(labelText)
        }

        companion object CREATOR : Parcelable.Creator<Optional> {
            /**
             * If the parcel holds a null string at this position, the !! makes reading throw a
             * NullPointerException.
             */
            override fun createFromParcel(parcel: Parcel) = Optional(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Optional>(size)
        }
    }

    data class Required(
        val labelText: String

    ) : LabelViewState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(labelText)
        }

        companion object CREATOR : Parcelable.Creator<Required> {
            override fun createFromParcel(parcel: Parcel) = Required(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Required>(size)
        }
    }

}
