package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.ChatBinding
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.SharedDataViewModel
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.obvomex.chatlibrary.ChatConfig

/**
 * Customer-support chat screen: a title bar headed with the "chat_title" argument (or "postTitle"
 * when opened from a menu) over the chat view, which is started when the view is created.
 */
class ChatFragment : BaseFragment<SharedDataViewModel, ChatBinding, BaseRepository>(),
    AMSTitleBar.TitleBarListener {

    /** The chat view; HomeActivity restarts it when the chat tab is shown again. */
    var chatView: AMSChatViewImpl? = null

    override fun getViewModelClass(): Class<SharedDataViewModel> = SharedDataViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun createRepository(): BaseRepository = object : BaseRepository() {}

    /**
     * The views are built in code, not inflated. The chat view has height 0 and weight 1, so it
     * takes all the space below the title bar. The avatar is added after the column, so it draws
     * above it, and it starts hidden.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatBinding {
        val context = inflater.context
        val titleBar = AMSTitleBar(context)
        val chat = AMSChatViewImpl(context)
        val avatar = ImageView(context).apply { visibility = View.GONE }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(chat, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        val root = FrameLayout(context).apply {
            addView(column)
            addView(avatar)
        }
        return ChatBinding(root, chat, avatar, titleBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // The heading is empty when neither argument is set.
        binding.titleBar.setTitleBarHeading(args?.getString("chat_title") ?: args?.getString("postTitle") ?: "")
        // When fromBottom is true, the left-button choice below casts the activity to
        // HomeActivity, so it throws in any other host.
        binding.titleBar.setTitleBarListener(this)
        // From the bottom bar the left button is the menu (or nothing); elsewhere it goes back.
        binding.titleBar.setLeftButton(
            if (args?.getBoolean("fromBottom") != true) AMSTitleBar.LeftButton.BACK
            else if ((requireActivity() as HomeActivity).shouldShowMenu()) AMSTitleBar.LeftButton.MENU
            else AMSTitleBar.LeftButton.NONE
        )
        chatView = binding.chatView
        // The chat starts from the provider settings HomeActivity wrote into the shared defaults.
        ChatConfig.ChatConfigDefaults.run { chatView?.setChatConfig(ChatConfig(type, chatUrl, accountId, widgetId, channelId, appId, apiKey)) }
        // Kept after setChatConfig so the chat starts with the settings just set.
        chatView?.initChat(requireContext(), requireActivity())
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(leftButton, this)
    }
}
