package app.ui

import androidx.compose.runtime.Composable

// Restart content of the language sheet: re-runs the owner's language sheet content
@Composable
fun SectionContentLambda(owner: AccountSheetFragment) {
    owner.languageSheetContent()
}
