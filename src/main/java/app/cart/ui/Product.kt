/*
 * Holds a mutable, Serializable product model that carries the values read and written by the
 * related-products adapter and by the selection callbacks.
 */
package app.cart.ui

import com.obvomex.baselibrary.posts.interfaces.ListItem
import java.io.Serializable

class Product: Serializable {
    var currencySymbol: String = ""
    var stockQuantity: Int = -1
    var discountType: Int = 0
    var categoryIds: List<Int>? = null
    var productType: String? = ""
    var name: String? = null
    var brand: String? = null
    var url: String? = null
    var sku: String? = null
    /**
     * price, displayPrice and soldOut2 hold numeric text. The adapter parses price with toFloat
     * and the other two with toFloatOrNull, treating a failed parse as 0.
     */
    var price: String = ""
    var displayPrice: String =""
    var regularPrice: String = ""
    var regularPrice2: String?= null
    var salePrice: String = ""
    var onSale: Boolean = false
    var thumbnailUrl: String? = null
    var description: String? = null
    var images: ArrayList<ListItem> ?= null
    var gallery: ArrayList<ListItem> ?= null
    var categories: ArrayList<ListItem>? = null
    var soldOut: Boolean = false
    var soldOut2: String = ""
    var showTitle: Boolean = true
    var showPrice: Boolean = true
    var showImage: Boolean  = true
    var showRating: Boolean = true
    var priceHtml: String ? = null
    var reviewCount: Int = 0
    var hasDiscount: Boolean = false
    var discountPercent: String = ""
    var promoText: String = ""
    var salePriceSuffix: String = ""
    var stockStatusText: String = ""
    var available: Boolean = false
    var featured: Boolean = false
    /**
     * The adapter shows a stock label only when this is 1 and stockStatusText is non-empty.
     */
    var stockStatus: Int = 0
    var stockCount: Int = 0
    var visibleInCart: Boolean = false
    var visible: Boolean = true
    var hasVariants: Boolean = false
    var cartQuantity: Int = 0

    /**
     * Only sets hasDiscount; buildDiscountLabels returns empty labels until this call or a direct
     * write makes it true.
     */
    fun markDiscounted(){
        hasDiscount = true
    }

    // Style & layout
    var imageShape: String = "soft_corner"
    var aspectRatio: String = "1:1"
    /**
     * The reference is fixed, but items can still be added or removed.
     */
    val tags: ArrayList<String> = ArrayList()

    // Selection / interaction
    var selected: Boolean = false           // Whether user selected this product
    var inWishlist: Boolean = false
    var selectedIndex: Int = -1
    var image: String? = null
}
