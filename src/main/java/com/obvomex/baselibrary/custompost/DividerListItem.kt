package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws one 5dp dot of a pager indicator, filled with selectedColor when index equals
 * selectedIndex and with color otherwise.
 */
@Composable
fun DividerListItem(index: Int, selectedIndex: Int, listSize: Int, selectedColor: Color, color: Color) {
    Box(
        Modifier.size(5.dp).clip(CircleShape).background(if (index == selectedIndex) selectedColor else color)
            .border(0.5.dp, Color(0xFFCFCFCF), CircleShape)
    )
    // A spacer follows every dot but the last, so for listSize 3 only indices 0 and 1 get one.
    if (index != listSize - 1) {
        Spacer(Modifier.padding(horizontal = 2.dp))
    }
}
