/*
 * Opens ChatFragment with a chat_title argument. The title is the profile's configured chat link
 * text when it is present and non-empty, otherwise "Chat with us". The chat screen opens only when
 * checkInternet returns true.
 */
package app.ui

import android.os.Bundle

private class OpenChatLambda(private val fragment: ProfileFragment) : Function0<Unit> {
    override fun invoke() {
        val defaultData = fragment.defaultData
        val chatTitle = defaultData.theme?.subscription_add_ons
            ?.customer_support_modules?.chatSetting?.chatLinkTextInProfile?.takeIf { it.isNotEmpty() }
            ?: "Chat with us"

        val chatFragment = ChatFragment().apply {
            arguments = Bundle().apply {
                putString("chat_title", chatTitle)
            }
        }

        if (fragment.checkInternet(fragment.requireContext(), fragment)) {
            fragment.openFragment(chatFragment)
        }
    }
}
