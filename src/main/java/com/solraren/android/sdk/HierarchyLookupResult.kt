/*
 * Lookup outcomes: either empty, or an unknown failure that carries an error message.
 */
package com.solraren.android.sdk

internal sealed class HierarchyLookupResult {
    object EmptyResult : HierarchyLookupResult()
    data class Unknown(val errorMessage: String = "No decorView found, no view hierarchy") : HierarchyLookupResult()
}
