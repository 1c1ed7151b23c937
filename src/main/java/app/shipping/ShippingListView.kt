/*
 * Shows shipping methods in a Compose list hosted inside a FrameLayout, so View-based screens can
 * embed it. setShippingMethods replaces the list and style and preselects the first method. Rows
 * and radio buttons change the selection, which is held in Compose state so the UI redraws. The
 * continue button reports the current selection to the listener set with setListener.
 */
package app.shipping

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.payments.toColor

/** Receives the shipping method chosen with the continue button. */
interface ShippingMethodListener {
    /**
     * Called only from the continue button, with the item selected at the moment of the tap.
     */
    fun onShippingMethodSelected(item: ShippingItem)
}

/** Radio list of shipping methods (title and cost) with a continue button that reports the choice. */
class ShippingListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ShippingMethodListener? = null
    /**
     * These three are Compose state, so assigning them from setShippingMethods or from a tap
     * recomposes Content.
     */
    private var methods by mutableStateOf<List<ShippingItem>>(emptyList())
    private var style by mutableStateOf(ShippingStyle())
    private var selected by mutableStateOf<ShippingItem?>(null)

    init {
        // The ComposeView is added once; later data arrives only through the state fields, not by
        // rebuilding views.
        addView(ComposeView(context).apply { setContent { this@ShippingListView.Content() } })
    }

    fun setListener(listener: ShippingMethodListener) {
        this.listener = listener
    }

    /**
     * toList copies the caller's list, so later edits to that ArrayList don't show. The selection
     * resets to the first method, or null for an empty list.
     */
    fun setShippingMethods(methods: ArrayList<ShippingItem>, style: ShippingStyle) {
        this.methods = methods.toList()
        this.style = style
        selected = methods.firstOrNull()
    }

    @Composable
    private fun Content() {
        // The list gets weight 1, so it takes the height left over above the button.
        Column(Modifier.fillMaxSize().background(Color(247, 247, 247))) {
            LazyColumn(Modifier.weight(1f).padding(16.dp)) {
                items(methods) { method ->
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 4.dp).background(Color.White)
                            .clickable { selected = method }.padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ShippingItem doesn't override equals, so a row counts as selected only
                        // when it is the very same instance.
                        RadioButton(selected == method, { selected = method })
                        Text(method.title.orEmpty(), Modifier.weight(1f))
                        // Symbol then cost, e.g. "$" and "5.00" give "$5.00". A null part shows as
                        // empty.
                        Text(method.currency_symbol.orEmpty() + method.cost.orEmpty())
                    }
                }
            }
            // No button when there are no methods. Its background is the first stop of
            // buttonColor, with Black and White handed to toColor as the colour defaults.
            if (methods.isNotEmpty()) Button(
                { selected?.let { listener?.onShippingMethodSelected(it) } },
                Modifier.fillMaxWidth().padding(16.dp), enabled = selected != null,
                colors = ButtonDefaults.buttonColors(
                    style.buttonColor?.colors?.firstOrNull().toColor(Color.Black),
                    style.buttonTextColor.toColor(Color.White)
                )
            ) { Text(style.label) }
        }
    }
}
