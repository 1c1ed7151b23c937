package app.sortfilter

/** The options the sort dialog lists. */
class SortOptions {
    /**
     * Null and empty both give an empty sort sheet.
     */
    var options: List<SortOption>? = null
}
