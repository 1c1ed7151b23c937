/*
 * Defines an exception type that carries a plain message string, built on FacebookException.
 */
package app.model

import com.facebook.FacebookException

@Suppress("unused")
class ErrorMessage(message: String) : FacebookException(message)
