/*
 * Holds one nullable LiveData pair of a text and an optional number.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EmptyStateViewModel : ViewModel() {
    val message = MutableLiveData<Pair<String, Int?>?>()
}
