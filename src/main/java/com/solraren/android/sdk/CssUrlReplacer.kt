package com.solraren.android.sdk

internal object CssUrlReplacer {

    data class URL(val value: String, val startIndex: Int, val endIndex: Int)

    /**
     * Occurrences must be sorted by start index and must not overlap, or substring gets a start
     * past its end and throws.
     */
    fun replaceUrls(css: String, replacements: LinkedHashMap<String, String>, urls: List<URL>): String {
        if (urls.isEmpty()) {
            return css
        }

        val sb = StringBuilder()
        var startIndex = 0

        for (urlOccurrence in urls) {
            val url = urlOccurrence.value
            // A URL with no replacement entry is written back unchanged.
            val replaceUrlWith = replacements[url] ?: url

            sb.append(css.substring(startIndex, urlOccurrence.startIndex))
            sb.append(replaceUrlWith)

            // The next copied slice resumes after this URL's last character, dropping the original
            // text between the indices.
            startIndex = urlOccurrence.endIndex
        }

        sb.append(css.substring(startIndex))

        return sb.toString()
    }

    /**
     * Returns the URL text between openMarker and closeMarker, without any url( wrapper and one
     * surrounding quote. Null if either marker is missing or the result would be empty.
     */
    fun findUrl(css: String, openMarker: String, closeMarker: String, startIndex: Int): URL? {
        val openStartIndex = css.indexOf(openMarker, startIndex)
        if (openStartIndex == -1) {
            return null
        }
        val openEndIndex = openStartIndex + openMarker.length

        val closeStartIndex = css.indexOf(closeMarker, openEndIndex)
        if (closeStartIndex == -1) {
            return null
        }

        var urlStartIndex = openEndIndex
        var urlEndIndex = closeStartIndex
        // Check if url( has a closing parenthesis
        if (css.startsWith("url(", openEndIndex)) {
            // The character just before closeMarker must be ")" for a url( form; otherwise the match
            // is rejected.
            if (!css.startsWith(")", closeStartIndex - 1)) {
                return null
            }
            urlStartIndex += 4
            urlEndIndex -= 1
        }
        // Only the first character is checked, so a leading quote also trims the last character
        // whether or not it is a quote.
        if (css.startsWith("\"", urlStartIndex) || css.startsWith("'", urlStartIndex)) {
            urlStartIndex += 1
            urlEndIndex -= 1
        }

        if (urlStartIndex >= urlEndIndex) {
            return null
        }
        return URL(css.substring(urlStartIndex, urlEndIndex), urlStartIndex, urlEndIndex)
    }
}
