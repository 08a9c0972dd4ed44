/*
 * Plays the push side by calling the token and messaging services directly. It then checks what
 * they leave in AppPrefs and the notification tray. It also checks how HomeActivity's update
 * dialog reacts to the stored newVersion, isUpdateRequired and oldDate values. The buttons are
 * clicked and the looper idled, so the dialog's posted work runs before each assertion.
 */
package telreren.epfo.pf.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import telreren.epfo.pf.HomeActivity;
import telreren.epfo.pf.MainActivity;
import telreren.epfo.pf.utils.AppPrefs;

/** Push token and messages, played as the push host, and the update prompt they lead to. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The data values are strings; the service stores newVersion as an int and isUpdateRequired as
     * a boolean, with "1" read as true. A null body stands for a message without a notification
     * text.
     */
    private static void receive(String newVersion, String isUpdateRequired, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("newVersion", newVersion);
        data.put("isUpdateRequired", isUpdateRequired);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("sender", data, body));
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling lets work posted by the button's handler run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppPrefs prefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        // The day key is the year times 1000 plus the day of the year, so it changes every day;
        // oldDate is compared against it.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void tokenRefreshStoresToken() {
        // The refreshed token must be stored under "token" and equal the instance id's token.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = prefs().getData("token", "");
        assertFalse(token.isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token);
    }

    @Test
    public void messageStoresDataAndPostsNotification() {
        receive("2", "1", "A new version is out");
        assertEquals(2, prefs().getData("newVersion", 0));
        assertTrue(prefs().getData("isUpdateRequired", false));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("EPF Services", shadowOf(notification).getContentTitle().toString());
        assertEquals("A new version is out", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // A message with a null body still updates the stored data but posts no second
        // notification, so the tray still holds one.
        receive("3", "0", null);
        assertEquals(3, prefs().getData("newVersion", 0));
        assertFalse(prefs().getData("isUpdateRequired", true));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void whatsNewStoresDayAndOpensStoreOncePerDay() {
        // Storing newVersion 2 is enough for the next home screen to offer an update.
        receive("2", "0", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());

        // The positive button stores today's key and opens the store page for this app's package.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(today(), prefs().getData("oldDate", 0));
        assertEquals("market://details?id=telreren.epfo.pf", shadowOf(home).getNextStartedActivity().getDataString());

        // A second home screen on the same day shows no new dialog, so the latest dialog is still
        // the first one.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notNowClosesAppOnlyWhenUpdateRequired() {
        receive("2", "1", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // When the update is required, "not now" toasts, finishes the app, and leaves oldDate
        // unset, so the prompt comes back.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please update this app.", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertNotEquals(today(), prefs().getData("oldDate", 0));

        // When the update is optional, "not now" keeps the app open and stores today's key.
        receive("2", "0", null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        assertEquals(today(), prefs().getData("oldDate", 0));
    }

    @Test
    public void linkExtraOpensStorePageOfThatPackage() {
        // A link extra makes the home screen open the store page of the named package instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("link", "com.example.other");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals("market://details?id=com.example.other", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
