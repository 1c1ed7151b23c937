/*
 * Draws a radio list of payment methods in Compose inside a FrameLayout, with the host supplying
 * methods and button styling through setPaymentMethods. methods, paymentConfig and selected are
 * snapshot state, so setting data recomposes the screen and preselects the first method. The
 * choice stays local until the continue button reports it through PaymentMethodListener. Refresh
 * and retry just call the listener; the list changes only when setPaymentMethods is called.
 */
package com.obvomex.baselibrary.payments

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.model.ChatColorItem

/**
 * Radio list of payment methods with a continue button that reports the chosen one; pull to
 * refresh, and a retry button when the list is empty.
 */
class AMSPaymentsComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: PaymentMethodListener? = null
    private var methods by mutableStateOf<List<PaymentMethodItem>>(emptyList())
    private var paymentConfig by mutableStateOf(PaymentMethodConfig())
    private var selected by mutableStateOf<PaymentMethodItem?>(null)

    init {
        addView(ComposeView(context).apply { setContent { this@AMSPaymentsComposeView.Content() } })
    }

    fun setListener(listener: PaymentMethodListener) {
        this.listener = listener
    }

    fun setPaymentMethods(methods: ArrayList<PaymentMethodItem>, config: PaymentMethodConfig) {
        // Copied with toList, so later changes to the caller's ArrayList do not reach the view.
        this.methods = methods.toList()
        paymentConfig = config
        // Resets the choice to the first method on every call, dropping any earlier pick; an empty
        // list gives null and the Retry view.
        selected = methods.firstOrNull()
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Content() {
        // refreshing is passed as a constant false, so the indicator follows the pull and springs
        // back. onRefresh fires on release, and no loading state is shown while the host reloads.
        val refreshState = rememberPullRefreshState(false, { listener?.onRefresh() })
        Box(Modifier.fillMaxSize().background(Color(247, 247, 247)).pullRefresh(refreshState)) {
            if (methods.isEmpty()) {
                TextButton({ listener?.onRetryClick() }, Modifier.align(Alignment.Center)) { Text("Retry") }
            } else Column(Modifier.fillMaxSize()) {
                LazyColumn(Modifier.weight(1f).padding(16.dp)) {
                    items(methods) { method ->
                        Row(
                            Modifier.fillMaxWidth().padding(vertical = 4.dp).background(Color.White)
                                .clickable { selected = method }.padding(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // PaymentMethodItem does not override equals, so the mark matches by
                            // instance: two items with the same id are still separate choices.
                            RadioButton(selected == method, { selected = method })
                            Text(method.title.orEmpty())
                        }
                    }
                }
                // Only the first stop of the colour config and of the text colours is used; the
                // angle and the other stops are ignored. Missing colours fall back to black with
                // white text.
                Button(
                    { selected?.let { listener?.onPaymentMethodSelected(it) } },
                    Modifier.fillMaxWidth().padding(16.dp), enabled = selected != null,
                    colors = ButtonDefaults.buttonColors(
                        paymentConfig.colorConfig?.colors?.firstOrNull().toColor(Color.Black),
                        paymentConfig.textColors?.firstOrNull().toColor(Color.White)
                    )
                ) { Text(paymentConfig.buttonText) }
            }
            PullRefreshIndicator(false, refreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}

/** This "#RRGGBB" colour with its alpha, or [default] when missing or unreadable. */
internal fun ChatColorItem?.toColor(default: Color): Color {
    val hex = this?.color ?: return default
    // parseColor accepts #RRGGBB and #AARRGGBB, but the alpha is then replaced: a null alpha gives
    // 1, so "#80FF0000" with no alpha draws fully opaque. An unparsable string throws inside
    // runCatching and returns default.
    return runCatching { Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha ?: 1f) }.getOrDefault(default)
}
