/*
 * Draws one page of a product image pager. It loads the page's URL with Coil and shows it at the
 * given aspect ratio with rounded corners. It also writes the pager's current page image into the
 * caller's remembered currentImage state, so that state follows swipes. The same pagerState and
 * images list must be passed to every page, because each page indexes images by both page and
 * currentPage.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.pager.PagerState
import app.cart.ui.Product

@Composable
fun ProductImagePagerContent(
    currentImage: MutableState<String>,
    product: Product,
    images: List<String>,
    pagerState: PagerState,
    page: Int,
    ratioW: String,
    ratioH: String,
    cornerRadius: Dp
) {
    // Records the image at currentPage once the composition is applied; each page shows its own.
    SideEffect { currentImage.value = images[pagerState.currentPage] }

    // Crop fills the frame and may trim edges, while Fit shows the whole image with empty margins.
    val scale =
        if (product.available) ContentScale.Crop
        else ContentScale.Fit

    // The painter is keyed by this page's URL.
    val painter = rememberAsyncImagePainter(images[page])

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // ratioW and ratioH must parse as floats. For example, "4" and "3" give a ratio of 1.333,
        // so the image is a third wider than it is tall.
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(ratioW.toFloat() / ratioH.toFloat())
                .clip(RoundedCornerShape(cornerRadius))
                .align(Alignment.CenterHorizontally),

            contentScale = scale
        )
    }
}
