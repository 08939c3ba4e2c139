/*
 * Models the marketing-consent UI as one of four states and makes each one Parcelable by hand. The
 * three singleton states write a single int marker. When read back, they consume that marker and
 * return the same object instance, so identity checks still hold after a parcel round trip. Active
 * writes the option count, then each MarketingConsentData in order, then the bullet strings. Its
 * CREATOR must read them in exactly that sequence.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class MarketingConsentViewState : GViewState {

    object Error : MarketingConsentViewState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // Consumes the marker that writeToParcel wrote, so the parcel position stays
                // aligned for whatever follows. The value itself is ignored.
                parcel.readInt()
                return Error
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The int carries no data. It exists so that the write and read sides each handle one
            // int.
            out.writeInt(1)
        }
    }

    object Disabled : MarketingConsentViewState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Disabled> = object : Parcelable.Creator<Disabled> {
            override fun createFromParcel(parcel: Parcel): Disabled {
                // Same marker handling as Error: the int is read only to advance the parcel.
                parcel.readInt()
                return Disabled
            }

            override fun newArray(size: Int): Array<Disabled?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Inactive : MarketingConsentViewState() {
        @JvmField
        val CREATOR: Parcelable.Creator<Inactive> = object : Parcelable.Creator<Inactive> {
            override fun createFromParcel(parcel: Parcel): Inactive {
                // Same marker handling as Error: the int is read only to advance the parcel.
                parcel.readInt()
                return Inactive
            }

            override fun newArray(size: Int): Array<Inactive?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Carries the consent options and the bullet texts. Both lists are parcelled in that order and
     * must be read back in that order.
     */
    class Active(
        val optionsData: List<MarketingConsentData>,
        val bulletList: List<String>
    ) : MarketingConsentViewState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The size prefix tells createFromParcel how many option records follow. For example,
            // two options write 2 and then two records.
            out.writeInt(optionsData.size)
            optionsData.forEach { it.writeToParcel(out, flags) }
            out.writeStringList(bulletList)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Active> = object : Parcelable.Creator<Active> {
                override fun createFromParcel(parcel: Parcel): Active {
                    val optionsData =
                        List(parcel.readInt()) { MarketingConsentData.CREATOR.createFromParcel(parcel) }
                    // This must come after the options, matching where writeStringList sits in
                    // writeToParcel.
                    val bulletList = parcel.createStringArrayList()
                    return Active(optionsData, bulletList)
                }

                override fun newArray(size: Int): Array<Active?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
