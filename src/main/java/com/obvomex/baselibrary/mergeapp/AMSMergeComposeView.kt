/*
 * Renders a searchable store picker in Compose inside a FrameLayout. The host pushes stores and
 * display options through setMergeData. Because stores, data and query are snapshot state, each
 * push or keystroke recomposes Content, which filters the stores and lays them out in one or two
 * columns. Taps, search text and clearing go to the MergeAppListener, which is read at event time
 * and is not state, so it may be set before or after the data. Which store is current comes only
 * from the host's data.
 */
package com.obvomex.baselibrary.mergeapp

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import mergeapp.models.MergeStore
import mergeapp.ui.MergeAppListener
import mergeapp.ui.MergeData

/**
 * Store picker of a multi-site app: a title, a search field filtering the stores by name or
 * country, and the stores as a list or grid; the current store is marked. Events go to a
 * [MergeAppListener].
 */
class AMSMergeComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: MergeAppListener? = null
    private var stores by mutableStateOf<List<MergeStore>>(emptyList())
    private var data by mutableStateOf(MergeData())
    private var query by mutableStateOf("")

    init {
        // Mended: inside apply, Content() meant ComposeView's own Content(), which runs this content
        // again (endless recursion, StackOverflowError); this view's Content() is the one meant.
        addView(ComposeView(context).apply { setContent { this@AMSMergeComposeView.Content() } })
    }

    fun setMergeAppListener(listener: MergeAppListener) {
        this.listener = listener
    }

    /**
     * Both values are replaced at once, and only the references are stored, so later edits to the
     * same MergeStore objects are not observed by Compose.
     */
    fun setMergeData(stores: List<MergeStore>, data: MergeData) {
        this.stores = stores
        this.data = data
    }

    @Composable
    private fun Content() {
        Column(Modifier.fillMaxSize().background(Color.White).padding(16.dp)) {
            if (data.title.isNotEmpty()) Text(data.title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(query, {
                    query = it
                    // Every keystroke is reported untrimmed, alongside the update to the local
                    // filter.
                    listener?.onTextEntered(it)
                }, Modifier.weight(1f).padding(vertical = 8.dp), placeholder = { Text("Search") }, singleLine = true)
                // Shown only while the query is non-empty; clearing restores the full list and
                // tells the host.
                if (query.isNotEmpty()) TextButton({
                    query = ""
                    listener?.onSelectionCleared()
                }) { Text("Clear") }
            }
            // A blank query, even one of only spaces, shows every store. Otherwise a store stays
            // if its app or country name contains the query, ignoring case, so "ind" keeps one
            // whose country is "India". Null names are dropped before matching, so a store with
            // both names null never matches a non-blank query.
            val shown = stores.filter {
                query.isBlank() || listOfNotNull(it.appName, it.countryName).any { name -> name.contains(query, true) }
            }
            // layoutType 1 gives a two-column grid; any other value gives a single column.
            LazyVerticalGrid(GridCells.Fixed(if (data.layoutType == 1) 2 else 1)) {
                items(shown) { store -> StoreRow(store) }
            }
        }
    }

    @Composable
    private fun StoreRow(store: MergeStore) {
        // The 4dp padding before the background acts as a margin. Clickable comes before the 12dp
        // padding, so the whole tinted area takes the tap.
        Row(
            Modifier.fillMaxWidth().padding(4.dp)
                .background(if (store.isCurrent) Color(0xFFEEF4FF) else Color(0xFFF7F7F7))
                .clickable { listener?.onStoreSelected(store) }.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (!store.imageUrl.isNullOrEmpty()) AsyncImage(store.imageUrl, "", Modifier.size(36.dp).padding(end = 8.dp))
            Column(Modifier.weight(1f)) {
                // Each line appears only when its flag equals exactly 1; a store with all three
                // flags off shows no text.
                if (store.showAppName == 1) Text(store.appName.orEmpty(), fontWeight = FontWeight.Bold)
                if (store.showCountryName == 1) Text(store.countryName.orEmpty(), fontSize = 13.sp)
                if (store.showSiteUrl == 1) Text(store.storeUrl.orEmpty(), fontSize = 12.sp, color = Color.Gray)
            }
            if (store.isCurrent) Text("✓", color = Color(0xFF1E88E5))
        }
    }
}
