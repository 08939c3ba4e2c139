package com.minolio.ecommerce.gravity.button.style

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

sealed class ButtonImage : Parcelable {
    object None : ButtonImage() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<None> {
            // Discards the placeholder int written by writeToParcel and returns the singleton.
            override fun createFromParcel(parcel: Parcel): None {
                parcel.readInt()
                return None
            }

            override fun newArray(size: Int): Array<None?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Placeholder only, so that the read in createFromParcel has a matching int in the parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class Left(val drawable: Drawable?) : ButtonImage() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Left> {
                override fun createFromParcel(parcel: Parcel): Left {
                    // The class loader is passed so readValue can resolve the stored type. A null
                    // drawable written by writeValue reads back as null, giving Left(null).
                    return Left(parcel.readValue(Left::class.java.classLoader) as Drawable?)
                }

                override fun newArray(size: Int): Array<Left?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The nullable drawable is written with writeValue, which also records its type. This
            // write must stay paired with the readValue in CREATOR.
            parcel.writeValue(drawable)
        }
    }

    data class Right(val drawable: Drawable?) : ButtonImage() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Right> {
                override fun createFromParcel(parcel: Parcel): Right {
                    // Mirrors Left. A null drawable round-trips to Right(null).
                    return Right(parcel.readValue(Right::class.java.classLoader) as Drawable?)
                }

                override fun newArray(size: Int): Array<Right?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(drawable)
        }
    }
}
