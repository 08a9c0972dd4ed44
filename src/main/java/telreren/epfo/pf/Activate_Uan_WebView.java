/*
 * Opens a claim-status web page in a WebView, but only after a connectivity check passes. A
 * non-cancelable progress dialog stays up until the first page finishes loading. On each finished
 * page, injected JavaScript hides the first two images, and the same callback dismisses the
 * dialog. When offline, only a toast is shown and the web view is never loaded. The back key goes
 * to the ads manager, and the default handler is not called.
 */
package telreren.epfo.pf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import telreren.epfo.pf.utils.FbAdsManager;

public class Activate_Uan_WebView extends AppCompatActivity {

   private String URL = "https://passbook.epfindia.gov.in/MemClaimStatusUAN/";

    private WebView webView;
    private ProgressDialog progressDialog;
    FbAdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_uan_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("EPF Account");
        toolbar.setSubtitle("EPF Claim Status");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adsManager = new FbAdsManager(this);

        // When offline, webView and progressDialog stay null, which is why onPause checks the
        // dialog for null.
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No internet available!", Toast.LENGTH_LONG).show();
        } else {
            webView = findViewById(R.id.web_view);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            // The initial scale is a percentage, so 120 starts the page zoomed to 120 percent.
            webView.setInitialScale(120);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // This runs on every finished page, not only the first. If a page has fewer
                    // than two images, the script fails at its first statement and hides neither
                    // image, but the dialog is still dismissed because that step is done in Java.
                    webView.loadUrl("javascript:(function() { document.getElementsByTagName('IMG')[1].style.display='none'; document.getElementsByTagName('IMG')[0].style.display='none';})()");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            webView.loadUrl(URL);

            adsManager.loadBackButtonAd();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        adsManager.showBackButtonAd();
    }

    @Override
    protected void onPause() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onPause();
    }
}
