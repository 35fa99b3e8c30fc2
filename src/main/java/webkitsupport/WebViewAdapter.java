/*
 * Wraps a provider's boundary object for one WebView and forwards each call to it unchanged. The
 * one exception is message listeners. For these, the provider callback's raw data and reply handle
 * are wrapped in WebMessage and ReplyHandler before WebViewCompat's callback gets them.
 */
package webkitsupport;

import android.webkit.WebViewClient;

import compat.webkit.ReplyHandler;
import compat.webkit.WebMessage;
import compat.webkit.WebViewCompat;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/** Passes WebViewCompat's calls for one WebView to the provider's object for it. */
public class WebViewAdapter {

    private final WebViewProviderBoundaryInterface impl;

    public WebViewAdapter(WebViewProviderBoundaryInterface impl) {
        this.impl = impl;
    }

    public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, WebViewCompat.ProcessCallback listener) {
        // The lambda captures the caller's listener and builds a new WebMessage and ReplyHandler
        // for every message received.
        impl.addWebMessageListener(jsObjectName, allowedOriginRules, (view, data, origin, isMainFrame, reply) ->
                listener.onMessageReceived(view, new WebMessage(data), origin, isMainFrame, new ReplyHandler(reply)));
    }

    public WebViewClient getWebViewClient() {
        return impl.getWebViewClient();
    }

    public void setWebViewEnabled(boolean enabled) {
        impl.setWebViewEnabled(enabled);
    }

    public void setWebViewName(String name) {
        impl.setWebViewName(name);
    }
}
