/*
 * Sealed set of three social login types. Each type is a singleton object whose xmlValue (Facebook
 * 0, Twitter 1, Google 2) matches the social_type attribute. The companion looks a type up by name
 * or by xmlValue, reflecting over the object instances of the sealed subclasses, which needs
 * kotlin-reflect. Each object is Parcelable: it writes one int, and its Creator reads that int and
 * throws it away, then returns the same singleton.
 */
package com.minolio.ecommerce.gravity.socialButton

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.reflect.full.isSubclassOf

sealed class SocialButtonType(val xmlValue: Int) : GViewState {

    companion object {

        // Matches the object's simple class name, ignoring case.
        @JvmStatic
        fun fromValue(value: String): SocialButtonType? {
            // Subclasses that are not objects have a null objectInstance, and filterIsInstance
            // drops them. For example, "GOOGLE" and "google" both lowercase to the class name
            // "google" and give Google; an unknown name gives null.
            return SocialButtonType::class.sealedSubclasses.filter {
                it.isSubclassOf(SocialButtonType::class)
            }.map {
                it.objectInstance
            }.filterIsInstance<SocialButtonType>().find {
                value.toLowerCase(Locale.getDefault()) == it::class.simpleName?.toLowerCase(Locale.getDefault())
            }
        }

        @JvmStatic
        fun fromXmlValue(value: Int): SocialButtonType? {
            // Same scan as fromValue, matched on xmlValue: 1 gives Twitter, and 3 or -1 gives
            // null.
            return SocialButtonType::class.sealedSubclasses.filter {
                it.isSubclassOf(SocialButtonType::class)
            }.map {
                it.objectInstance
            }.filterIsInstance<SocialButtonType>().find {
                value == it.xmlValue
            }
        }
    }

    object Facebook : SocialButtonType(0) {
        class Creator : Parcelable.Creator<Facebook> {
            override fun createFromParcel(parcel: Parcel): Facebook {
                // Reading the int keeps the parcel position aligned with what writeToParcel wrote;
                // the type comes from which CREATOR is used, not from that value.
                parcel.readInt()
                return Facebook
            }

            override fun newArray(size: Int): Array<Facebook?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // All three objects write the same int, so the value does not tell the types apart.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Facebook> = Creator()
    }

    object Twitter : SocialButtonType(1) {
        class Creator : Parcelable.Creator<Twitter> {
            override fun createFromParcel(parcel: Parcel): Twitter {
                // Consumes the one int written by writeToParcel and returns the singleton, so
                // identity checks such as == Twitter still hold.
                parcel.readInt()
                return Twitter
            }

            override fun newArray(size: Int): Array<Twitter?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Twitter> = Creator()
    }

    object Google : SocialButtonType(2) {
        class Creator : Parcelable.Creator<Google> {
            override fun createFromParcel(parcel: Parcel): Google {
                // Consumes the one int written by writeToParcel and returns the singleton, so
                // identity is kept.
                parcel.readInt()
                return Google
            }

            override fun newArray(size: Int): Array<Google?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Google> = Creator()
    }
}
