package app.ui

import androidx.compose.runtime.Composer

class ComposeRefreshLambda(val fragment: AccountSheetFragment, val changed: Int) : (Composer, Int) -> Unit {

    /**
     * The flags argument is ignored, and the stored changed value is passed on with bit 1 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        fragment.AccountSheetContent(composer, changed or 1)
    }
}
