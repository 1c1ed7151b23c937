/*
 * Mutable holder for an item's title, icon, color config and enabled flag.
 */
package app.chat.floating

import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem

class ItemState {
    var title: String? = null
    var icon: ChatColorItem? = null
    var color: ChatColorConfig? = null
    var enabled: Boolean = false
}
