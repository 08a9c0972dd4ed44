/*
 * Reads every saved lookup row from DatabaseHandler once, in onCreate, and shows the rows in a
 * ListView through HistoryListAdapter.
 */
package telreren.epfo.pf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import telreren.epfo.pf.Bean.DatabaseBean;
import telreren.epfo.pf.RecyclerViewAdapter.DatabaseHandler;
import telreren.epfo.pf.RecyclerViewAdapter.HistoryListAdapter;

import java.util.ArrayList;

/**
 * Lists the saved balance lookups from the database.
 */
public class History extends AppCompatActivity {

    ListView lv1;
    DatabaseHandler db;
    HistoryListAdapter adapter;
    ArrayList<DatabaseBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        lv1 = findViewById(R.id.listView);
        db = new DatabaseHandler(this);
        // Nothing in this class reloads the list, so rows saved while this screen is open appear
        // only when it is created again.
        arrayList = db.getAllData();
        adapter = new HistoryListAdapter(this, arrayList);
        lv1.setAdapter(adapter);
    }
}
