/*
 * Builds the language screen's list as a composable lambda over ShopUtils.buildLanguageList, with
 * each row showing a language's name and native name. The mark lives in remembered state, seeded
 * from config.selectedLanguage and compared by name. A tap hands the choice to the listener's
 * showLanguageSheet, and only its confirm callback moves the mark.
 */
package app.language

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ads.ShopUtils
import com.obvomex.baselibrary.language.AMSLanguageView

/**
 * Content of [view]'s compose view: the app languages, the saved one marked. Picking another
 * asks [config]'s listener to confirm; the mark moves only when the change is confirmed.
 */
fun LanguageContentFactory(view: AMSLanguageView, config: TitleBarConfig): @Composable () -> Unit = {
    var selected by remember { mutableStateOf(config.selectedLanguage) }
    LazyColumn {
        items(ShopUtils.buildLanguageList()) { language ->
            val isSelected = language.name == selected
            // The selected row is not clickable, so picking the current language opens no sheet;
            // with no listener set, a tap does nothing.
            Row(
                Modifier.fillMaxWidth().clickable(enabled = !isSelected) {
                    // Cancel does nothing here. Confirming sets selected, which recomposes the
                    // rows so the new row turns bold and takes the accent colour.
                    config.listener?.showLanguageSheet(
                        language.name, language.systemCode, language.nativeName,
                        {}, { selected = language.name }
                    )
                }.padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                // accentColor and textColor are passed to Color(Int), so they are read as ARGB
                // ints.
                Text(
                    language.name,
                    Modifier.weight(1f),
                    color = Color(if (isSelected) view.accentColor else view.textColor),
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                )
                Text(language.nativeName, color = Color(view.accentColor))
            }
            Divider()
        }
    }
}
