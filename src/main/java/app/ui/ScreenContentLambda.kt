package app.ui

import androidx.compose.runtime.Composable

// Restart content of the payment methods placeholder: re-runs the owner's content
@Composable
fun ScreenContentLambda(owner: ScreenFragment) {
    owner.renderPaymentMethods()
}
