// Stand-in for the WebView provider a device installs: it keeps what it is given (listeners, names,
// the enabled flag) per WebView, and hands a message to a listener when deliver() is called.
package org.chromium.support_lib_glue;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import webkitsupport.WebViewProvider;

public class SupportLibWebViewProvider extends WebViewProvider {

    public String[] features = {"WEB_MESSAGE_LISTENER", "WEB_VIEW_ENABLED", "MULTI_PROCESS", "GET_WEB_VIEW_CLIENT"};
    public boolean multiProcess;
    public final Map<WebView, Held> views = new WeakHashMap<>();

    public static class Held implements WebViewProviderBoundaryInterface {
        final WebView webView;
        public final Map<String, MessageListener> listeners = new HashMap<>();
        public final Map<String, String[]> originRules = new HashMap<>();
        public final List<String> replies = new ArrayList<>();
        public String name;
        public boolean enabled = true;

        Held(WebView webView) {
            this.webView = webView;
        }

        public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, MessageListener listener) {
            listeners.put(jsObjectName, listener);
            originRules.put(jsObjectName, allowedOriginRules);
        }

        public WebViewClient getWebViewClient() {
            return webView.getWebViewClient();
        }

        public void setWebViewEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setWebViewName(String name) {
            this.name = name;
        }

        public void deliver(String jsObjectName, String data, Uri origin, boolean isMainFrame) {
            listeners.get(jsObjectName).onPostMessage(webView, data, origin, isMainFrame, replies::add);
        }
    }

    @Override
    public String[] getWebViewFeatures() {
        return features;
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return views.computeIfAbsent(webView, Held::new);
    }

    @Override
    public Statics getStatics() {
        return () -> multiProcess;
    }
}
