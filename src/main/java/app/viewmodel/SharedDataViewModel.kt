package app.viewmodel

import androidx.lifecycle.ViewModel

/** Activity-scoped view model shared by the product list screens; it holds no state yet. */
class SharedDataViewModel : ViewModel()
