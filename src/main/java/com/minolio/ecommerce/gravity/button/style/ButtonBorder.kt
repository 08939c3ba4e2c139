/*
 * Models a button's border as one of three fixed cases or a Custom radius, with each case
 * parcelled on its own. Every case writes exactly one int and its CREATOR reads exactly one int,
 * so a parcel stays aligned whichever case is used. The fixed objects write a placeholder that is
 * read back and dropped, returning the singleton, while Custom keeps its radius in that int.
 */
package com.minolio.ecommerce.gravity.button.style

import android.os.Parcel
import android.os.Parcelable

sealed class ButtonBorder : Parcelable {
    object Zero : ButtonBorder() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Zero> {
            override fun createFromParcel(parcel: Parcel): Zero {
                // Reads the placeholder int that writeToParcel wrote, so that later reads from the
                // same parcel start at the right position. The value itself is ignored.
                parcel.readInt()
                return Zero
            }

            override fun newArray(size: Int): Array<Zero?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class Custom(val radius: Int) : ButtonBorder() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Custom> {
                override fun createFromParcel(parcel: Parcel): Custom {
                    // Rebuilds the border from the single int that writeToParcel wrote, so a
                    // parcel holding 8 gives Custom(8). The radius is not range-checked, so zero
                    // or negative values come back exactly as written.
                    return Custom(parcel.readInt())
                }

                override fun newArray(size: Int): Array<Custom?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(radius)
        }
    }

    object Six : ButtonBorder() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Six> {
            override fun createFromParcel(parcel: Parcel): Six {
                parcel.readInt()
                return Six
            }

            override fun newArray(size: Int): Array<Six?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    object TwentyFour : ButtonBorder() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TwentyFour> {
            override fun createFromParcel(parcel: Parcel): TwentyFour {
                parcel.readInt()
                return TwentyFour
            }

            override fun newArray(size: Int): Array<TwentyFour?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }
}
