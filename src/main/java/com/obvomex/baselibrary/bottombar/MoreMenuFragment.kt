/*
 * Shows the bottom bar's overflow entries as a Compose page hosted in a fragment. The owning
 * AMSBottomBar must be assigned to bar before the view is composed. The view reads that bar's
 * overflowItems and moreConfig once and lays them out either as a fixed-column grid or as a
 * vertical list. Both layouts draw each entry with Tile and share one click handler. That handler
 * records the selected index in remembered state, which restyles the tile, and then reports the
 * item and its index to the bar's listener.
 */
package com.obvomex.baselibrary.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import app.theme.brush
import bottombar.BottomMenuConfig
import bottombar.BottomMenuItem
import coil.compose.AsyncImage

/**
 * The "more" page of [AMSBottomBar]: the items past the fifth as a grid (or a list when the grid is
 * off), styled by the bar's more-config; a tap selects the entry and reports it with its index.
 */
class MoreMenuFragment : Fragment() {
    /**
     * A plain field, not Compose state: if it is still null when the content composes, nothing is
     * drawn, and assigning it later does not redraw by itself.
     */
    var bar: AMSBottomBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Items and config are read from the bar at composition time, not copied into the
            // fragment.
            setContent { bar?.let { MoreMenu(it.overflowItems, it.moreConfig) } }
        }

    @Composable
    private fun MoreMenu(items: List<BottomMenuItem>, config: BottomMenuConfig) {
        // The index of the tapped entry within the overflow list; -1 means nothing is selected
        // yet. Because it lives in remember, it is lost whenever this composition is discarded,
        // for example when the fragment's view is recreated.
        val selected = remember { mutableIntStateOf(-1) }
        // Falls back to a fixed solid colour when the config gives no page background.
        val page = Modifier.fillMaxSize().background(config.pageBackground?.brush ?: androidx.compose.ui.graphics.SolidColor(Color(0xFFEEEEEE)))
        // Updates the selection before notifying, so the tapped tile switches to its selected
        // style; the reported index counts only the overflow items, not the whole bar.
        val onClick = { index: Int, item: BottomMenuItem ->
            selected.intValue = index
            bar?.listener?.onMenuItemSelected(item, index)
        }
        if (config.showGrid) {
            LazyVerticalGrid(
                GridCells.Fixed(config.column.coerceAtLeast(1)), page, contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                itemsIndexed(items) { index, item -> Tile(item, config, index == selected.intValue) { onClick(index, item) } }
            }
        } else {
            LazyColumn(page, contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(items) { index, item -> Tile(item, config, index == selected.intValue) { onClick(index, item) } }
            }
        }
    }

    @Composable
    private fun Tile(item: BottomMenuItem, config: BottomMenuConfig, isSelected: Boolean, onClick: () -> Unit) {
        // Shape code 2 gives 8dp rounded corners, 3 a plain rectangle, and every other value a
        // circle.
        val shape = when (config.tileShape) {
            2 -> RoundedCornerShape(8.dp)
            3 -> RectangleShape
            else -> CircleShape
        }
        // A selected tile with no selected background of its own keeps the normal tile background;
        // if both are null, no background is drawn.
        val tile = (if (isSelected) config.selectedTileBackground else null) ?: config.tileBackground
        // When colorOf yields null for the chosen colour, no border is drawn.
        val border = AMSBottomBar.colorOf(if (isSelected) config.selectedTileBorder else config.tileBorder)
        val iconColor = AMSBottomBar.colorOf(if (isSelected) config.selectedIconColor else config.gridIconColor)
        val textColor = AMSBottomBar.colorOf(if (isSelected) config.selectedTextColor else config.gridTextColor)
        // Tiles are forced square only in grid mode and only when the shape is not code 2, so
        // rounded tiles and all list rows size to their content.
        var modifier = Modifier.then(if (config.showGrid && config.tileShape != 2) Modifier.aspectRatio(1f) else Modifier)
        if (tile != null) modifier = modifier.background(tile.brush, shape)
        if (border != null) modifier = modifier.border(BorderStroke(1.dp, Color(border)), shape)
        // Background and border are applied before clickable and padding, so the touch area
        // matches the shaped tile and the 8dp padding sits inside it.
        Column(
            modifier.clickable(onClick = onClick).padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (config.showGridIcon && item.icon != null) {
                AsyncImage(item.icon, item.title, Modifier.size(28.dp), colorFilter = iconColor?.let { ColorFilter.tint(Color(it)) })
            }
            if (config.showGridText) {
                // A missing title shows as empty text, and a missing text colour falls back to
                // black.
                Text(item.title.orEmpty(), color = textColor?.let { Color(it) } ?: Color.Black, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
        }
    }
}
