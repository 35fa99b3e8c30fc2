package webkitsupport;

import android.os.Build;

import java.util.Arrays;

/** A feature that the installed WebView provider may support, named as the provider lists it. */
public class Feature {

    private final String name;

    Feature(String name) {
        this.name = name;
    }

    public boolean isSupportedByWebView() {
        // The provider is asked on every call; the base provider lists nothing, so with it this is
        // always false.
        return Arrays.asList(WebViewFactory.getProvider().getWebViewFeatures()).contains(name);
    }

    /** A feature that the framework itself has from the given API level on. */
    public static class FrameworkFeature extends Feature {

        private final int minSdk;

        FrameworkFeature(String name, int minSdk) {
            super(name);
            this.minSdk = minSdk;
        }

        public boolean isSupportedByFramework() {
            // With minSdk O (26), this is true on API 26 and higher.
            return Build.VERSION.SDK_INT >= minSdk;
        }
    }
}
