/*
 * Static pass-throughs to WebView methods that the framework only has from API 26. Calling them on
 * an older device fails, because the methods do not exist there.
 */
package webkitsupport;

import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Framework WebView calls that exist from API 26 (O) on. */
public final class WebViewApi26 {

    private WebViewApi26() {
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }
}
