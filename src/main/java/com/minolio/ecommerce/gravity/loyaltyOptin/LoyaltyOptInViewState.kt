/*
 * Holds the opt-in texts as SpannableStrings and makes them Parcelable so the view state survives
 * save and restore; the parcel holds the element count followed by each text written with
 * writeValue.
 */
package com.minolio.ecommerce.gravity.loyaltyOptin

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

import com.minolio.ecommerce.gravity.common.GViewState

class LoyaltyOptInViewState(val optionsData: List<SpannableString>) : GViewState {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(optionsData.size)
        optionsData.forEach {
            out.writeValue(it)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoyaltyOptInViewState> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): LoyaltyOptInViewState {
                // The reader must mirror writeToParcel: first the count, then exactly that many
                // readValue calls, so two texts take one int followed by two values.
                val dataSize = parcel.readInt()
                // Values are stored as read, without a per-element type check
                val dataList = ArrayList<Any?>(dataSize)
                repeat(dataSize) {
                    dataList.add(parcel.readValue(LoyaltyOptInViewState::class.java.classLoader))
                }
                return LoyaltyOptInViewState(dataList as List<SpannableString>)
            }

            override fun newArray(size: Int): Array<LoyaltyOptInViewState?> = arrayOfNulls<LoyaltyOptInViewState?>(size)
        }
    }
}
