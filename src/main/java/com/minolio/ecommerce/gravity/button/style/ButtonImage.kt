package com.minolio.ecommerce.gravity.button.style

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.drawable.toDrawable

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
                    // The drawable comes back as the bitmap writeToParcel drew it into. A null
                    // drawable written by writeValue reads back as null, giving Left(null).
                    return Left((parcel.readValue(Left::class.java.classLoader) as Bitmap?)?.toDrawable(Resources.getSystem()))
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
            // A Drawable cannot be parcelled, so the nullable drawable is written as a bitmap with
            // writeValue, which also records its type. This write must stay paired with the
            // readValue in CREATOR.
            parcel.writeValue(drawable?.toBitmap())
        }
    }

    data class Right(val drawable: Drawable?) : ButtonImage() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Right> {
                override fun createFromParcel(parcel: Parcel): Right {
                    // Mirrors Left. A null drawable round-trips to Right(null).
                    return Right((parcel.readValue(Right::class.java.classLoader) as Bitmap?)?.toDrawable(Resources.getSystem()))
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
            parcel.writeValue(drawable?.toBitmap())
        }
    }
}
