/*
 * Defines the states of a message display as a sealed set of parcelable view states: hidden,
 * information, error and success. Each subclass writes its text fields to a Parcel, and its
 * CREATOR reads them back in the same order. Hidden writes one int marker, and reading it back
 * consumes the marker and returns the singleton.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import com.minolio.ecommerce.gravity.common.GViewState

sealed class MessageViewType : GViewState {
    object Hidden : MessageViewType() {
        @JvmField
        val CREATOR: Parcelable.Creator<Hidden> = object : Parcelable.Creator<Hidden> {
            override fun createFromParcel(parcel: Parcel): Hidden {
                // Consumes the marker written by writeToParcel so the parcel position stays in
                // step for anything read after it.
                parcel.readInt()
                return Hidden
            }

            override fun newArray(size: Int): Array<Hidden?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        // The singleton has no state; a marker value is written in its place
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }
    }

    data class Information(val message: String) : MessageViewType() {
        @Suppress("RedundantModalityModifier")
        final override fun describeContents() = 0

        @Suppress("RedundantModalityModifier")
        final override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Android's
         * Parcelable lookup expects.
         */
        companion object CREATOR : Parcelable.Creator<Information> {
            override fun createFromParcel(parcel: Parcel) = Information(parcel.readString()!!)
            override fun newArray(size: Int): Array<Information?> = arrayOfNulls(size)
        }
    }

    data class Error(val message: String) : MessageViewType() {
        @Suppress("RedundantModalityModifier")
        final override fun describeContents() = 0

        @Suppress("RedundantModalityModifier")
        final override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            /**
             * The !! throws if the parcel holds a null string at this position.
             */
            override fun createFromParcel(parcel: Parcel) = Error(parcel.readString()!!)
            override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
        }
    }

    data class Success(val message: String, val subMessage: String?) : MessageViewType() {
        @Suppress("RedundantModalityModifier")
        final override fun describeContents() = 0

        @Suppress("RedundantModalityModifier")
        final override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(message)
            // subMessage may be null, and writeString and readString carry that null through
            // unchanged, unlike message.
            parcel.writeString(subMessage)
        }

        companion object CREATOR : Parcelable.Creator<Success> {
            /**
             * Arguments are evaluated left to right, so message is read before subMessage,
             * matching the write order.
             */
            override fun createFromParcel(parcel: Parcel) = Success(parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }
    }
}
