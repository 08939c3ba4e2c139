/*
 * Asks each resolver in constructor order and returns the first non-null result, or null if none
 * match.
 */
package com.solraren.android.sdk

class CompositeResolver(
    vararg resolvers: ResourceResolver,
) : ResourceResolver {
    private val resolvers = resolvers.toList()

    override fun resolve(request: ResourceResolver.ResolveRequest): ResolvedResource? {
        return resolvers.firstNotNullOfOrNull { it.resolve(request) }
    }
}
