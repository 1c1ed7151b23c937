/*
 * Reacts to the shipping methods result of ShippingMethodFragment. On success it hides the
 * shimmer, then either leaves the screen when no methods came back or turns each response into a
 * ShippingItem with its total cost and currency symbol. The button colour, text colour and label
 * come from AppConfigHolder.defaultData and resources, and the items and style go to the shipping
 * list view. Any result that is not a success shows a retry toast.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import app.config.AppConfigHolder
import app.utils.ToastUtils
import app.network.Resource
import app.shipping.ShippingItem
import app.shipping.ShippingStyle
import app.theme.ImageUtils
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.models.shipping.ShippingMethodResponse
import java.math.BigDecimal

class ShippingMethodsObserver(private val fragment: ShippingMethodFragment) : Observer<Any?> {
    override fun onChanged(shippingMethodsResources: Any?) {
        if (shippingMethodsResources is Resource.Success<*>) {
            // The shimmer is hidden only on success; on error it stays visible.
            fragment.binding.shimmerView.visibility = View.GONE
            val shippingMethModels = shippingMethodsResources.data as List<ShippingMethodResponse>?
            if ((shippingMethModels == null || shippingMethModels.isEmpty())) {
                ToastUtils.makeToast(
                    fragment.requireContext(),
                    fragment.resources.getString(R.string.change_your_address)
                ).show()
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                // Each success adds to the fragment's list without clearing it, so a second
                // emission keeps the earlier methods as well.
                fragment.shippingMethods.addAll(shippingMethModels)

                val shippingItems = ArrayList<ShippingItem>()

                shippingMethModels.forEach { item ->
                    val shippingItem = ShippingItem()
                    shippingItem.id = item.id
                    shippingItem.title = item.title
                    shippingItem.method_id = item.method_id
                    // Cost and tax are added as BigDecimal, so decimals sum exactly: 0.1 and 0.2
                    // give 0.3, not a binary-rounded value.
                    shippingItem.cost = item.cost.toBigDecimal().plus(item.tax.toBigDecimal()).toString()
                    // defaultData may be null, and null then goes into htmlToText.
                    shippingItem.currency_symbol = ImageUtils.htmlToText(AppConfigHolder.defaultData?.currency_symbol)
                    shippingItems.add(shippingItem)
                }

                val shippingStyle = ShippingStyle()
                // Set only when the button colour object and its app_data exist; otherwise the let
                // yields null and null is assigned.
                shippingStyle.buttonColor =
                    AppConfigHolder.defaultData?.theme?.base_style?.button_color_object?.app_data?.let {
                        AppConfigHolder.toColorModel(
                            it
                        )
                    }
                val buttonTextColorObject = AppConfigHolder.defaultData?.theme?.base_style?.button_text_color_object
                if (buttonTextColorObject != null) {
                    // Only the first colour of the converted model is used; an empty or null list
                    // leaves buttonTextColor unset.
                    val textColors = AppConfigHolder.toColorModel(buttonTextColorObject.app_data).colors
                    if (!textColors.isNullOrEmpty()) {
                        shippingStyle.buttonTextColor = textColors.first()
                    }
                }
                shippingStyle.label = fragment.resources.getString(R.string.continue_)


                fragment.binding.shippingList.setShippingMethods(shippingItems, shippingStyle)


            }
        } else if (shippingMethodsResources is Resource.Error) {
            ToastUtils.makeToast(fragment.requireContext(), "Please try again later!").show()
        } else {
            ToastUtils.makeToast(fragment.requireContext(), "Please try again later!").show()
        }
    }
}
