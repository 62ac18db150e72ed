package app.di

/**
 * The items whose name (picked by [name]) holds every word of [query], ignoring case; a blank query
 * keeps them all.
 */
fun <T> List<T>.filterByQuery(query: String, name: (T) -> String): List<T> {
    // "  leg  day " gives [leg, day]. A blank query gives no words, and all() over none is true,
    // so every item stays.
    val words = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return filter { item -> words.all { name(item).contains(it, ignoreCase = true) } }
}
