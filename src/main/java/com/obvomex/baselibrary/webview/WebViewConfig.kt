package com.obvomex.baselibrary.webview

import app.theme.ImageUtils

/**
 * Settings of an [AMSWebView]. The "0"/"1" string flags come straight from the server settings.
 * Title alignment, back/forward arrows, the options shortcut and the border, icon and text colours
 * are accepted but not shown.
 */
class WebViewConfig {
    /**
     * Defaults apply until the matching setter runs; most flags are replaced, not merged, by each
     * call.
     */
    internal var appHeader = true
    /**
     * Only grows: setters append and nothing here removes, so repeated calls add duplicate
     * selectors.
     */
    internal var hiddenSelectors = mutableListOf<String>()
    internal var pinchToZoom = false
    internal var pullToRefresh = false
    internal var keepCookies = true
    /**
     * Precedence is CUSTOM over WEBSITE over DOMAIN whatever the call order, because each setter
     * refuses to overwrite a stronger source.
     */
    internal var titleSource = TitleSource.NONE
    internal var customTitle = ""
    internal var nativeLoader = true
    internal var loaderMillis = 0L
    /**
     * Stays null until applyColors copies the pending colour in.
     */
    internal var backgroundColor: Int? = null
    internal val grantedPermissions = mutableSetOf<String>()
    internal var appendVersion = false
    private var pendingBackground: Int? = null

    internal enum class TitleSource { NONE, DOMAIN, WEBSITE, CUSTOM }

    /**
     * Only the exact string "1" keeps the header; null or any other value hides it.
     */
    fun setShowAppHeader(value: String?) { appHeader = value == "1" }
    fun setShowWebViewHeader(value: String?) { hideIfOff(value, "header") }
    fun setShowWebViewFooter(value: String?) { hideIfOff(value, "footer") }
    fun setShowWebViewSidebar(value: String?) { hideIfOff(value, "aside") }

    /** Comma-separated class names whose elements are hidden. */
    fun setHideElementsByClass(value: String?) { addSelectors(value, ".") }

    /** Comma-separated ids whose elements are hidden. */
    fun setHideElementsById(value: String?) { addSelectors(value, "#") }

    fun setShowDomain(value: String?) { if (value == "1" && titleSource == TitleSource.NONE) titleSource = TitleSource.DOMAIN }
    fun setShowBackAndForthArrows(value: String?) {}
    fun setShowOptionsShortcut(value: String?) {}
    fun setEnablePinchToZoom(value: String?) { pinchToZoom = value == "1" }
    fun setEnablePullToRefresh(enabled: Boolean) { pullToRefresh = enabled }
    /**
     * Reversed sense: only "0" turns cookies off, so null keeps them.
     */
    fun setRememberCookies(value: String?) { keepCookies = value != "0" }
    fun setShowWebsiteTitle(show: Boolean) { if (show && titleSource != TitleSource.CUSTOM) titleSource = TitleSource.WEBSITE }
    fun setShowCustomTitle(show: Boolean) { if (show) titleSource = TitleSource.CUSTOM }
    fun setCustomTitle(title: String) { customTitle = title }
    fun setShowNativeLoader(show: Boolean) { nativeLoader = show }

    /** Shortest time in seconds the loader stays up on a page load. */
    fun setNativeLoaderDuration(seconds: Int) { loaderMillis = seconds * 1000L }
    fun setTitleAlignment(alignment: ImageUtils.Alignment) {}
    fun setBackgroundColor(color: Int) { pendingBackground = color }
    fun setBorderColor(color: Int) {}
    fun setIconColor(color: Int) {}
    fun setTextColor(color: Int) {}

    /** Makes the background colour set before this call the title bar's colour. */
    fun applyColors() { backgroundColor = pendingBackground }

    fun setCameraPermission(enabled: Boolean) { grant(enabled, "android.webkit.resource.VIDEO_CAPTURE") }
    fun setMicrophonePermission(enabled: Boolean) { grant(enabled, "android.webkit.resource.AUDIO_CAPTURE") }
    fun setContactsPermission(enabled: Boolean) {}
    fun setPhotosPermission(enabled: Boolean) {}
    fun setVideosPermission(enabled: Boolean) { grant(enabled, "android.webkit.resource.PROTECTED_MEDIA_ID") }

    /** Adds the app's version to the browser's user agent. */
    fun appendAppVersionToUserAgent() { appendVersion = true }

    /**
     * Only "0" hides, e.g. setShowWebViewFooter("0") adds "footer"; null leaves the element shown.
     */
    private fun hideIfOff(value: String?, selector: String) { if (value == "0") hiddenSelectors.add(selector) }

    private fun addSelectors(value: String?, prefix: String) {
        // E.g. " a, ,b,null" with "." adds ".a" and ".b"; blanks and the text "null" are skipped.
        value?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() && it != "null" }
            ?.forEach { hiddenSelectors.add(prefix + it) }
    }

    /**
     * The last call for a resource wins; false removes an earlier grant.
     */
    private fun grant(enabled: Boolean, resource: String) {
        if (enabled) grantedPermissions.add(resource) else grantedPermissions.remove(resource)
    }
}
