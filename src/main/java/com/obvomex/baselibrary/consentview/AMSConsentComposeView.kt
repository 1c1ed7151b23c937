/*
 * Renders a consent screen in Compose from a ConsentConfig held in Compose state. setConfig swaps
 * that config, which recomposes the screen. setConsentListener supplies the receiver for the two
 * buttons. Colours arrive as strings in the config and are turned into Compose colours by color,
 * which falls back to black when a string cannot be parsed.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.consent.ConsentConfig
import app.consent.ConsentListener
import coil.compose.AsyncImage

/**
 * Consent screen: an optional background image, a title, a description and Accept / Close
 * buttons, centred or at the bottom as the config's layout says.
 */
class AMSConsentComposeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var listener: ConsentListener? = null
    /**
     * Compose state, so each setConfig call redraws the screen; until the first call, the default
     * ConsentConfig is shown.
     */
    private var consentConfig by mutableStateOf(ConsentConfig())

    init {
        addView(ComposeView(context).apply {
            setContent {
                val c = consentConfig
                Box(Modifier.fillMaxSize()) {
                    // The background image is skipped when its URL is an empty string.
                    if (c.backgroundImage.isNotEmpty()) {
                        AsyncImage(c.backgroundImage, "", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                    }
                    Column(
                        Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = if (c.layout == "center") Arrangement.Center else Arrangement.Bottom
                    ) {
                        Text(
                            c.title, Modifier.fillMaxWidth(), color(c.primaryTextColor, c.primaryTextAlpha),
                            fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                        )
                        Text(
                            c.description, Modifier.fillMaxWidth().padding(vertical = 16.dp),
                            color(c.secondaryTextColor, c.secondaryTextAlpha), textAlign = TextAlign.Center
                        )
                        // Accept calls navigateNext and Close calls finishApp; while no listener
                        // has been set, both taps do nothing.
                        Button(
                            { listener?.navigateNext() }, Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(color(c.buttonColor, 1f), color(c.buttonTextColor, 1f))
                        ) { Text(c.acceptButtonText) }
                        OutlinedButton({ listener?.finishApp() }, Modifier.fillMaxWidth().padding(top = 8.dp)) {
                            // The Close label reuses the button colour at full opacity.
                            Text(c.closeButtonText, color = color(c.buttonColor, 1f))
                        }
                    }
                }
            }
        })
    }

    fun setConsentListener(listener: ConsentListener) {
        this.listener = listener
    }

    fun setConfig(config: ConsentConfig) {
        consentConfig = config
    }

    /**
     * parseColor throws on a malformed string, and runCatching turns that into opaque black.
     * Otherwise the alpha replaces the parsed colour's own alpha: "#FF0000" with 0.5 gives red at
     * half opacity. Buttons always pass 1f.
     */
    private fun color(hex: String, alpha: Float): Color =
        runCatching { Color(android.graphics.Color.parseColor(hex)).copy(alpha = alpha) }.getOrDefault(Color.Black)
}
