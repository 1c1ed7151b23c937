/*
 * Runs ProductListContent again with the stored defaults and productCount flag. The force argument
 * is ignored, and the stored changed flags are passed with their lowest bit set.
 */
package app.cart.ui

import androidx.compose.runtime.Composer
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

class ProductListContentLambda2(
    val param: AMSProductListComposeView,
    val productCount: Boolean,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        param.ProductListContent(changed or 1, defaults, composer, productCount)
    }
}
