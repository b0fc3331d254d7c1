/*
 * Robolectric tests that launch the app through Start and check what it serves and how its bridge
 * replies. The call helper posts a plugin-call JSON message to the WebView's androidBridge
 * JavaScript interface. It then drains the loopers and returns the last JavaScript the WebView
 * evaluated, which holds the bridge's reply.
 */
package belrerex.apps.g1.c71.visitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchServesBundledPage() throws Exception {
        assertTrue(Start.page(Start.launch().get()).matches("(?s)https://localhost\n.*var nativeBridge.*<h1>Visitor</h1>.*"));
    }

    @Test
    public void bridgeAnswersPluginCalls() throws Exception {
        MainActivity activity = Start.launch().get();
        assertTrue(call(activity, "WebView").matches("window.Capacitor.fromNative\\(.*\"success\":true,\"data\":\\{\"path\".*"));
        // A plugin id with no registered plugin gets a reply with success false instead of data.
        assertTrue(call(activity, "None").contains("\"success\":false"));
    }

    static String call(MainActivity activity, String plugin) {
        var webView = shadowOf(activity.getBridge().getWebView());
        ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"type\":\"message\",\"callbackId\":\"1\",\"pluginId\":\""
            + plugin + "\",\"methodName\":\"getServerBasePath\",\"options\":{}}");
        // Idles every looper, then the main looper, so work queued while handling the message runs
        // before the reply is read.
        ShadowLooper.getAllLoopers().forEach(looper -> shadowOf(looper).idle());
        ShadowLooper.idleMainLooper();
        return webView.getLastEvaluatedJavascript();
    }
}
