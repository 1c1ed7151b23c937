/*
 * Shows filter groups from the host as an expandable Compose list and edits the selection flags on
 * the host's own ListItem objects in place. Those objects are plain fields, so every change is
 * followed by bumping version, which Content reads so that it recomposes. updateFilters, toggle,
 * clear and Reset each keep a group's isOptionSelected equal to the count of its selected
 * children. Apply hands the same, now changed, groups back to the FilterListener.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.posts.interfaces.FilterListener
import com.obvomex.baselibrary.posts.interfaces.ListItem

/** Filter groups with checkable options, a per-group Clear, and Reset / Apply buttons. */
class AMSFilterComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: FilterListener? = null
    private var groups by mutableStateOf<List<ListItem>>(emptyList())
    /** Bumped on every selection change, since ListItem is not observable. */
    private var version by mutableIntStateOf(0)
    private var expanded by mutableStateOf<String?>(null)

    init {
        addView(ComposeView(context).apply { setContent { this@AMSFilterComposeView.Content() } })
    }

    fun setFilterListener(listener: FilterListener) {
        this.listener = listener
        // The listener is asked for its data as soon as it is set, so a listener that answers
        // inside updateFilters() fills the view before this method returns.
        listener.updateFilters()
    }

    /** Shows these groups; their options keep the selection flags they carry. */
    fun updateFilters(list: List<ListItem>) {
        // Recounts each group from its children, ignoring any counts passed in: children flagged
        // true, false, true give 2.
        list.forEach { group -> group.isOptionSelected = group.children.orEmpty().count { it.isPostSelected } }
        groups = list
        // Needed even if the same list instance is set again, which would not count as a state
        // change.
        version++
    }

    private fun toggle(group: ListItem, option: ListItem) {
        option.isPostSelected = !option.isPostSelected
        group.isOptionSelected = group.children.orEmpty().count { it.isPostSelected }
        version++
    }

    private fun clear(group: ListItem) {
        group.children.orEmpty().forEach { it.isPostSelected = false }
        group.isOptionSelected = 0
        version++
        listener?.onClear()
    }

    @Composable
    private fun Content() {
        // Reading the state here subscribes Content to it, so any bump from toggle, clear, Reset
        // or updateFilters recomposes the list.
        version
        Column(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.weight(1f)) {
                items(groups) { group ->
                    Row(
                        Modifier.fillMaxWidth().clickable { expanded = if (expanded == group.id) null else group.id }
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With 2 selected the label reads "Sizes (2)"; at 0 there is no suffix and
                        // no Clear link.
                        val count = if (group.isOptionSelected > 0) " (${group.isOptionSelected})" else ""
                        Text(group.label.orEmpty() + count, Modifier.weight(1f), fontWeight = FontWeight.Bold)
                        if (group.isOptionSelected > 0) {
                            Text("Clear", Modifier.clickable { clear(group) }, color = Color.Gray)
                        }
                    }
                    if (expanded == group.id) {
                        group.children.orEmpty().forEach { option ->
                            Row(
                                Modifier.fillMaxWidth().clickable { toggle(group, option) }.padding(horizontal = 16.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(option.isPostSelected, { toggle(group, option) })
                                Text(option.label.orEmpty())
                            }
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(16.dp)) {
                OutlinedButton({
                    // Clears every group locally before onResetClicked, and does not call onClear.
                    groups.forEach { g -> g.children.orEmpty().forEach { it.isPostSelected = false }; g.isOptionSelected = 0 }
                    version++
                    listener?.onResetClicked()
                }, Modifier.weight(1f)) { Text("Reset") }
                // Passes groups as they are, with their flags already changed in place.
                Button({ listener?.applyFilters(groups) }, Modifier.weight(1f).padding(start = 16.dp)) { Text("Apply") }
            }
        }
    }
}
