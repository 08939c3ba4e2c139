/*
 * Wraps a set of map entries so that iteration yields each entry wrapped in ReadOnlyEntry, while
 * hasNext and next otherwise just forward to the delegate iterator.
 */
package com.solraren.android.sdk

internal class ReadOnlyEntrySet<K : Any, V : Any>(
    delegate: Set<Map.Entry<K, V?>>
) :
    ReadOnlyCollection<Map.Entry<K, V?>>(delegate),
    Set<Map.Entry<K, V?>> {
    private val entries: Set<Map.Entry<K, V?>> = delegate

    override fun iterator(): Iterator<Map.Entry<K, V?>> {
        return ReadOnlyEntryIterator(entries.iterator())
    }

    class ReadOnlyEntryIterator<K : Any, V : Any>(val iterator: Iterator<Map.Entry<K, V?>>) :
        Iterator<Map.Entry<K, V?>> {
        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun next(): Map.Entry<K, V?> {
            // A fresh ReadOnlyEntry wrapper is created on every call to next.
            return ReadOnlyEntry(iterator.next())
        }
    }
}
