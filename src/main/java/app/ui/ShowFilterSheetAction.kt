/*
 * Creates a new NewReviewFragment on each call and hands it to the host's showFragment.
 */
package app.ui

class ShowFilterSheetAction(private val host: FilterHostFragment) : () -> Unit {
    override fun invoke() {
        val sheet = NewReviewFragment()
        host.showFragment(sheet)
    }
}
