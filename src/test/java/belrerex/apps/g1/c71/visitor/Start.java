/*
 * Starts the app from its launcher intent under Robolectric and reads back what its local server
 * serves. launch registers a WebView package, resolves the launcher activity and builds it. page
 * takes an activity from launch, whose bridge supplies the WebView's last loaded URL and the local
 * server that answers a request for that URL's root. MainActivityTest reuses both, and run prints
 * the result and then tears the activity down.
 */
package belrerex.apps.g1.c71.visitor;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as a launcher does, prints the URL its WebView loaded and the page served there. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static ActivityController<MainActivity> launch() throws Exception {
        // Registers a current WebView package with a name and version for code that queries it
        // during startup.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        var intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The activity class comes from the intent's component, so whichever activity the manifest
        // marks as launcher is built; setup drives it through create, start and resume.
        return Robolectric.buildActivity((Class<MainActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    static String page(MainActivity activity) throws Exception {
        String url = Shadows.shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl();
        // The proxy answers getUrl with the loaded URL plus a slash, and every other method with
        // an empty map, which serves as the request headers.
        Object request = Proxy.newProxyInstance(Start.class.getClassLoader(), new Class<?>[] {WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url + "/") : Map.of()); // a WebView asks for the root path
        // Decodes the response bytes with the platform charset.
        return url + "\n" + new String(activity.getBridge().getLocalServer().shouldInterceptRequest((WebResourceRequest) request).getData().readAllBytes());
    }

    @Test
    public void run() throws Exception {
        var app = launch();
        System.out.println(page(app.get()));
        // Walks the activity through the rest of its lifecycle once the page is printed.
        app.pause().stop().destroy();
    }
}
