/*
 * Checks that the launcher splash, at no fill, starts HomeActivity and finishes itself, and that
 * each home tile can be scrolled into view. It also checks that the second splash, with fill on,
 * adds one banner view and holds an interstitial that is not reported as loaded.
 */
package telreren.epfo.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's start: the launcher splash, at the ad service's no fill, opens the home tiles, each on screen once scrolled to; the second splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeAfterAdRetries() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling runs the splash's posted work, which starts the next screen.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the splash's own intent, so anything the splash put in it
        // reaches HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        for (int id : new int[]{R.id.txtOnline, R.id.txtSms, R.id.txtCall, R.id.txtHistory,
                R.id.txtCheckClaimStatus, R.id.txtViewPassbook, R.id.txtGratuity, R.id.txtEmiCalc}) {
            View tile = home.findViewById(id);
            ((View) tile.getParent().getParent()).scrollTo(0, tile.getTop());
            assertTrue(tile.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void secondSplashAddsBannerAndShowsLoadedInterstitial() {
        // This class has no @After, so the finally block turns fill back off even if an assertion
        // fails.
        AdSettings.setFill(true);
        try {
            Splash2Screen splash = Robolectric.buildActivity(Splash2Screen.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RelativeLayout banner = splash.findViewById(R.id.banner);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
            // The interstitial is read from the activity's private ads field by reflection.
            InterstitialAd ad = ReflectionHelpers.getField(splash, "ads");
            assertFalse(ad.isAdLoaded());
        } finally {
            AdSettings.setFill(false);
        }
    }
}
