/*
 * Shows the splash layout while FbAdsManager loads an interstitial, then opens HomeActivity. A
 * load error and the closing of the ad both lead to moveToNextScreen. A successful load only shows
 * the ad, so the app moves on after the user dismisses it.
 */
package telreren.epfo.pf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import telreren.epfo.pf.utils.FbAdsListener;
import telreren.epfo.pf.utils.FbAdsManager;

public class SplashScreen extends AppCompatActivity {

    private Activity activity;

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    Boolean isInternetPresent;
    int count = 0, faildCount = 0;
    private boolean isInLoaded = false;
    private InterstitialAd mFInterstitialAd;
    FbAdsManager fbAdsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        activity = this;

        fbAdsManager = new FbAdsManager(activity);
        fbAdsManager.loadInterstitialAd(new FbAdsListener() {
            @Override
            public void onAdsError() {
                // If the ad fails, the app goes straight on, so the user is not held on the
                // splash.
                moveToNextScreen();
            }

            @Override
            public void onAdsClosed() {
                moveToNextScreen();
            }

            @Override
            public void onAdsLoaded() {
                fbAdsManager.showInterstitialAd();
            }
        });


    }

    public void moveToNextScreen(){

        // Start your app main activity
        Intent i = new Intent(activity, HomeActivity.class);
        // finish below removes the splash, so pressing back from the home screen does not return
        // here.
        startActivity(i);

        // close this activity
        finish();
    }
}
