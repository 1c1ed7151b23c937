package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-scoped: carries the id of the product whose review was just submitted. */
class ProductViewModel : ViewModel() {
    /**
     * LiveData hands the latest id to observers that subscribe after it was set.
     */
    val productId = MutableLiveData<Int>()
}
