package com.obvomex.baselibrary.webview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebView

/** The WebView of an [AMSWebView], holding the pending file-chooser and geolocation requests. */
class AMSBrowser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {
    /** Answer of the open file chooser; null when none is open. */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** Where a camera capture for the chooser is written, if the host prepared one. */
    var captureUri: Uri? = null

    /** Origin of the pending geolocation request. */
    var geolocationOrigin: String? = null

    /** Answer of the pending geolocation request, called once the permission result is known. */
    var geolocationCallback: GeolocationPermissions.Callback? = null
}
