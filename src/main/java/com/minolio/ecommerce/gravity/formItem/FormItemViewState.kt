/*
 * Defines the states of a form field as four stateless singletons and an Error that carries its
 * message, each written to and restored from a Parcel. A singleton writes one int and reads back
 * as the same instance, so is and == checks still match after restoring. Error stores only its
 * string.
 */
package com.minolio.ecommerce.gravity.formItem

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class FormItemViewState : GViewState {

    object Active : FormItemViewState() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Active> {
            override fun createFromParcel(parcel: Parcel): Active {
                // Consumes the int written by writeToParcel so that later data in the parcel is
                // read from the right position; the value is not checked.
                parcel.readInt()
                return Active
            }

            override fun newArray(size: Int) = arrayOfNulls<Active>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Inactive : FormItemViewState() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Inactive> {
            override fun createFromParcel(parcel: Parcel): Inactive {
                parcel.readInt()
                return Inactive
            }

            override fun newArray(size: Int) = arrayOfNulls<Inactive>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Focused : FormItemViewState() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Focused> {
            override fun createFromParcel(parcel: Parcel): Focused {
                parcel.readInt()
                return Focused
            }

            override fun newArray(size: Int) = arrayOfNulls<Focused>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object Disabled : FormItemViewState() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Disabled> {
            override fun createFromParcel(parcel: Parcel): Disabled {
                parcel.readInt()
                return Disabled
            }

            override fun newArray(size: Int) = arrayOfNulls<Disabled>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class Error(
        val error: String
    ) : FormItemViewState() {
        companion object {
            @JvmField
            val CREATOR = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(error)
        }

        class Creator : Parcelable.Creator<Error> {
            /**
             * The !! throws if the parcel holds null at this position; writeToParcel always writes
             * the non-null error.
             */
            override fun createFromParcel(parcel: Parcel) = Error(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Error>(size)
        }
    }
}
