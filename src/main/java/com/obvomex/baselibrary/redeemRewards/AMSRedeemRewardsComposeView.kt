/*
 * Renders a points-redemption form in Compose inside a FrameLayout; it draws nothing until
 * setRedeemRewardsData stores its settings. Each recomposition parses the entered points, the
 * minimum and the balance, and derives an error message. From that message come both the enabled
 * state of Redeem and whether a converted amount is shown. The conversion comes from the
 * RedeemListener, which is asked again on every recomposition while the amount is valid, and the
 * final amount goes to onPointsEntered.
 */
package com.obvomex.baselibrary.redeemRewards

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.redeem.RedeemListener
import com.obvomex.baselibrary.payments.toColor
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

/**
 * Points input with the discount it gives, a minimum / maximum check with messages, and a Redeem
 * button that is enabled only for a valid amount.
 */
class AMSRedeemRewardsComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** What [setRedeemRewardsData] was given. */
    private class RedeemData(
        val disabledColor: ChatColorItem?, val disabledTextColor: ChatColorItem?, val buttonColors: ChatColorConfig?,
        val buttonTextColor: ChatColorItem?, val minimumPoints: String, val minimumPointsText: String,
        val currencySymbol: String, val minError: String, val maxError: String, val pointsBalance: String
    )

    private var listener: RedeemListener? = null
    private var redeemData by mutableStateOf<RedeemData?>(null)
    private var points by mutableStateOf("")

    init {
        addView(ComposeView(context).apply {
            setContent {
                // redeemData is null until setRedeemRewardsData runs, so the content is empty
                // until then; setting it recomposes this block.
                val d = redeemData ?: return@setContent
                val entered = points.toDoubleOrNull()
                // An unparsable minimum falls back to 1.
                val min = d.minimumPoints.toDoubleOrNull() ?: 1.0
                // The balance may carry text: "1,250 pts" keeps "1250" and gives 1250.0. If
                // nothing parses, there is no upper limit.
                val max = d.pointsBalance.filter { it.isDigit() || it == '.' }.toDoubleOrNull() ?: Double.MAX_VALUE
                // Empty input gives no message but still counts as invalid. With minimum "100" and
                // balance 1250, an entry of 50 shows minError, 2000 shows maxError and 500 is
                // valid.
                val error = when {
                    entered == null -> ""
                    entered < min -> d.minError
                    entered > max -> d.maxError
                    else -> ""
                }
                val valid = entered != null && error.isEmpty()
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text("${d.minimumPointsText} ${d.minimumPoints}", fontSize = 13.sp)
                    OutlinedTextField(
                        points, {
                            // Non-digits are dropped, so amounts are whole numbers; the host gets
                            // the filtered text, not the raw input.
                            points = it.filter { c -> c.isDigit() }
                            listener?.onPointsTextChanged(points)
                        }, Modifier.fillMaxWidth().padding(vertical = 8.dp), singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), isError = error.isNotEmpty()
                    )
                    if (error.isNotEmpty()) Text(error, color = Color.Red, fontSize = 12.sp)
                    // Empty after the symbol when no listener is set.
                    if (valid) Text("= ${d.currencySymbol}${listener?.onConvertPoints(points).orEmpty()}")
                    Button(
                        { listener?.onPointsEntered(points) }, Modifier.fillMaxWidth().padding(top = 8.dp), enabled = valid,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = d.buttonColors?.colors?.firstOrNull().toColor(Color.Black),
                            contentColor = d.buttonTextColor.toColor(Color.White),
                            disabledBackgroundColor = d.disabledColor.toColor(Color.LightGray),
                            disabledContentColor = d.disabledTextColor.toColor(Color.Gray)
                        )
                    ) { Text("Redeem") }
                }
            }
        })
    }

    fun setListener(listener: RedeemListener) {
        this.listener = listener
    }

    /** Colours of the button, the minimum points and its label, texts and the points balance. */
    fun setRedeemRewardsData(
        disabledColor: ChatColorItem?, disabledTextColor: ChatColorItem?, buttonColors: ChatColorConfig?,
        buttonTextColor: ChatColorItem?, minimumPoints: String, minimumPointsText: String, currencySymbol: String,
        minError: String, maxError: String, pointsBalance: String, enteredPoints: String?
    ) {
        redeemData = RedeemData(
            disabledColor, disabledTextColor, buttonColors, buttonTextColor, minimumPoints, minimumPointsText,
            currencySymbol, minError, maxError, pointsBalance
        )
        // Digits only, as in the field: "1,500" becomes "1500", and null gives an empty field. No
        // listener callback is made for this value.
        points = enteredPoints.orEmpty().filter { it.isDigit() }
    }
}
