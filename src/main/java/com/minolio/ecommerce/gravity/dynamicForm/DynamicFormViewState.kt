/*
 * Parcelable form states: Active is a parcelized singleton, and Error carries a message that it
 * parcels by hand.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState
import kotlinx.parcelize.Parcelize

sealed class DynamicFormViewState: GViewState {
    @Parcelize
    object Active : DynamicFormViewState()
    class Error(val error: String) : DynamicFormViewState() {
        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // The !! holds because writeToParcel always writes the non-null error, and reading
                // mirrors that single write.
                return Error(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(error)
        }
    }
}
