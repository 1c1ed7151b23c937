/*
 * Loads an image from a URL and draws it in a grey, clipped box of the given shape and aspect
 * ratio, with 10dp of space below it. The painter's load state picks the final modifier, so the
 * box shimmers while loading and takes the detail view's background colour otherwise.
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
fun LoadingImageContent(
    aspectRatio: Float, detailView: AMSPageDetailView, imgUrl: String,
    shape: Shape, useFillMax: Boolean
) {
    val painter = rememberAsyncImagePainter(model = imgUrl)
    // Padding comes first, so the 10dp bottom gap lies outside the grey background and the clipped
    // shape.
    val baseModifier = Modifier
        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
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
    // When useFillMax is set, the image is cropped to fill the box; otherwise the whole image is
    // fitted inside it.
    Image(
        painter = painter,
        contentDescription = "",
        modifier = imageModifier,
        contentScale = if (useFillMax) ContentScale.Crop else ContentScale.Fit
    )
}
