/*
 * Home menu that turns each tile tap into a pending action and runs it through showAds. onClick
 * stores the action in the shared fields intent and option. showAds then either shows a loaded
 * interstitial and leaves the action to the onAdsClosed callback, or performs the action at once;
 * both paths make the same three-way choice. onCreate also sets up the banner, back-button and
 * interstitial ads, and asks for contacts and storage permissions when online. It opens a store
 * page if the launch intent carries a "link" extra, and shows an update prompt at most once a day
 * when the stored "newVersion" differs from the installed version code.
 */
package telreren.epfo.pf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import telreren.epfo.pf.RecyclerViewAdapter.DatabaseHandler;
import telreren.epfo.pf.emicalc.EmiCalcActivity;
import telreren.epfo.pf.gratuity.GratuityCalcActivity;
import telreren.epfo.pf.utils.AppPrefs;
import telreren.epfo.pf.utils.Common;
import telreren.epfo.pf.utils.FbAdsListener;
import telreren.epfo.pf.utils.FbAdsManager;

import java.util.Calendar;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = HomeActivity.class.getSimpleName();

    Toolbar toolbar;
    TextView txtOnline, txtSms, txtCall, txtHistory, txtClaimStatus, txtViewPassbook, txtGratuity, txtEmiCalc;
    RecyclerView rView;
    private InterstitialAd interstitialAd;
    TelephonyManager tm;
    String numbersim;
    DatabaseHandler db;
    FbAdsManager adsManager;

    int tryCount = 0;

    /**
     * Captured once in onCreate, so both dialog buttons store the day this screen was created, not
     * the day the button was pressed.
     */
    private Calendar calendar;

    /**
     * Only the Call, Online and Sms tiles set this field. Other tiles leave the old value, which
     * does not matter because they set a non-null intent, and the option is consulted only when
     * the intent is null.
     */
    Options option;
    AppPrefs prefs;
    /**
     * Pending action shared by onClick, showAds and onAdsClosed. It must stay set until the
     * interstitial closes, because onAdsClosed reads this field rather than a parameter.
     */
    private Intent intent;
    enum Options{
        Online, Sms, Call, History, ClaimStatus
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        adsManager = new FbAdsManager(this);
        adsManager.loadBannerAd(R.id.banner_container);
        adsManager.loadBackButtonAd();
        adsManager.loadInterstitialAd(new FbAdsListener() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsError() {

            }

            @Override
            public void onAdsClosed() {
                // Runs after an interstitial closes, using the intent and option saved by onClick,
                // so the action is deferred until the ad is gone. A null intent is Sms or Online,
                // as in showAds.
                if(intent==null && option==Options.Sms) {
                    sendSMS();
                }else if(intent==null && option==Options.Online){
                    Common.showToast(HomeActivity.this, "Server not responding. Please download passbook to check balance.");
                }else{
                    try{
                        startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Common.showToast(HomeActivity.this, "Error occured");
                    }
                }
                adsManager.reloadInterstitialAd();
            }
        });

        prefs = AppPrefs.getInstance(this);
        txtOnline = findViewById(R.id.txtOnline);
        txtSms = findViewById(R.id.txtSms);
        txtCall = findViewById(R.id.txtCall);
        txtHistory = findViewById(R.id.txtHistory);
        txtClaimStatus = findViewById(R.id.txtCheckClaimStatus);
        txtViewPassbook = findViewById(R.id.txtViewPassbook);
        txtGratuity = findViewById(R.id.txtGratuity);
        txtEmiCalc = findViewById(R.id.txtEmiCalc);


        txtOnline.setOnClickListener(this);
        txtSms.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        txtHistory.setOnClickListener(this);
        txtClaimStatus.setOnClickListener(this);
        txtViewPassbook.setOnClickListener(this);
        txtGratuity.setOnClickListener(this);
        txtEmiCalc.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("EPF Actions");
        setSupportActionBar(toolbar);

        // When offline, callMethods is skipped, so no permissions are requested and db stays null
        // while this screen lives.
        if(isNetworkAvailable()){
            callMethods();
        }else{
            Common.showToast(this, "No Network available");
        }

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The extra holds a package name that downloadApp turns into a store link. The
                // launch intent is kept when the activity is recreated, so the store page opens
                // again on each recreation.
                if(bundle.containsKey("link")){
                    String downloadLink = bundle.getString("link");
                    Log.e("link", downloadLink);
                    downloadApp(downloadLink);
                }
            }
        }

        prefs = AppPrefs.getInstance(this);
        Log.e("push Token", prefs.getData("token", "blank"));

        calendar = Calendar.getInstance();
        Log.e("token", prefs.getData("token", ""));

        // The date is stored as year * 1000 + day of the year, so "shown today" is this date only.
        int newDate = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        try {
            int version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The default is the installed version, so when no "newVersion" is stored the values
            // match and no prompt appears.
            if (prefs.getData("newVersion", version) != version) {
                // oldDate defaults to 0, which never equals year times 1000 plus a day, so the
                // first mismatch prompts. A day of the year stays below 1000, so dates in
                // different years never collide.
                int oldDate = prefs.getData("oldDate", 0);
                if (oldDate != newDate) {
                    showUpdateDialog();
                }
            } else {
                // The flag is cleared only when the versions match. On a mismatch the stored flag
                // is left as it is, and it decides what "Not now" does in showUpdateDialog.
                prefs.putData("isUpdateRequired", false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when onCreate found a network. It opens the database helper and colours the
     * navigation bar on API levels above 21. It then requests three permissions under request code
     * 1, and the answer arrives in onRequestPermissionsResult.
     */
    private void callMethods(){
        db = new DatabaseHandler(this);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Only result index 2 is checked, which is WRITE_EXTERNAL_STORAGE in the order
                // callMethods asks; the first two answers do not change the outcome. An empty
                // result array, as when the request is interrupted, also shows the denial toast.
                if (grantResults.length > 0
                        && grantResults[2]
                        == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(HomeActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @SuppressLint("MissingPermission")
    void sendSMS() {
        Common.showToast(this, "in development");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        adsManager.destroyView();
        super.onDestroy();
    }

    /**
     * Each case writes the intent field and passes the same value to showAds, so the parameter and
     * the field agree when onAdsClosed later reads the field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtCall:
                intent = null;
                option = Options.Call;
                intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                intent.setData(Uri.parse("tel:01122901406"));
                showAds(intent);
                break;

            case R.id.txtCheckClaimStatus:
                intent = new Intent(this, Activate_Uan_WebView.class);
                showAds(intent);
                break;

            case R.id.txtEmiCalc:
                intent = new Intent(this, EmiCalcActivity.class);
                showAds(intent);
                break;

            case R.id.txtGratuity:
                intent = new Intent(this, GratuityCalcActivity.class);
                showAds(intent);
                break;

            case R.id.txtHistory:
                intent = new Intent(this, History.class);
                showAds(intent);
                break;

            case R.id.txtOnline:
                intent = null;
                option = Options.Online;
                // Null intent plus option Online means no screen is opened; a toast is shown, at
                // once or after the ad closes.
                showAds(null);
                break;

            case R.id.txtSms:
                intent = null;
                // A null intent with option Sms leads to sendSMS, either at once or after the ad
                // closes.
                option = Options.Sms;
                showAds(null);
                break;

            case R.id.txtViewPassbook:
                intent = new Intent(this, ViewPassbookActivity.class);
                showAds(intent);
                break;
        }
    }

    /**
     * The parameter shadows the intent field. If an interstitial is loaded, only the ad is shown
     * and the action waits for onAdsClosed; otherwise the action runs now. For example, a Gratuity
     * tap with no ad ready starts GratuityCalcActivity at once, while with an ad ready the same
     * start happens when the ad closes.
     */
    private void showAds(Intent intent){
        if(adsManager.isInterstitialLoaded()){
            adsManager.showInterstitialAd();
        }else {
            if(intent==null && option==Options.Sms) {
                sendSMS();
            }else if(intent==null && option==Options.Online){
                Common.showToast(this, "Server not responding. Please download passbook to check balance.");
            }else {
                try{
                    startActivity(intent);
                }catch (ActivityNotFoundException ex){
                    ex.printStackTrace();
                    Common.showToast(this, "Error occured");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so leaving this screen with the back key
        // depends on the ads manager.
        adsManager.showBackButtonAd();
    }

    /**
     * Opens this app's own store page through the market scheme. If no app handles that scheme,
     * the same page opens as a web URL.
     */
    void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Works like rateApp, but for the package name passed in, which comes from the "link" extra
     * read in onCreate.
     */
    void downloadApp(String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    /**
     * The prompt cannot be cancelled, so only its two buttons close it. "What's new" stores
     * today's date and opens this app's store page. "Not now" stores the date and closes the
     * prompt, or, when isUpdateRequired is set, finishes the screen without storing the date, so
     * the prompt returns the next time onCreate runs.
     */
    void showUpdateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Update Available");
        alertDialog.setMessage("New version is available. Please update to get latest features");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("What's new", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Saving today's date stops the dialog from showing again at the next launch today.
                prefs.putData("oldDate", calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR));
                dialog.dismiss();
                rateApp();
            }
        });

        alertDialog.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Defaults to false, so with no stored flag "Not now" only puts the prompt off
                // until another day.
                boolean isUpdateNecessary = prefs.getData("isUpdateRequired", false);
                if (!isUpdateNecessary) {
                    dialog.dismiss();
                    prefs.putData("oldDate", calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR));
                } else {
                    dialog.dismiss();
                    Toast.makeText(HomeActivity.this, "Please update this app.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }
}
