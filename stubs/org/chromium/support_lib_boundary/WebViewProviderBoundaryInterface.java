// Stand-in: the WebView provider's per-WebView boundary interface belongs to the provider a device
// installs and is not served here; only the members WebViewAdapter calls.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.function.Consumer;

public interface WebViewProviderBoundaryInterface {

    interface MessageListener {
        void onPostMessage(WebView view, String data, Uri sourceOrigin, boolean isMainFrame, Consumer<String> reply);
    }

    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, MessageListener listener);

    WebViewClient getWebViewClient();

    void setWebViewEnabled(boolean enabled);

    void setWebViewName(String name);
}
