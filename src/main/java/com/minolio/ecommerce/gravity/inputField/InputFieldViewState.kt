/*
 * Defines the five states of an input field as Parcelable values of a sealed class, so a when over
 * them is exhaustive and any state can be written to a Parcel. The four stateless objects each
 * write a single int and read it back on restore. They return the same object rather than a new
 * instance, so identity and is-checks still hold after restoring. Error is the only state carrying
 * data, and it parcels just its message.
 */
package com.minolio.ecommerce.gravity.inputField

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class InputFieldViewState : GViewState{
    object Inactive : InputFieldViewState() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Inactive> {

            override fun createFromParcel(source: Parcel): Inactive {
                // Reads back the int that writeToParcel wrote, keeping the parcel position in
                // step, and discards it.
                source.readInt()
                return Inactive
            }

            override fun newArray(size: Int): Array<Inactive?> {
                return arrayOfNulls(size)
            }
        }
    }
    object Focused: InputFieldViewState() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Focused> {

            override fun createFromParcel(source: Parcel): Focused {
                source.readInt()
                return Focused
            }

            override fun newArray(size: Int): Array<Focused?> {
                return arrayOfNulls(size)
            }
        }
    }
    object Active: InputFieldViewState() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Active> {

            override fun createFromParcel(source: Parcel): Active {
                source.readInt()
                return Active
            }

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Error(val error: String) : InputFieldViewState() {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(error)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Error is a data class, so its CREATOR sits in a companion object to become a static
         * field.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Error> {

                override fun createFromParcel(source: Parcel): Error {
                    // The !! throws if the parcel holds a null string. writeToParcel always writes
                    // the non-null error, so a parcel written by this class yields an equal Error.
                    return Error(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    object Disabled: InputFieldViewState() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Disabled> {

            override fun createFromParcel(source: Parcel): Disabled {
                source.readInt()
                return Disabled
            }

            override fun newArray(size: Int): Array<Disabled?> {
                return arrayOfNulls(size)
            }
        }
    }
}
