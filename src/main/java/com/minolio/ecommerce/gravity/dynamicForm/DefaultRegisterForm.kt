/*
 * Supplies a fixed account-creation form as a singleton FormModel with six fields, each carrying a
 * type, named validators with string arguments, and flags. Its parcel form is only a marker int,
 * so unparcelling returns this same object instead of rebuilding the field list.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import android.os.Parcel
import android.os.Parcelable

/**
 * Fields that omit isRequired or confirmable fall back to false from FormFieldModel's defaults, so
 * phoneNumber and referrerCode are optional. The phone pattern accepts only digits, spaces,
 * parentheses and plus, as in "+44 (20) 1234". The referrer pattern needs letters or digits, a
 * hyphen, an R or r segment and an optional S or s digit suffix, so "AB1-R2" and "AB1-R2-S3" both
 * match.
 */
object DefaultRegisterForm : FormModel(
    "ACCOUNT_CREATION",
    mutableListOf(
        FormFieldModel(
            "fullName",
            "TEXT",
            mutableListOf(
                FormFieldValidatorModel("MAX_LENGTH", "64"),
                FormFieldValidatorModel("MIN_LENGTH", "1"),
                FormFieldValidatorModel("NO_DIGITS", null),
                FormFieldValidatorModel("NO_SPECIAL_CHARACTERS", null)
            ),
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            "email",
            "EMAIL",
            mutableListOf(
                FormFieldValidatorModel("MAX_LENGTH", "256"),
                FormFieldValidatorModel("EMAIL_VALIDATION", "")
            ),
            confirmable = true,
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            "password",
            "PASSWORD",
            mutableListOf(
                FormFieldValidatorModel("MAX_LENGTH", "52"),
                FormFieldValidatorModel("MIN_LENGTH", "6"),
                FormFieldValidatorModel("MIN_UPPERCASE", "0"),
                FormFieldValidatorModel("MIN_LOWERCASE", "0"),
                FormFieldValidatorModel("MIN_NUMBERS", "0"),
                FormFieldValidatorModel("MIN_SPECIAL_CHARACTERS", "0")
            ),
            confirmable = true,
            isRequired = true,
            options = null
        ),
        FormFieldModel(
            "phoneNumber",
            "PHONE_NUMBER",
            mutableListOf(
                FormFieldValidatorModel("MAX_LENGTH", "52"),
                FormFieldValidatorModel("REGEX_MATCHES", "^[0123456789 ()\\+]+\$")
            ),
            options = null
        ),
        FormFieldModel(
            "referrerCode",
            "TEXT",
            mutableListOf(FormFieldValidatorModel("REGEX_MATCHES", "^[A-Za-z0-9]+-[Rr][A-Za-z0-9]+(-[Ss][0-9]+)?$")),
            options = null
        ),
        FormFieldModel(
            "marketingConsent",
            "MARKETING_CONSENT",
            isRequired = true,
            options = mutableListOf("I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
                "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL",
                "KEEP_EXISTING_MARKETING_PREFERENCES")
        )
    )
) {
    // @JvmField makes CREATOR a static field, which is where Android looks it up when
    // unparcelling.
    @JvmField
    val CREATOR = object  : Parcelable.Creator<DefaultRegisterForm> {
        override fun createFromParcel(parcel: Parcel): DefaultRegisterForm {
            // Consumes the marker written by writeToParcel so the parcel position stays aligned
            // for whatever is read next.
            parcel.readInt()
            return DefaultRegisterForm
        }

        override fun newArray(size: Int): Array<DefaultRegisterForm?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }
}
