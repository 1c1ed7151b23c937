package handlers

import android.view.View
import app.ui.ChatFragment
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/**
 * Click handler for HomeActivity views chosen by [mode]; mode 4 is the floating chat icon, which
 * switches to the chat tab when the bottom bar has one and otherwise opens the chat screen.
 */
class ViewCartClickListener(private val activity: HomeActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other mode does nothing.
        if (mode == 4) {
            val chatIndex = activity.findMenuIndex("chat", null)
            // -1 means the bottom bar has no chat item.
            if (chatIndex == -1) {
                activity.showFragment(ChatFragment(), false)
            } else {
                activity.selectTab(chatIndex)
            }
            // Hidden in both branches once the chat is open.
            activity.updateChatFloatVisibility(View.GONE)
        }
    }
}
