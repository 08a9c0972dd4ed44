/*
 * Drives MainActivity's UAN lookup end to end against a local HTTP service loaded from a CSV of
 * members. The tests check the shown fields, that the PAN never reaches the log, and the saved
 * history rows. They also check the History screen's list, share and delete. The server starts
 * once for the class on a free port. Each lookup points the activity's URL field at that port,
 * clicks submit, and pumps the main looper until the loading dialog closes.
 */
package telreren.epfo.pf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import balanceservice.BalanceServer;
import telreren.epfo.pf.Bean.DatabaseBean;
import telreren.epfo.pf.RecyclerViewAdapter.DatabaseHandler;

/** Balance lookup against the stand-in balance service, and the saved history. */
@RunWith(RobolectricTestRunner.class)
public class BalanceLookupTest {
    private static HttpServer server;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick a free port; the tests read the real one back through
        // getAddress().
        server = BalanceServer.start(Paths.get("stubs/members.csv"), 0);
    }

    @AfterClass
    public static void stopService() {
        server.stop(0);
    }

    private static MainActivity lookup(int port, String uan, String mobile) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // URL is replaced after setup and before the click, so the request goes to the local
        // service. The address ends at the uanid parameter, which comes right after it.
        ReflectionHelpers.setField(activity, "URL", "http://127.0.0.1:" + port + "/epfoapp/uan?uanid=");
        ((EditText) activity.findViewById(R.id.uan_no)).setText(uan);
        ((EditText) activity.findViewById(R.id.mob_no)).setText(mobile);
        activity.findViewById(R.id.submit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The response arrives off the main thread, so the loop idles and sleeps for up to 200
        // rounds of 50 ms, about ten seconds. A null dialog ends the loop at once; it stays null
        // when validation stops the lookup.
        for (int i = 0; i < 200 && loading != null && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (loading.isShowing()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lookupShowsAndSavesOneRowPerMember() {
        int port = server.getAddress().getPort();
        MainActivity activity = lookup(port, "100200300400", "9876543210");
        assertEquals("DLCPM00123450000012345", text(activity, R.id.member_id));
        assertEquals("Ravi Kumar", text(activity, R.id.name));
        assertEquals("12-03-1985", text(activity, R.id.dob));
        assertEquals("ABCPK1234F", text(activity, R.id.pan));
        assertEquals("Rs 245310", text(activity, R.id.balance));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No log line may contain the member's PAN.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("ABCPK1234F"));
        }

        // The repeated lookup of the same UAN must not add a row. After three lookups of two
        // members, exactly two rows remain, in lookup order.
        lookup(port, "100200300400", "9876543210");
        MainActivity second = lookup(port, "100200300401", "9123456780");
        assertEquals("Meena Sharma", text(second, R.id.name));

        ArrayList<DatabaseBean> saved = new DatabaseHandler(second).getAllData();
        assertEquals(2, saved.size());
        assertEquals("DLCPM00123450000012345", saved.get(0).getMemberid());
        // Row 1 belongs to the second member, so its last-contribution cell comes from that
        // member's CSV line.
        assertEquals("Feb-2026 Rs 1800", saved.get(1).getLast());

        second.findViewById(R.id.history).performClick();
        assertEquals(History.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Close finishes MainActivity instead of starting another screen.
        second.findViewById(R.id.Close).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void invalidInputGetsErrorsAndSendsNothing() {
        // An empty UAN sets an error on its field.
        MainActivity activity = lookup(server.getAddress().getPort(), "", "9876543210");
        assertNotNull(((EditText) activity.findViewById(R.id.uan_no)).getError());

        // A five-digit mobile number is rejected on its own field.
        activity = lookup(server.getAddress().getPort(), "100200300400", "98765");
        assertNotNull(((EditText) activity.findViewById(R.id.mob_no)).getError());
        // No dialog was ever shown and the result area stays GONE, so validation stopped both
        // lookups before any request.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.text_show).getVisibility());
    }

    @Test
    public void failurePageAndRefusedConnectionGiveToastAndNoDialog() throws Exception {
        // This UAN is absent from the CSV, so the service answers with its failure page, which the
        // app turns into this toast.
        lookup(server.getAddress().getPort(), "999999999999", "9876543210");
        assertEquals("Server not responding. Check EPF Passbook", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        lookup(closedPort, "100200300400", "9876543210");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failure may save a history row.
        assertTrue(new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication()).getAllData().isEmpty());
    }

    @Test
    public void historyListsDeletesAndShares() {
        DatabaseHandler db = new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication());
        // Rows are inserted straight into the database, bypassing any lookup.
        db.addEpfContact(new DatabaseBean("M1", "Ravi Kumar", "12-03-1985", "A1", "B1", "P1", "L1", "Rs 100"));
        db.addEpfContact(new DatabaseBean("M2", "Meena Sharma", "25-11-1990", "A2", "B2", "P2", "L2", "Rs 200"));

        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // getView is called directly, so the clicks act on a freshly built row view for position 1
        // (M2), not on one laid out on screen.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is wrapped in a chooser; the inner send intent carries the row's member
        // id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Memberid :- M2"));

        // Deleting row 0 must remove M1 from both the adapter and the database, leaving only M2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletedb).performClick();
        assertEquals(1, list.getAdapter().getCount());
        ArrayList<DatabaseBean> left = db.getAllData();
        assertEquals(1, left.size());
        assertEquals("M2", left.get(0).getMemberid());
    }
}
