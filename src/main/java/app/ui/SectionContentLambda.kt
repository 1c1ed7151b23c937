package app.ui

import androidx.compose.runtime.Composer

// Restart callback: re-runs the language sheet content with the forced-change bit set
class SectionContentLambda(
    private val owner: ActionController,
    private val changedFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The "or 1" marks the call as changed so the language sheet content recomposes on
        // restart.
        owner.languageSheetContent(p1, changedFlags or 1)
    }
}
