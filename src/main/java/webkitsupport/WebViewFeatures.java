/*
 * Holds the Feature constants whose names are looked up in the provider's feature list.
 * GET_WEB_VIEW_CLIENT also carries API 26 as the level from which the framework has it.
 * unsupportedFeature only builds the exception; callers throw it.
 */
package webkitsupport;

import android.os.Build;

/** The features that WebViewCompat checks before it calls the framework or the provider. */
public final class WebViewFeatures {

    public static final Feature WEB_MESSAGE_LISTENER = new Feature("WEB_MESSAGE_LISTENER");
    public static final Feature WEB_VIEW_ENABLED = new Feature("WEB_VIEW_ENABLED");
    public static final Feature MULTI_PROCESS = new Feature("MULTI_PROCESS");
    public static final Feature.FrameworkFeature GET_WEB_VIEW_CLIENT =
            new Feature.FrameworkFeature("GET_WEB_VIEW_CLIENT", Build.VERSION_CODES.O);

    private WebViewFeatures() {
    }

    public static UnsupportedOperationException unsupportedFeature() {
        return new UnsupportedOperationException("Not supported by this framework and WebView provider");
    }
}
