/*
 * Nests the chat add-on: a switch, display settings for chat links and the floating icon, and a
 * list of modules that each carry their own status and data.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Chat add-on: status 1 = on; data lists the chat modules (e.g. "intercom"). */
data class CustomerSupportModules(
    val status: Int? = 0,
    val chatSetting: ChatSetting? = null,
    val data: List<CustomerSupportModule>? = null
) : Serializable

/**
 * Where chat links appear and how the floating chat icon looks. All show flags default to 0.
 */
data class ChatSetting(
    val showChatLinkInProfile: Int? = 0,
    val showChatLinkInSettings: Int? = 0,
    val showFloatingChatIcon: Int? = 0,
    val chatLinkTextInProfile: String? = null,
    val chatLinkTextInSettings: String? = null,
    val chatLinkIconNameInProfile: String? = null,
    val floatingChatIconName: String? = null,
    val floatingChatIconType: String? = null,
    val floatingChatIconBgColorObject: ColorObject? = null,
    val floatingChatIconColorObject: ColorObject? = null
) : Serializable

/**
 * One module entry: its name, its own status flag and its settings.
 */
data class CustomerSupportModule(
    val module: String? = null,
    val module_status: Int? = 0,
    val module_data: ModuleData? = null
) : Serializable

/**
 * Per-module settings: whether chat shows on every screen, plus the Android app id and API key.
 */
data class ModuleData(
    val show_chat_on_all_screen: Int? = 0,
    val android_app_id: String? = null,
    val android_api_key: String? = null
) : Serializable
