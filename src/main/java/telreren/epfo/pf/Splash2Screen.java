/*
 * Shows the splash layout with a banner ad in the banner container, and loads an interstitial that
 * is shown as soon as it finishes loading. Load errors of either ad are only logged. Nothing here
 * leaves the screen or starts another activity. Both ad objects are created in onCreate and
 * released in onDestroy.
 */
package telreren.epfo.pf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Splash2Screen extends AppCompatActivity {
    private InterstitialAd ads;
    AdView mAdView;

    Splash2Screen activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
// activity is assigned first because loadBannerAd and the interstitial constructor both use it.
activity=this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // This must come after setContentView, because loadBannerAd looks up its container in that
        // layout.
        loadBannerAd(R.id.banner);


        ads = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        ads.loadAd();
        ads.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Only logged, so on a failed load the splash simply stays on screen.
                Log.e("fb ads err",""+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                ads.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }
    public void loadBannerAd(int layoutId) {

        mAdView = new AdView(activity,  "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // layoutId must name a RelativeLayout in the current content view. The banner view is
        // attached to it before it loads.
        RelativeLayout adContainer = activity.findViewById(layoutId);
        adContainer.addView(mAdView);

        mAdView.loadAd();

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("banner ads","error: "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy, and both rely on onCreate having assigned
        // them.
        ads.destroy();
        mAdView.destroy();
        super.onDestroy();
    }

}
