/*
 * Lists cart products with image, name, variation text, quantity and a price line, and attaches
 * delete, increment and decrement listeners that each receive this adapter, the item and its
 * position. updatePrices builds the price line on every bind, and the increment listener calls it
 * again after a successful quantity change. Prices are parsed and formatted through ShopUtils with
 * the stored settings list and the default data's currency symbol. A struck-through old price
 * appears only when the old price parses to a non-zero value.
 */
package app.adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.cart.CartProductItem
import com.obdaria.moviesmafia.network.models.settings.SettingsDataItem

import app.theme.ImageUtils
import app.lib.kotlin.ViewUtils
import ads.ShopUtils

import java.math.BigDecimal

/**
 * onQuantityChanged is public so that listeners can report the item, a flag, the position and the
 * new quantity; CartQuantityClickListener always passes false as the flag.
 */
class CartAdapter(
    val context: Context,
    private val items: List<CartProductItem>,
    val onQuantityChanged: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class CartViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.img_product_image)
        val name: TextView = view.findViewById(R.id.tv_product_name)
        val cost: TextView = view.findViewById(R.id.tv_product_cost)
        val quantity: TextView = view.findViewById(R.id.tv_product_quantity)
        val variations: TextView = view.findViewById(R.id.tv_product_variations)
        val delete: ImageView = view.findViewById(R.id.iv_delete)
        val plus: ImageView = view.findViewById(R.id.iv_plus)
        val minus: ImageView = view.findViewById(R.id.iv_minus)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns only CartViewHolder.
        val cartViewHolder = holder as CartViewHolder
        val item = items[position]

        item.quantity.toFloat()
        updatePrices(item, cartViewHolder)
        ViewUtils.loadImage(cartViewHolder.image, item.imageUrl)

        cartViewHolder.name.text = item.name
        cartViewHolder.variations.text = item.attributes

        // Set up click listeners
        cartViewHolder.delete.setOnClickListener(
            CartItemClickListener(this, item, position)
        )

        // Listeners are created fresh on each bind with the bound position captured, so a later
        // tap reports the position the row had at bind time.
        cartViewHolder.plus.setOnClickListener(
            CartQuantityClickListener(item, cartViewHolder, this, position)
        )

        cartViewHolder.minus.setOnClickListener(
            CartDecrementClickListener(item, cartViewHolder, this, position)
        )
        // The increment listener reads this text back as an integer, so it has to hold a plain
        // whole number.
        cartViewHolder.quantity.text = item.quantity
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cart_product_list_background, parent, false)
        return CartViewHolder(view)
    }

    /**
     * Default data and settings are fetched from ApiData on every call, so this lookup happens
     * once for each bound row and again after each increment.
     */
    fun updatePrices(item: CartProductItem, holder: CartViewHolder) {
        ApiData.getInstance()
        val data = ApiData.getDefaultData(context)
        ApiData.getInstance()
        val settingsData = ApiData.getSettingsData(context)
        val sepThousands = ArrayList<SettingsDataItem>()
        // Settings must be loaded: a null list throws here; a missing separator setting is skipped.
        for (dataItem in settingsData!!) {
            if (dataItem.id == "woocommerce_price_thousand_sep") {
                sepThousands.add(dataItem)
            }
        }
        Html.fromHtml(sepThousands.firstOrNull()?.value.toString(), Html.FROM_HTML_MODE_COMPACT)
            .toString()
        val sepDecimal = ArrayList<SettingsDataItem>()
        for (dataItem in settingsData) {
            if (dataItem.id == "woocommerce_price_decimal_sep") {
                sepDecimal.add(dataItem)
            }
        }
        Html.fromHtml(sepDecimal.firstOrNull()?.value.toString(), Html.FROM_HTML_MODE_COMPACT)
            .toString()
        val currency = ImageUtils.htmlToText(data.currency_symbol)

        try {
            var mainPrice = 0.0
            // An empty price skips parsing and keeps 0.0, and that 0.0 is still formatted and
            // shown as the main price.
            if (item.price.isNotEmpty()) {
                mainPrice = ShopUtils.parsePrice(item.price, settingsData, currency)
            }

            var priceOriginal = 0.0
            if (item.oldPrice.isNotEmpty()) {
                priceOriginal = ShopUtils.parsePrice(item.oldPrice, settingsData, currency)
            }

            // Passing the value through BigDecimal.toPlainString keeps large doubles out of
            // exponent notation; 1.0E7 becomes 10000000 before it is formatted.
            val mainPriceFormat = ShopUtils.formatCurrency(
                BigDecimal(mainPrice.toString()).toPlainString(),
                settingsData, currency
            )
            val priceOriginalFormat = ShopUtils.formatCurrency(
                BigDecimal(priceOriginal.toString()).toPlainString(),
                settingsData, currency
            )

            // A zero original price, which includes an empty oldPrice, shows only the main price
            // in dark grey. Any other value shows the old price struck through in light grey,
            // followed by the main price.
            if (priceOriginal == 0.0) {
                holder.cost.text = Html.fromHtml(
                    "<font color=#333333>${mainPriceFormat}</font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                holder.cost.text = Html.fromHtml(
                    "<s><font color=#a1a1a1>${priceOriginalFormat}</font></s> " +
                    "<font color=#333333>${mainPriceFormat}</font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
