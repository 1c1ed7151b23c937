package exceptions

/** The first page could not be loaded, so the list is shown empty. */
class EmptyResultException : Exception("No results")
