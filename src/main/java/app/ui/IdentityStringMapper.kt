package app.ui

/**
 * Function object that returns the given string unchanged.
 */
object IdentityStringMapper : Function1<String, String> {
    override fun invoke(input: String): String = input
}
