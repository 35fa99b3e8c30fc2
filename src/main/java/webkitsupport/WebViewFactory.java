/*
 * Builds the provider by reflection on the first call and caches it. If the class is absent,
 * cannot be built or is not a WebViewProvider, the featureless base is cached instead, so the
 * lookup is not tried again.
 */
package webkitsupport;

/** Finds the installed WebView provider once, by its class name. */
public final class WebViewFactory {

    private static final String PROVIDER_CLASS = "org.chromium.support_lib_glue.SupportLibWebViewProvider";
    private static WebViewProvider provider;

    private WebViewFactory() {
    }

    /**
     * Synchronized so that threads calling at the same time share a single provider.
     */
    public static synchronized WebViewProvider getProvider() {
        if (provider == null) {
            try {
                provider = (WebViewProvider) Class.forName(PROVIDER_CLASS).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                provider = new WebViewProvider();
            }
        }
        return provider;
    }
}
