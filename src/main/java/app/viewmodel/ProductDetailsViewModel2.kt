/*
 * Keeps the state of a product details screen: the product Value, the chosen options, LiveData
 * slots and a paged flow of related products. checkAttributeSelection takes the attributes from
 * getVariationAttributes, rejects any that are still unset, then narrows selectedList pair by pair
 * through findMatchingOption.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.cart.ui.Product
import app.listener.ContentListener
import app.repository.ProductDetailsRepository
import app.network.Resource
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.asyncDashboard.Attribute
import com.obdaria.moviesmafia.network.models.asyncDashboard.Value
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.reviews.ReviewData
import com.obdaria.moviesmafia.network.models.rewards.RewardsData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData
import com.obdaria.moviesmafia.network.models.variations.VariationsData
import kotlinx.coroutines.flow.Flow
import paging.RelatedProductPagingSource

/**
 * Handles product details + product-related data fetch
 */
class ProductDetailsViewModel2(
    val repository: ProductDetailsRepository
) : ViewModel() {

    /**
     * Must be assigned before getVariationAttributes or checkAttributeSelection runs, or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var product: Value
    var productId: String? = null
    /** "name:value" pairs, comma separated, of the attributes already chosen for this product. */
    var addedProductAttributes: String = ""
    val selectedValue = MutableLiveData<Resource<Value>>()
    val variationsData = MutableLiveData<Resource<VariationsData>>()
    val variationValues = MutableLiveData<Resource<ArrayList<Value>>>()
    val reviews = MutableLiveData<Resource<ReviewData>>()
    val rewards = MutableLiveData<Resource<RewardsData>>()
    var selectedOptionId: String = ""
    var defaultData: DefaultData? = null
    var selectedOptions: HashMap<String, Any?> = hashMapOf()
    lateinit var listener: ContentListener

    /**
     * The factory runs each time a new source is needed and reads selectedOptionId,
     * selectedOptions, defaultData and listener at that moment, so defaultData must be non-null
     * and listener set by then. cachedIn lets new collectors share the pages already loaded.
     */
    val optionsState: Flow<PagingData<Product>> = Pager(
        config = PagingConfig(pageSize = 10, enablePlaceholders = false),
        pagingSourceFactory = {
            RelatedProductPagingSource(
                repository,
                selectedOptionId,
                selectedOptions,
                defaultData!!,
                listener
            )
        }
    ).flow.cachedIn(viewModelScope)

    /**
     * Option maps, from attribute name to value, that the chosen pairs are matched against.
     */
    val selectedList = ArrayList<HashMap<String, Any?>>()
    val selectedPairs = ArrayList<Pair<String, String>>()

    /**
     * Returns (true, "", pairs) when every variation attribute has a value and some option matches
     * all of them, (false, name, empty) for the first unset attribute, and (false, "", empty) when
     * no option matches.
     */
    fun checkAttributeSelection(context: Context): Triple<Boolean,String, ArrayList<Pair<String, String>>> {
        val selectedPairs = ArrayList<Pair<String, String>>()
        getVariationAttributes().forEach {
            // An attribute counts as unset when its value is null, empty or the choose-option
            // prompt, compared ignoring case.
            if (it.defaultSelectedValue.equals(context.getString(R.string.choose_option_), true) || it.defaultSelectedValue.isNullOrEmpty()) {
                return Triple(false, it.name.toString(), ArrayList())
            }
            selectedPairs.add(Pair(it.name.toString(), it.defaultSelectedValue!!))
        }
        val (value, success) = findMatchingOption(0, selectedPairs, selectedList)
        return if (success) {
            Triple(true, "", selectedPairs)
        } else {
            Triple(false, value, ArrayList())
        }
    }

    /**
     * Each step keeps only the options whose value under the pair's key equals the pair's value.
     * Example: pairs (Color, Red), (Size, M) over {Red,S}, {Red,M}, {Blue,M} leave two options,
     * then one, then succeed; an empty pair list succeeds at once.
     */
    private fun findMatchingOption(
        index: Int,
        selectedPairs: ArrayList<Pair<String, String>>,
        selectedList: ArrayList<HashMap<String, Any?>>
    ): Pair<String, Boolean> {
        if (index >= selectedPairs!!.size) { // Base case: If all pairs are processed, check if a matching option exists
            return Pair("", true)
        }
        val currentPair = selectedPairs[index]
        val filteredOptions = ArrayList<HashMap<String, Any?>>() // Filter `selectedList` based on the current pair
        for (option in selectedList!!) {
            if (option.containsKey(currentPair.first) && option[currentPair.first] == currentPair.second) {
                filteredOptions.add(option)
            }
        }

        if (filteredOptions.isEmpty()) {
            return Pair("", false)
        }

        return findMatchingOption(index + 1, selectedPairs, filteredOptions)
    }

    /**
     * Removes non-variation attributes from product.attributes itself, so the product keeps only
     * variation ones afterwards; returns a new empty list when the list is null or nothing
     * remains.
     */
    fun getVariationAttributes(): ArrayList<Attribute> {
        val data = product.attributes as ArrayList<Attribute>?
        if (data != null && !data.isEmpty()) {
            var i = 0
            while (i < data.size) {
                // i advances only when nothing is removed, because a removal shifts the next
                // element into slot i.
                if (!data[i].variation) {
                    data.remove(data[i])
                } else i++
            }
        }
        return if (data == null || data.isEmpty()) {
            ArrayList()
        } else data

    }

    val availableOptions = MutableLiveData<Resource<ArrayList<String>>>()


    val wishListResult = MutableLiveData<Resource<ArrayList<String>>>()


    val userProfileResult = MutableLiveData<Resource<UserProfileData>>()

}
