package com.minolio.ecommerce.gravity.missinginformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.minolio.ecommerce.gravity.common.LiveDataViewModel
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData

/**
 * Holds the form of the information a social sign-in still needs, the terms text and the site's
 * remote strings.
 */
class MissingInformationViewModel : LiveDataViewModel<MissingInformationViewType>() {
    /**
     * Null until set; the view ignores a null value.
     */
    private val mutableTermsAndConditionsLiveData = MutableLiveData<Pair<String, List<TermsAndConditionsSpannableData>>>()

    /**
     * Internal, so only this module sets the terms; each call replaces the previous pair.
     */
    internal fun setTermsAndConditionsSpannablePair(spannablePair: Pair<String, List<TermsAndConditionsSpannableData>>) {
        mutableTermsAndConditionsLiveData.value = spannablePair
    }

    internal val termsAndConditionsLiveData: LiveData<Pair<String, List<TermsAndConditionsSpannableData>>>
        get() = mutableTermsAndConditionsLiveData
}
