package app.model

/**
 * Kept even without callers; the suppression silences the unused-class warning.
 */
@Suppress("unused")
class ErrorMessage(message: String) : MessageBase(message)
