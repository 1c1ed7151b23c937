/*
 * Exposes product categories as LiveData and starts their loading in a coroutine.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.ProductCategoryRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.productCategory.ProductCategoryResponse
import kotlinx.coroutines.launch

class ProductCategoryViewModel(
    val repository: ProductCategoryRepository
) : ViewModel() {
    val productCategories = MutableLiveData<Resource<List<ProductCategoryResponse>>>()

    /**
     * Returns the launched Job; viewModelScope cancels the work when the view model is cleared.
     */
    fun getProductCategory(url: String) = viewModelScope.launch { getAllCategories(url) }
}
