/*
 * Replaces the base view's row column with a ComposeView and draws the same rows as a lazy list,
 * each a column followed by a divider. It reuses prepare and rows from AMSSettingView, so the
 * title bar, the listener and the choice of rows match the plain view.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** [AMSSettingView] whose rows are drawn with Compose. */
class AMSSettingViewCompose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AMSSettingView(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)

    init {
        // The base init has already run, leaving the title bar at index 0 and its row layout at
        // index 1; that layout is removed here and never filled.
        removeViewAt(1) // the plain rows of AMSSettingView
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun setUpView(uiState: SettingsUiState) {
        // super.setUpView is not called, so the base row layout is never built.
        prepare(uiState)
        // Rows are built once per call, and setContent replaces the whole composition, so a
        // changed state needs another setUpView call.
        val rows = rows(uiState)
        composeView.setContent {
            LazyColumn {
                items(rows) { row ->
                    val click = row.onClick
                    // clickable comes before padding, so the padded area is also tappable; rows
                    // with no action get no click handling.
                    Column(
                        Modifier.fillMaxWidth()
                            .then(if (click != null) Modifier.clickable { click() } else Modifier)
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                    ) {
                        Text(row.label, fontSize = 16.sp)
                        // An empty value draws only the label.
                        if (row.value.isNotEmpty()) Text(row.value, fontSize = 14.sp, color = Color.Gray)
                    }
                    HorizontalDivider()
                }
            }
        }
    }
}
