/*
 * Keeps custom pages and blog categories as LiveData of Resource. loadCustomCategories invokes a
 * CustomCategoriesCoroutine at once, which sets customPages, while loadBlogCategories returns a
 * BlogCategoriesCoroutine built from this view model and the url.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CategoryRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.blogCategories.BlogCategories
import com.obdaria.moviesmafia.network.models.customApi.pages.CustomPageList

class CategoryViewModel(
    val repository: CategoryRepository
) : ViewModel() {
    val customPages = MutableLiveData<Resource<CustomPageList>>()
    val blogCategories = MutableLiveData<Resource<BlogCategories>>()

    suspend fun loadBlogCategories(url: String) = BlogCategoriesCoroutine(this, url)

    suspend fun loadCustomCategories(url: String) = CustomCategoriesCoroutine(this, url)()
}
