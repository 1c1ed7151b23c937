/*
 * Keeps cart and filter state as lists, a quantity map and LiveData; it declares no methods, so
 * only its public fields can change, through outside code.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obdaria.moviesmafia.network.models.filterSort.FilterResponse as CartItem
import com.obvomex.baselibrary.posts.interfaces.ListItem

/**
 * CartItem is the import alias of FilterResponse, so every cart list here holds FilterResponse
 * objects.
 */
class CartItemsViewModel : ViewModel() {
    private val allItems = arrayListOf<CartItem>()
    private val removedItems = arrayListOf<CartItem>()
    private val itemsUpdated = MutableLiveData<Boolean>()
    private val selectionChanged = MutableLiveData<Boolean>()
    val itemList = MutableLiveData<List<ListItem>>()
    private val cartItems = arrayListOf<CartItem>()
    val messageState = MutableLiveData<Triple<String, String, Boolean>>()

    val selectedItems = arrayListOf<CartItem>()
    val filterItems = arrayListOf<ListItem>()
    val stateResult = MutableLiveData<Pair<String, List<ListItem>>>()
    private val selectedQuantities = hashMapOf<String, Int>()

}
