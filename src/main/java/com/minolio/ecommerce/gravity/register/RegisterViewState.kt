/*
 * Parcelable view state for a register screen, made of five sections that each pair a title with a
 * typed value. writeToParcel writes the five sections with writeValue in a fixed order, and
 * Creator reads them back in that same order. Any field added or moved must change both methods
 * together. The static CREATOR field is what Android looks up to rebuild the object.
 */
package com.minolio.ecommerce.gravity.register

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.minolio.ecommerce.gravity.common.GViewState
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType

internal class RegisterViewState(
    val title: Section<String>,
    val formModel: Section<FormModel>,
    val socialLoginSection: Section<List<SocialButtonType>>,
    val tsAndCs: Section<SpannableString>,
    val signUpButton: Section<String>
) : GViewState {

    class Creator : Parcelable.Creator<RegisterViewState> {
        override fun createFromParcel(parcel: Parcel): RegisterViewState {
            // Reads must follow the order used in writeToParcel: title, form, social login, terms,
            // sign-up button. The generic casts only check Section, so a swapped order would fail
            // later, when a value is used.
            return RegisterViewState(
                parcel.readValue(RegisterViewState::class.java.classLoader) as Section<String>,
                parcel.readValue(RegisterViewState::class.java.classLoader) as Section<FormModel>,
                parcel.readValue(RegisterViewState::class.java.classLoader) as Section<List<SocialButtonType>>,
                parcel.readValue(RegisterViewState::class.java.classLoader) as Section<SpannableString>,
                parcel.readValue(RegisterViewState::class.java.classLoader) as Section<String>
            )
        }

        override fun newArray(size: Int): Array<RegisterViewState?> {
            return arrayOfNulls(size)
        }
    }

    interface Section<T> {
        val title: String
        val value: T
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue puts a type tag before each value, and readValue uses that tag in
     * createFromParcel to rebuild it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(formModel)
        parcel.writeValue(socialLoginSection)
        parcel.writeValue(tsAndCs)
        parcel.writeValue(signUpButton)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterViewState> = Creator()
    }
}
