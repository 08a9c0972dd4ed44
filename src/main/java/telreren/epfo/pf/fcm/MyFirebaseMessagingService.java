/*
 * Handles incoming Firebase Cloud Messaging messages by saving data-payload values to AppPrefs and
 * showing a notification payload's body as a system notification that opens MainActivity. The two
 * payload parts are checked independently, so one message can both update preferences and post a
 * notification. The bundle field is replaced with an empty one on every message, and
 * sendNotification attaches it to the launch intent.
 */
package telreren.epfo.pf.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import telreren.epfo.pf.MainActivity;
import telreren.epfo.pf.R;
import telreren.epfo.pf.utils.AppPrefs;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    Bundle bundle;
    AppPrefs prefs;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A fresh empty Bundle is made for each message and nothing is added to it, so
        // MainActivity receives no extras from the notification.
        bundle = new Bundle();
        prefs = AppPrefs.getInstance(this);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            if(remoteMessage.getData().containsKey("newVersion")){
                // The value arrives as a string and is stored as an int; a non-numeric value
                // throws NumberFormatException, and the rest of this method, including the
                // notification, is skipped.
                int value=Integer.parseInt(remoteMessage.getData().get("newVersion"));
                prefs.putData("newVersion", value);
            }

            if(remoteMessage.getData().containsKey("isUpdateRequired")){
                    // Stored as a boolean that is true only when the value parses to 1, so "0" and
                    // "2" both save false.
                    prefs.putData("isUpdateRequired", Integer.parseInt(remoteMessage.getData().get("isUpdateRequired"))==1);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_ONE_SHOT, this pending intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("EPF Services")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one already shown instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
