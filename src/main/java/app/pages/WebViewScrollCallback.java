/*
 * Receives the result of a JavaScript evaluation in a browser view and parses it as a JSON object
 * with scrollHeight and clientHeight. It logs whether the page content is scrollable, along with
 * the view's own height and content height. It only logs and changes nothing about the view.
 */
package app.pages;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obvomex.baselibrary.webview.AMSBrowser;

import app.lib.kotlin.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebViewScrollCallback implements ValueCallback {
    /**
     * Browser view whose height and content height are logged next to the script's measurements.
     */
    public final WebView webView;

    public WebViewScrollCallback(AMSBrowser aMSBrowser) {
        this.webView = aMSBrowser;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The value is the script result as a string; a null value skips all work.
        String str = (String) obj;
        WebView webView = this.webView;
        Intrinsics.checkNotNullParameter(webView, "$webView");
        try {
            JSONObject jSONObject = null;
            if (str != null) {
                jSONObject = new JSONObject(str);
            }

            if (jSONObject != null) {
                // getInt throws JSONException for a missing or non-numeric key, which is caught
                // below.
                int i3 = jSONObject.getInt("scrollHeight");
                int i4 = jSONObject.getInt("clientHeight");
                int i5 = 1;
                // The content counts as scrollable only when it is taller than the visible area,
                // e.g. 1200 against 800 is scrollable, 800 against 800 is not.
                if (i3 <= i4) {
                    i5 = 0;
                }


                if ( i5 != 0) {
                    // Both outcomes are written through AppUtils.error, not only failures.
                    AppUtils.error("WebView", "WebView content is scrollable - " + i3 + " , " + i4);
                    AppUtils.error("WebView", "WebView View content is scrollable - " + webView.getHeight() + " , " + webView.getContentHeight());
                } else {
                    AppUtils.error("WebView", "WebView content is not scrollable - " + i3 + " , " + i4);
                    AppUtils.error("WebView", "WebView View content is not scrollable - " + webView.getHeight() + " , " + webView.getContentHeight());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
