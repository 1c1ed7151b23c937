package app.sortfilter

/** One row of the sort dialog: its label, position and whether it is the current sort. */
data class SortOption(val name: String?, val index: Int, val selected: Boolean)
