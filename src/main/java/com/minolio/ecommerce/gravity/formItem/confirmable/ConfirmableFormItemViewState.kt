/*
 * Defines the combined states of a confirmable form item: Error, which carries a message, and
 * three singletons without data, each writable to a Parcel. Error writes its message and is
 * rebuilt as a new instance from it. Each singleton writes one int, and reading it back consumes
 * that int and returns the same object, so identity survives a round trip.
 */
package com.minolio.ecommerce.gravity.formItem.confirmable

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class ConfirmableFormItemViewState : GViewState {

    data class Error(val error: String) : ConfirmableFormItemViewState(), Parcelable {

        /**
         * Zero because no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) =
            dest.run { writeString(error) }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Holds for parcels written by writeToParcel above, since error is non-null; a
                // null string at this position throws.
                return Error(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Active : ConfirmableFormItemViewState(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            // One int is written so createFromParcel has exactly one value to read back.
            writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<Active> = object : Parcelable.Creator<Active> {
            // Reads the int to keep the parcel position in step, then returns the singleton itself
            // rather than a new instance.
            override fun createFromParcel(source: Parcel): Active = Active.apply {
                source.readInt()
            }

            override fun newArray(size: Int): Array<Active?> = arrayOfNulls(size)
        }
    }

    object Disabled : ConfirmableFormItemViewState(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<Disabled> = object : Parcelable.Creator<Disabled> {
            // Same one-int format as Active; reading yields the Disabled singleton.
            override fun createFromParcel(source: Parcel): Disabled = Disabled.apply {
                source.readInt()
            }

            override fun newArray(size: Int): Array<Disabled?> = arrayOfNulls(size)
        }
    }

    object Inactive : ConfirmableFormItemViewState(), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<Inactive> = object : Parcelable.Creator<Inactive> {
            // Same one-int format as Active; reading yields the Inactive singleton.
            override fun createFromParcel(source: Parcel): Inactive = Inactive.apply {
                source.readInt()
            }

            override fun newArray(size: Int): Array<Inactive?> = arrayOfNulls(size)
        }
    }
}
