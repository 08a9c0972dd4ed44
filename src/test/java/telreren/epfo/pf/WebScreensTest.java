/*
 * Drives the claim-status and passbook WebView screens by calling their WebViewClient callbacks by
 * hand, since the shadow WebView only records loads. Claim status shows a progress dialog until
 * the page finishes and then loads javascript; offline, it only toasts. The passbook flow goes
 * from the login page to the passbook page. It receives the member id through the JavaScript
 * bridge on a background thread, loads the PDF address on the main thread, and hands that resource
 * to DownloadManager with cookies.
 */
package telreren.epfo.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Claim status and passbook download web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * The mid parameter is the member id carried in the hidden input that the bridge call passes
     * at the end of the flow.
     */
    private static final String PDF_URL =
            "https://passbook.epfindia.gov.in/MemberPassBook/send?status=viewPassbookPdf&mid=DLCPM00123450000012345&ocode=0";

    @Test
    public void claimStatusLoadsPageUntilFinishedOnline() {
        Activate_Uan_WebView activity = Robolectric.buildActivity(Activate_Uan_WebView.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://passbook.epfindia.gov.in/MemClaimStatusUAN/", shadowOf(webView).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Finishing the page by hand must dismiss the progress dialog and load a javascript: URL
        // into the same view.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void claimStatusOfflineOnlyToasts() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activate_Uan_WebView activity = Robolectric.buildActivity(Activate_Uan_WebView.class).setup().get();
        assertEquals("No internet available!", ShadowToast.getTextOfLatestToast());
        // Offline, nothing is loaded and no dialog is shown; the toast is the only effect.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void passbookReadsMemberIdAndDownloadsPdfWithCookies() throws Exception {
        final ViewPassbookActivity activity = Robolectric.buildActivity(ViewPassbookActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://passbook.epfindia.gov.in/MemberPassBook/Login.jsp", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageFinished(webView, "https://passbook.epfindia.gov.in/MemberPassBook/Login.jsp");
        // idleFor runs work posted with a delay after each page finish; the login page's delayed
        // script mentions navbar-inverse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("navbar-inverse"));
        client.onPageFinished(webView, "https://passbook.epfindia.gov.in/MemberPassBook/passbook.jsp");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On the passbook page, the script hands its result to the activity through the jsObject
        // bridge.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("jsObject.getFinalResult(x)"));

        // The bridge call is made from another thread, as a JavaScript interface call would be.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.getFinalResult("<form><input type=\"hidden\" name=\"mid\" value=\"DLCPM00123450000012345\"></form>");
            }
        });
        bridge.start();
        bridge.join();
        // Right after the bridge returns, the PDF is not yet loaded, so the load must be posted to
        // the main looper; it happens only on the following idle.
        assertNotEquals(PDF_URL, shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PDF_URL, shadowOf(webView).getLastLoadedUrl());

        // Reporting the PDF as a loaded resource must enqueue exactly one download of that
        // address, carrying a Cookie header.
        client.onLoadResource(webView, PDF_URL);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(PDF_URL, request.getUri().toString());
        assertTrue(request.getRequestHeaders().stream().anyMatch(h -> h.first.equals("Cookie")));
    }
}
