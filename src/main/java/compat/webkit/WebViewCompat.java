package compat.webkit;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webkitsupport.Feature;
import webkitsupport.WebViewApi26;
import webkitsupport.WebViewAdapter;
import webkitsupport.WebViewFactory;
import webkitsupport.WebViewFeatures;
import webkitsupport.WebViewProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * Static helpers that route each WebView call through the framework or the WebView provider,
 * checking first whether the needed feature is available.
 */
public abstract class WebViewCompat {

    private static final Uri EMPTY_URI = Uri.parse("");
    private static final Uri ANY_ORIGIN_URI = Uri.parse("*");

    private static WebViewProvider getFactory() {
        return WebViewFactory.getProvider();
    }

    /**
     * Registers a listener under the given JavaScript object name for the given origin rules.
     * Throws when the web message listener feature is not supported.
     *
     * @param webview The WebView to register the listener on.
     * @param jsObjectName The name used on the JavaScript side.
     * @param allowedOriginRules The origin rules that may reach the listener.
     * @param listener The callback to handle the message from the other side.
     */
    public static void addWebMessageListener(WebView webview, String jsObjectName, Set<String> allowedOriginRules, ProcessCallback listener) {
        // This check must come before wrapView, because building the adapter already asks the
        // provider to create its boundary object for this WebView.
        if (!WebViewFeatures.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatures.unsupportedFeature();
        }
        // The set is copied into a String array for the provider call. An empty set passes an
        // empty array.
        wrapView(webview).addWebMessageListener(jsObjectName, allowedOriginRules.toArray(new String[0]), listener);
    }

    /**
     * A new adapter and provider object are built on every call, and none is cached between calls.
     */
    private static WebViewAdapter wrapView(WebView webview) {
        return new WebViewAdapter(getProvider(webview));
    }

    private static WebViewProviderBoundaryInterface getProvider(WebView webview) {
        return getFactory().createWebView(webview);
    }

    /**
     * Callback interface to handle the message from JavaScript when the listener is registered via
     * {@link #addWebMessageListener(WebView, String, Set, ProcessCallback)}.
     */
    public interface ProcessCallback {
        /**
         * Handles a message posted from the JavaScript side.
         *
         * @param view The webview instance that received the web message.
         * @param message The web message sent from JavaScript.
         * @param sourceOrigin The origin of the web page that sent the message.
         * @param isMainFrame Whether the message is from the main frame.
         * @param replyProxy The object to post messages back to the source frame.
         */
        void onMessageReceived(WebView view, WebMessage message, Uri sourceOrigin, boolean isMainFrame, ReplyHandler replyProxy);
    }

    /**
     * Returns the loaded {@link PackageInfo} of the WebView, or {@code null} if it could not be
     * looked up.
     */
    public static PackageInfo getWebViewPackageInfo() {
        // From API 26 the framework exposes the current package directly, so reflection is needed
        // only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebViewApi26.getCurrentWebViewPackage();
        }
        try {
            // Any reflection failure is turned into a null result, so callers must handle null
            // below API 26.
            return loadPackageInfoReflectively();
        } catch (ClassNotFoundException | IllegalAccessException
                 | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Reflection fallback to get the loaded WebView package, used below API 26.
     *
     * @return The package info of the loaded WebView.
     * @throws ClassNotFoundException if the class is not found.
     * @throws IllegalAccessException if the method can't be accessed.
     * @throws NoSuchMethodException if the method is not found.
     * @throws InvocationTargetException if the method fails.
     */
    private static PackageInfo loadPackageInfoReflectively()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // This is a hidden framework class, reached by name, so it can be absent or changed on
        // some devices. Each such failure surfaces as one of the declared exceptions.
        Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfoMethod = factoryClass.getMethod("getLoadedPackageInfo");

        // The target is a static method, so the receiver is null. The cast assumes the method
        // returns a PackageInfo.
        return (PackageInfo) getLoadedPackageInfoMethod.invoke(null);
    }

    /**
     * Passes the flag to the given WebView. Throws when the feature is not supported.
     *
     * @param webView The WebView instance.
     * @param enabled The flag to pass on.
     */
    public static void setWebViewEnabled(WebView webView, boolean enabled) {
        if (!WebViewFeatures.WEB_VIEW_ENABLED.isSupportedByWebView()) {
            throw WebViewFeatures.unsupportedFeature();
        }
        wrapView(webView).setWebViewEnabled(enabled);
    }

    /**
     * Returns whether the WebView runs in multi-process mode.
     * Throws when the feature is not supported.
     */
    public static boolean isMultiProcessEnabled() {
        if (!WebViewFeatures.MULTI_PROCESS.isSupportedByWebView()) {
            throw WebViewFeatures.unsupportedFeature();
        }
        // Multi-process mode is a property of the provider's statics, not of any single WebView,
        // so no WebView argument is needed.
        return getFactory().getStatics().isMultiProcessEnabled();
    }

    /**
     * Passes the name to the given WebView's adapter. The gate here is the web message listener
     * feature, and it throws when that feature is unsupported.
     */
    public static void setWebViewName(WebView webView, String name) {
        if (!WebViewFeatures.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatures.unsupportedFeature();
        }
        wrapView(webView).setWebViewName(name);
    }

    /**
     * Returns the {@link WebViewClient} associated with this WebView, from the framework when
     * it supports the feature, otherwise from the WebView provider.
     *
     * @param webView the {@link WebView} instance of interest
     * @return the {@link WebViewClient} associated to that {@link WebView}
     */
    public static WebViewClient getWebViewClient(WebView webView) {
        // A framework feature can be met either by the OS or by the WebView provider. The
        // framework path is tried first and needs no provider.
        Feature.FrameworkFeature feature = WebViewFeatures.GET_WEB_VIEW_CLIENT;
        if (feature.isSupportedByFramework()) {
            return WebViewApi26.getWebViewClient(webView);
        }
        // This is reached only when the framework lacks the feature. It throws if the provider
        // lacks it too.
        if (!feature.isSupportedByWebView()) {
            throw WebViewFeatures.unsupportedFeature();
        }
        return wrapView(webView).getWebViewClient();
    }
}
