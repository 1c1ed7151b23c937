package app.pages

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.obvomex.baselibrary.custompages.AMSPageDetailView

/**
 * Shows WebView fullscreen content (such as video) over the whole window and restores the page
 * afterwards. customView keeps the current fullscreen view across calls.
 */
class FullscreenChromeClient(val webView: WebView, val pageView: AMSPageDetailView):
    WebChromeClient() {
    private var customView: View? = null
    // The window's own flags, put back when fullscreen ends.
    private var savedSystemUiVisibility: Int? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        super.onShowCustomView(view, callback)
        webView.visibility = View.GONE
        pageView.titleBar.visibility = View.GONE
        // A view left from an earlier fullscreen session is removed first, so only one ever sits
        // on the decor view.
        if (customView != null) {
            ((pageView.context as Activity).window?.decorView as FrameLayout)
                .removeView(customView)
        }
        (pageView.context as Activity).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Stored before being added so onHideCustomView can hide this same view.
        customView = view
        ((pageView.context as Activity).window?.decorView as FrameLayout)
            .addView(customView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        // The flags hide status and navigation bars and lay content out beneath them, in immersive
        // mode.
        customView!!.visibility = View.VISIBLE
        if (savedSystemUiVisibility == null) {
            savedSystemUiVisibility = (pageView.context as Activity).window?.decorView?.systemUiVisibility
        }
        (pageView.context as Activity).window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)

    }

    /**
     * Reverses onShowCustomView by forcing portrait, restoring the system UI flags and showing the
     * title bar and WebView again.
     * The custom view is only hidden, not removed; the next onShowCustomView removes it.
     */
    override fun onHideCustomView() {
        super.onHideCustomView()
        (pageView.context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customView?.visibility = View.GONE
        (pageView.context as Activity).window?.decorView?.systemUiVisibility =
            savedSystemUiVisibility ?: View.SYSTEM_UI_FLAG_VISIBLE
        savedSystemUiVisibility = null
        pageView.titleBar.visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
    }

}
