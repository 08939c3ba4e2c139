package com.minolio.ecommerce.gravity.register

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows the terms text with each keyword, searched in order, as a link: a tap hands the link's URL
 * to its function.
 */
internal fun TextView.showTermsAndConditions(spannablePair: Pair<String, List<TermsAndConditionsSpannableData>>) {
    val text = SpannableString(spannablePair.first)
    // Each search starts after the previous link's end, so keywords are matched in list order. For
    // example, a keyword of length 5 found at 10 moves from to 15. A keyword that is not found is
    // skipped and leaves from as it was.
    var from = 0
    spannablePair.second.forEach { link ->
        val start = spannablePair.first.indexOf(link.keyword, from)
        if (start < 0) return@forEach
        from = start + link.keyword.length
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                link.function(link.url)
            }
        }, start, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = text
    // Without LinkMovementMethod, taps never reach the ClickableSpans.
    movementMethod = LinkMovementMethod.getInstance()
}
