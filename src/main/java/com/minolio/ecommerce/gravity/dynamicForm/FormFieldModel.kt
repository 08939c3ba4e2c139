/*
 * Describes one form field and parcels it by hand. createFromParcel must read exactly the sequence
 * writeToParcel writes: name, type, validator count, each validator, confirmable, isRequired, then
 * options.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable
import com.minolio.ecommerce.gravity.common.GViewState

data class FormFieldModel(
    val name: String = "",
    val type: String = "",
    val validators: List<FormFieldValidatorModel> = mutableListOf(),
    val confirmable: Boolean = false,
    val isRequired: Boolean = false,
    val options: List<String>? = mutableListOf()
) : GViewState {
    companion object CREATOR : Parcelable.Creator<FormFieldModel> {
        override fun createFromParcel(parcel: Parcel): FormFieldModel {
            val name = parcel.readString()!!
            val type = parcel.readString()!!

            val validatorsSize = parcel.readInt()
            val validators = ArrayList<FormFieldValidatorModel>(validatorsSize)
            for (i in 0 until validatorsSize) {
                // Reads a non-null string then a nullable one for each validator, so
                // FormFieldValidatorModel.writeToParcel must write exactly those two strings in
                // that order.
                validators.add(FormFieldValidatorModel(parcel.readString()!!, parcel.readString()))
            }

            val confirmable = parcel.readInt() != 0
            val isRequired = parcel.readInt() != 0

            // Null options are written as a -1 length and come back as null, matching the nullable
            // property.
            val options = parcel.createStringArrayList()

            return FormFieldModel(name, type, validators, confirmable, isRequired, options)
        }

        override fun newArray(size: Int): Array<FormFieldModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeInt(validators.size)
        for (validator in validators) {
            validator.writeToParcel(parcel, flags)
        }
        // Booleans travel as ints: true writes 1, and the reader turns any non-zero value back
        // into true.
        parcel.writeInt(if (confirmable) 1 else 0)
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeStringList(options)
    }
}
