/*
 * Robolectric tests for a WebView compatibility wrapper on top of a support-library provider that
 * the tests can inspect and change. The provider's features array decides which wrapper calls are
 * allowed, and its views map records the per-WebView Held object that the wrapper creates. Each
 * test narrows the features or sets multiProcess, then checks what reached the provider. restore
 * puts the full feature list back and clears the map after each test, so changes don't carry into
 * the next one if the same provider is returned.
 */
package compat.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.chromium.support_lib_glue.SupportLibWebViewProvider;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import webkitsupport.WebViewFactory;

@RunWith(RobolectricTestRunner.class)
public class WebViewCompatTest {

    /**
     * The cast expects the factory to return the support-library glue provider in tests.
     */
    private final SupportLibWebViewProvider provider = (SupportLibWebViewProvider) WebViewFactory.getProvider();
    /**
     * Kept so restore can put it back after a test narrows the features.
     */
    private final String[] allFeatures = provider.features;
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    @After
    public void restore() {
        provider.features = allFeatures;
        provider.views.clear();
    }

    @Test
    public void packageInfoIsTheFrameworksCurrentWebView() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(info);
        // assertSame shows the framework's own PackageInfo object is returned, not a copy.
        assertSame(info, WebViewCompat.getWebViewPackageInfo());
    }

    @Test
    public void webViewClientComesFromTheFramework() {
        WebViewClient client = new WebViewClient();
        webView.setWebViewClient(client);
        // With no features at all, the client still comes back from the framework, and no Held
        // entry is created.
        provider.features = new String[0];
        assertSame(client, WebViewCompat.getWebViewClient(webView));
        assertTrue(provider.views.isEmpty());
    }

    @Test
    public void deliveredMessageReachesCallbackAndReplyReachesProvider() {
        List<Object> got = new ArrayList<>();
        // Registers a listener under the object name "bridge" for one allowed origin; the provider
        // keeps the rules under that name.
        WebViewCompat.addWebMessageListener(webView, "bridge", Set.of("https://example.com"),
                (view, message, origin, isMainFrame, reply) -> {
                    got.add(view);
                    got.add(message.getData());
                    got.add(origin);
                    got.add(isMainFrame);
                    reply.postMessage("pong");
                });
        SupportLibWebViewProvider.Held held = provider.views.get(webView);
        assertEquals(List.of("https://example.com"), List.of(held.originRules.get("bridge")));

        // Acts as the provider delivering a message: the callback receives the WebView, the data,
        // the origin and the main-frame flag in that order, and its reply ends up in held.replies.
        held.deliver("bridge", "ping", Uri.parse("https://example.com"), true);
        assertEquals(List.of(webView, "ping", Uri.parse("https://example.com"), true), got);
        assertEquals(List.of("pong"), held.replies);
    }

    @Test
    public void enabledNameAndMultiProcessReachTheProvider() {
        WebViewCompat.setWebViewEnabled(webView, false);
        WebViewCompat.setWebViewName(webView, "reader");
        SupportLibWebViewProvider.Held held = provider.views.get(webView);
        // Both setters go through the same Held entry created for this WebView.
        assertFalse(held.enabled);
        assertEquals("reader", held.name);

        provider.multiProcess = true;
        // The provider's flag is read on each call, so flipping it changes the result at once.
        assertTrue(WebViewCompat.isMultiProcessEnabled());
        provider.multiProcess = false;
        assertFalse(WebViewCompat.isMultiProcessEnabled());
    }

    @Test
    public void unsupportedFeatureThrowsBeforeAnyProviderObject() {
        // With no features, every call throws UnsupportedOperationException and the views map
        // stays empty, so the feature check runs before any Held is created.
        provider.features = new String[0];
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.addWebMessageListener(
                webView, "bridge", Set.of("*"), (v, m, o, f, r) -> { }));
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.setWebViewEnabled(webView, true));
        assertThrows(UnsupportedOperationException.class, () -> WebViewCompat.setWebViewName(webView, "x"));
        assertThrows(UnsupportedOperationException.class, WebViewCompat::isMultiProcessEnabled);
        assertTrue(provider.views.isEmpty());
    }
}
