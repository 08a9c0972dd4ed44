/*
 * Checks HomeActivity's tiles, its start-up permission and network handling, and back handling on
 * several screens. The ad library is at no fill unless a test turns fill on. The @After resets
 * fill, so one test's setting never carries into the next. home() builds the activity, runs
 * pending main-looper work, and clears the intents started during start-up, so each assertion sees
 * only what its own click started.
 */
package telreren.epfo.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.facebook.ads.AdSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import telreren.epfo.pf.emicalc.EmiCalcActivity;
import telreren.epfo.pf.gratuity.GratuityCalcActivity;

/** Home tiles, start-up and back, at the ad service's no fill unless a test turns fill on. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void noFill() {
        // Runs after every test, including those that never set fill.
        AdSettings.setFill(false);
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, intents queued during start-up would be read as the result of the first
        // click.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesGiveTheirResults() {
        HomeActivity home = home();
        home.findViewById(R.id.txtCall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call tile only opens the dialer with the number; it places no call.
        assertEquals("tel:01122901406", dial.getDataString());

        // tiles and screens are parallel arrays: tile i must start screen i.
        int[] tiles = {R.id.txtCheckClaimStatus, R.id.txtEmiCalc, R.id.txtGratuity, R.id.txtHistory, R.id.txtViewPassbook};
        Class<?>[] screens = {Activate_Uan_WebView.class, EmiCalcActivity.class, GratuityCalcActivity.class,
                History.class, ViewPassbookActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }

        // The online and SMS tiles only toast; the final null check shows neither started an
        // activity.
        home.findViewById(R.id.txtOnline).performClick();
        assertEquals("Server not responding. Please download passbook to check balance.", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.txtSms).performClick();
        assertEquals("in development", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tileActsAfterLoadedInterstitialCloses() {
        // With fill on, a tile click first shows the interstitial. The target screen starts only
        // once the looper is idled and the ad's close is delivered, which is why nothing has
        // started before the idle.
        AdSettings.setFill(true);
        HomeActivity home = home();
        home.findViewById(R.id.txtEmiCalc).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmiCalcActivity.class.getName(), started(home));

        // The online tile also waits for the ad. Afterwards it still only toasts and starts
        // nothing.
        home.findViewById(R.id.txtOnline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Server not responding. Please download passbook to check balance.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void startUpAsksPermissionsOnlineAndWarnsOffline() {
        HomeActivity home = home();
        // Start-up asks for permissions with request code 1.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // The permission names are left null; only the results matter here. A single denied result
        // is enough to produce the storage toast.
        home.onRequestPermissionsResult(1, new String[3], new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. A fresh home screen then warns and
        // asks for no permission.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home = home();
        assertEquals("No Network available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void backShowsLoadedAdBeforeFinishingElseFinishes() {
        // At no fill, back finishes each of these screens at once.
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, EmiCalcActivity.class,
                Activate_Uan_WebView.class, ViewPassbookActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.onBackPressed();
            assertTrue(screen.getName(), activity.isFinishing());
        }

        AdSettings.setFill(true);
        HomeActivity home = home();
        // With a loaded ad, back shows it first, and the finish happens only after the looper
        // delivers the ad's close.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
