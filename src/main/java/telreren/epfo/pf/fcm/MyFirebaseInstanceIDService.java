package telreren.epfo.pf.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import telreren.epfo.pf.utils.AppPrefs;

/**
 * Receives InstanceID token updates, including the first generated token, and keeps the newest one
 * in AppPrefs.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    AppPrefs prefs;

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        prefs = AppPrefs.getInstance(this);
        // The token is stored under the "token" preference key, so any reader of that key sees the
        // latest value after every refresh.
        prefs.putData("token", refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Currently does nothing; the token is only kept in the local preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
