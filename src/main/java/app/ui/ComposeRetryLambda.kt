package app.ui

import androidx.compose.runtime.Composer

class ComposeRetryLambda(val fragment: DashboardFragment, val changed: Int) : (Composer, Int) -> Unit {

    /**
     * The flags argument is ignored, and the stored changed value is passed on with bit 1 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        fragment.DashboardContent(composer, changed or 1)
    }
}
