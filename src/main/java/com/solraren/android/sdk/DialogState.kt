/*
 * Immutable dialog description: title, summary, progress type and two buttons, each null by
 * default.
 */
package com.solraren.android.sdk

internal data class DialogState(
    val titleText: TextValue? = null,
    val summaryText: TextValue? = null,
    val progressType: ProgressType? = null,
    val primaryButton: DialogButton? = null,
    val secondaryButton: DialogButton? = null,
)
