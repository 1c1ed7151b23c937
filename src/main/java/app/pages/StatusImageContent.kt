/*
 * Loads an image from a URL and draws it in a grey, clipped box of the given shape and aspect
 * ratio, inset on every side by the detail view's content paddings. It uses the same loading
 * scheme as LoadingImageContent and differs only in those paddings.
 */
package app.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.theme.shimmerModifier
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.obvomex.baselibrary.custompages.AMSPageDetailView

@Composable
fun StatusImageContent(
    aspectRatio: Float, detailView: AMSPageDetailView, imgUrl: String,
    shape: Shape, useFillMax: Boolean
) {
        val painter = rememberAsyncImagePainter(model = imgUrl)
    // The paddings are applied before the background, so the grey fill and the clip start inside
    // them; when all paddings are zero, the box fills its whole slot.
    val baseModifier = Modifier
        .padding(
            start = detailView.contentPaddingStart,
            top = detailView.contentPaddingTop,
            end = detailView.contentPaddingEnd,
            bottom = detailView.contentPaddingBottom
        )
        .background(Color(0xFFEBEBEB), shape)
        .aspectRatio(aspectRatio)
        .clip(shape)
    // While loading, a shimmer is drawn; afterwards the view's background colour is used
    val imageModifier = if (painter.state is AsyncImagePainter.State.Loading) {
        baseModifier.background(Color(0xFFEBEBEB), shape)
        baseModifier.shimmerModifier()
    } else if (painter.state is AsyncImagePainter.State.Success) {
        baseModifier.padding(0.dp)
        baseModifier.background(detailView.backColor, shape)
    } else {
        baseModifier.padding(0.dp)
        baseModifier.background(detailView.backColor, shape)
    }
    Image(
        painter = painter,
        contentDescription = "",
        modifier = imageModifier,
        contentScale = if (useFillMax) ContentScale.Crop else ContentScale.Fit
    )
}
