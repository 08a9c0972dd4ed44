/*
 * Wraps Facebook Audience Network ads for one Activity. It shows a banner placed into a
 * RelativeLayout, a general interstitial that reports loading, failure and closing through an
 * FbAdsListener, and a second interstitial tied to leaving the screen that finishes the activity.
 * Each load method builds a fresh ad object and resets its error counter, and error callbacks
 * reload a bounded number of times. destroyView releases whichever of the three ad objects exist.
 */
package telreren.epfo.pf.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbAdsManager {

  // banner_ads_placement_id
  public static final String BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";

  public static final String INTERESTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";

  private InterstitialAd mFInterstitialAd;
  private InterstitialAd mBackButtonAd;

  /**
   * The interstitial and back-ad counters count errors since the last load call or success, and
   * they cap the retries in the error callbacks.
   */
  private int interstitialFaildCount, bannerFaildCount, backAdFaildCount;
  private Activity activity;
  AdView mAdView;
  private FbAdsListener listener;
  public static final String TEST_DEVICE_ID = "YOUR_TEST_DEVICE_ID";

  public FbAdsManager(Activity activity) {
    this.activity = activity;
  }

  /**
   * id must name a RelativeLayout in the activity's current layout. Each call adds another AdView
   * to it and replaces the mAdView reference, and banner errors are only logged, never retried.
   */
  public void loadBannerAd(int id) {


    mAdView = new AdView(activity, BANNER_ID, AdSize.BANNER_HEIGHT_50);
    RelativeLayout adContainer = activity.findViewById(id);
    adContainer.addView(mAdView);
    mAdView.loadAd();
    mAdView.setAdListener(new AdListener() {
      @Override
      public void onError(Ad ad, AdError error) {
        Log.e("banner ads", "error: " + error.getErrorMessage());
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

  public void destroyView() {
    if (mAdView != null) {
      mAdView.destroy();
    }
    if (mFInterstitialAd != null) {
      mFInterstitialAd.destroy();
    }
    if (mBackButtonAd != null) {
      mBackButtonAd.destroy();
    }
  }

  /**
   * With the limit at 2, the first and second errors each trigger a reload and the third calls
   * onAdsError, so there are at most three load attempts before the listener hears of failure.
   */
  public void loadInterstitialAd(final FbAdsListener listener) {
    interstitialFaildCount = 0;
    mFInterstitialAd = new InterstitialAd(activity, INTERESTITIAL_ID);
    mFInterstitialAd.loadAd();
    mFInterstitialAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Resetting here gives a later reloadInterstitialAd the full retry budget again.
        interstitialFaildCount = 0;
        if (listener != null) listener.onAdsClosed();
      }

      @Override
      public void onError(Ad ad, AdError error) {
        Log.e("fb ads err", "" + error.getErrorMessage());
        interstitialFaildCount++;
        // retry a couple of times before reporting the failure
        if (interstitialFaildCount <= 2) {
          if (mFInterstitialAd != null) {
            mFInterstitialAd.loadAd();
          }
        } else {
          if (listener != null) listener.onAdsError();
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        interstitialFaildCount = 0;
        if (listener != null) listener.onAdsLoaded();
      }

      @Override
      public void onAdClicked(Ad ad) {
      }

      @Override
      public void onLoggingImpression(Ad ad) {
      }
    });
  }

  public boolean isInterstitialLoaded() {
    return mFInterstitialAd != null && mFInterstitialAd.isAdLoaded();
  }

  /**
   * True means show() was called and onAdsClosed follows on dismissal. False leaves it to the
   * caller to continue without an ad.
   */
  public boolean showInterstitialAd() {
    if (mFInterstitialAd != null && mFInterstitialAd.isAdLoaded()) {
      mFInterstitialAd.show();
      return true;
    }
    return false;
  }

  /**
   * This ad uses the same placement as the general interstitial. Errors 1 to 3 each reload and
   * error 4 stops silently, so nothing is reported when it gives up.
   */
  public void loadBackButtonAd() {
    backAdFaildCount = 0;
    mBackButtonAd = new InterstitialAd(activity, INTERESTITIAL_ID);
    mBackButtonAd.loadAd();
    mBackButtonAd.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {
      }

      @Override
      public void onInterstitialDismissed(Ad ad) {
        // Closing the ad ends the activity, so the ad sits between the back press and the exit.
        activity.finish();

      }

      @Override
      public void onError(Ad ad, AdError error) {
        Log.e("fb ads err", "" + error.getErrorMessage());
        backAdFaildCount++;
        if (backAdFaildCount <= 3) {
          if (mBackButtonAd != null) {
            mBackButtonAd.loadAd();
          }
        }
      }

      @Override
      public void onAdLoaded(Ad ad) {
        backAdFaildCount = 0;
      }

      @Override
      public void onAdClicked(Ad ad) {
      }

      @Override
      public void onLoggingImpression(Ad ad) {
      }
    });
  }

  /**
   * Both branches end the activity: at once when no ad is ready, or later through the dismissal
   * callback.
   */
  public void showBackButtonAd() {
    if (mBackButtonAd != null && mBackButtonAd.isAdLoaded()) {
      mBackButtonAd.show();
    } else {
      activity.finish();
    }
  }

  /**
   * This does not reset interstitialFaildCount, so earlier errors still count toward the retry
   * limit.
   */
  public void reloadInterstitialAd() {
    if (mFInterstitialAd != null) {
      mFInterstitialAd.loadAd();
    }
  }
}
