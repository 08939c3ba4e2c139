/*
 * Pairs a consent option's display text with its name so that it can serve as a radio option and
 * be parcelled. The display text also becomes the OptionModel's SpannableString, built with false
 * as the first argument.
 */
package com.minolio.ecommerce.gravity.marketingconsent

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString

import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.option.adapters.OptionModel

data class MarketingConsentData(val displayText: String, val name: String) : OptionModel(false, text = SpannableString(displayText)), GViewState {
    /**
     * The display text is written before the name; createFromParcel reads the two strings back in
     * that same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(displayText)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MarketingConsentData> {
            override fun createFromParcel(parcel: Parcel): MarketingConsentData = MarketingConsentData(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<MarketingConsentData?> = arrayOfNulls(size)
        }
    }
}
