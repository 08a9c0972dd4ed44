/*
 * Opens the passbook login page in a web view, then uses page-load callbacks and injected
 * JavaScript to find the member id and start a PDF download. onPageFinished counts loads in
 * pageNumber: after the first it hides parts of the page, and after the second it runs
 * finalResultScript. That script sends the first panel-body HTML to getFinalResult through the
 * jsObject bridge. parseData reads the input value with Jsoup, builds the passbook PDF URL and
 * loads it. onLoadResource then sees that URL and queues it with DownloadManager along with the
 * web view's cookies.
 */
package telreren.epfo.pf;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import telreren.epfo.pf.utils.FbAdsManager;

import im.delight.android.webview.AdvancedWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ViewPassbookActivity extends AppCompatActivity {
    Toolbar toolbar;
    private AdvancedWebView webView;
    ProgressDialog progressDialog;
    /**
     * Every link the user follows also loads this URL; see shouldOverrideUrlLoading.
     */
    String URL = "https://passbook.epfindia.gov.in/MemberPassBook/Login.jsp";

    FbAdsManager adsManager;
    /**
     * Only values 1 and 2 trigger a script and move the count on, so each script runs at most once
     * per activity.
     */
    private int pageNumber = 1;
    /**
     * If the page has no panel-body element, reading [0].innerHTML throws before the bridge call,
     * and nothing reaches Java.
     */
    private String finalResultScript = "javascript:(function(){" +
            "console.log('1');" +
            "var x = document.getElementsByClassName('panel-body')[0].innerHTML; " +
            "console.log('2');" +
            "console.log(x);" +
            "jsObject.getFinalResult(x);" +
            "})();";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_passbook);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("EPF Services");
        toolbar.setSubtitle("Download EPF Passbook");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        adsManager=new FbAdsManager(this);
        adsManager.loadBackButtonAd();

        webView.loadUrl(URL);
        registerObject();

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void registerObject() {
        //Used to actually be able to set a Java object that the JS can execute functions on
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The name jsObject must match the one finalResultScript calls. Page scripts can reach
        // only this activity's @JavascriptInterface methods.
        webView.addJavascriptInterface(this, "jsObject");
    }
    /**
     * Called by the page's JavaScript on a WebView background thread, not the UI thread; parseData
     * hands the WebView call to the UI thread.
     */
    @JavascriptInterface
    public void getFinalResult(String result) {
        Log.d("responseeee", "" + result.length());
        parseData(result);
    }

    private void parseData(String responseData) {

        Document document = Jsoup.parse(responseData);
        Elements ids = document.getElementsByTag("input");
        // The value attribute of the first input element that has one is taken as the member id.
        String mid = ids.attr("value");

        // The status=viewPassbookPdf part of this URL is the marker onLoadResource matches to
        // start the download.
        String url = "https://passbook.epfindia.gov.in/MemberPassBook/send?status=viewPassbookPdf&mid=" + mid + "&ocode=0";
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(url, "cookies");
        Log.d("iddddd", url);

        // Loading this URL is what triggers onLoadResource to enqueue the PDF download; the
        // WebView takes calls only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super is not called, so this method itself neither closes the activity nor moves the web
        // view back.
        adsManager.showBackButtonAd();
    }
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Any loaded resource whose URL contains this marker is queued, including the one
            // parseData loads. All other loads pass through untouched.
            if (url.contains("status=viewPassbookPdf")) {
                Log.e("download pdf", "ok");
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

                // The cookies the web view holds for this URL are copied onto the request, so the
                // download is made with the same cookies as the page.
                String cookies = CookieManager.getInstance().getCookie(url);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.addRequestHeader("Cookie", "" + cookies);
                request.setTitle("Passbook");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                //Notify client once download is completed!
                downloadManager.enqueue(request);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The clicked target is never loaded: the login URL is reloaded instead, and returning
            // true stops the web view's own handling. Each reload also fires onPageFinished and
            // moves pageNumber on.
            view.loadUrl(URL);
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();

            Handler handler = new Handler();
            // The step runs one second after the load finishes, on the main thread's handler.
            handler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {

                    // Hides the navbar, the first container, the success panel and the container-4
                    // row, each by its first match. A missing element makes the script throw, and
                    // the remaining parts stay visible.
                    if (pageNumber == 1) {
                        webView.loadUrl("javascript:(function() {document.getElementsByClassName('navbar-inverse navbar-fixed-top')[0].style.display='none';" +
                                "document.getElementsByClassName('container')[0].style.display='none';" +
                                "document.getElementsByClassName('panel panel-success')[0].style.display='none';" +
                                "document.getElementsByClassName('row container-4')[0].style.display='none';" +
                                "})()");
                        pageNumber++;
                    } else if (pageNumber == 2) {
                        Log.d("thisssssss", "000000000");
                        pageNumber++;
                        // evaluateJavascript needs API 19, which is why run carries the KITKAT
                        // annotation.
                        webView.evaluateJavascript(finalResultScript, null);
                    }

                }
            }, 1000);

        }
    }
}
