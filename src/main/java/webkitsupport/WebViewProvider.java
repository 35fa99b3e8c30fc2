package webkitsupport;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The installed WebView provider as the app sees it. This base is what stands when no provider is
 * found: it supports no feature.
 */
public class WebViewProvider {

    /** The provider's process-wide state. */
    public interface Statics {
        boolean isMultiProcessEnabled();
    }

    public String[] getWebViewFeatures() {
        // With no names listed, every Feature.isSupportedByWebView() is false for this base.
        return new String[0];
    }

    /** The provider's object for the given WebView. */
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Callers must check the feature first, because this base always throws.
        throw WebViewFeatures.unsupportedFeature();
    }

    public Statics getStatics() {
        throw WebViewFeatures.unsupportedFeature();
    }
}
