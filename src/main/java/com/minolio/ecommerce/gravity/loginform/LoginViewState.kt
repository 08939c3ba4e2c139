/*
 * View states for the login form. Login is a singleton with no data, and ForgotPassword carries an
 * email string. Both implement Parcelable by hand, so each writeToParcel must stay paired with the
 * matching createFromParcel read.
 */
package com.minolio.ecommerce.gravity.loginform

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

sealed class LoginViewState: GViewState {
    object Login : LoginViewState() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Login> {
            override fun createFromParcel(parcel: Parcel): Login {
                // The placeholder int is read and discarded so the parcel position matches what
                // writeToParcel wrote. Returning the object itself keeps Login a single instance.
                parcel.readInt()
                return Login
            }
            override fun newArray(size: Int): Array<Login?> = arrayOfNulls(size)
        }
    }
    data class ForgotPassword(val email: String) : LoginViewState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(email)
        }

        companion object CREATOR : Parcelable.Creator<ForgotPassword> {
            /**
             * A null string in the parcel makes this throw rather than build a ForgotPassword.
             */
            override fun createFromParcel(parcel: Parcel) = ForgotPassword(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ForgotPassword>(size)
        }
    }
}
