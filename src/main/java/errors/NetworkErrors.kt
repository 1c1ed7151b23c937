package errors

/** Load failures of the paging sources when the network is missing or the call timed out. */
class NoConnectionException : Exception("No internet connection")

/**
 * All three carry the same message, so only the type tells them apart.
 */
class NoInternetException : Exception("No internet connection")

class NetworkException : Exception("No internet connection")
