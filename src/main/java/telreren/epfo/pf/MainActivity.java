/*
 * Looks up an account balance. The submit button validates a UAN and a mobile number, sends one
 * GET through Volley with both in the query string, and parses the returned HTML with Jsoup.
 * Values are read from fixed positions among the page's td cells, shown in the result panel, and
 * saved as a DatabaseBean through DatabaseHandler, which the History screen lists. The form is
 * swapped for the result panel as soon as the input passes validation, before any response
 * arrives. The progress dialog, the request queue and the last submitted numbers are fields shared
 * by the click handler and the response callbacks.
 */
package telreren.epfo.pf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;

import telreren.epfo.pf.Bean.DatabaseBean;
import telreren.epfo.pf.RecyclerViewAdapter.DatabaseHandler;
import telreren.epfo.pf.utils.Common;
import telreren.epfo.pf.utils.FbAdsListener;
import telreren.epfo.pf.utils.FbAdsManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {

    //Declaration of views.
    TextView balance_txt, member_id, name, aadhar_txt, bank_txt, pan_txt, last_txt, dob;
    EditText uanNo, mobNo;
    Button show, close, history;
    LinearLayout show_text, login_text;

    /**
     * Holds the last submitted values. onResponse reads this field, so a second submit before the
     * first answer arrives changes the UAN that the first answer is checked against.
     */
    String uanNoInfo;
    String mobNoInfo;
    /**
     * A new dialog is made on every submit click, even when validation fails, and both response
     * callbacks dismiss whichever dialog is current.
     */
    private ProgressDialog pd;

    //URl of Api
    private String URL = "https://android.epfoservices.com/epfoapp/uan?uanid=";
    /**
     * Created on the first valid submit and reused after that; until then it is null, which
     * onDestroy checks.
     */
    RequestQueue requestQueue;
    FbAdsManager adsManager;

    DatabaseBean database;
    DatabaseHandler db;
    ArrayList<DatabaseBean> arrayList;

    HashMap<String, String> map = new HashMap<>();

    /**
     * Copies of the parsed cells, used to build the saved row.
     */
    String memberiddb, namedb, dobdb, aadhardb, bankdb, pandb, lastdb, balancedb;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adsManager = new FbAdsManager(this);
        adsManager.loadBannerAd(R.id.banner_container);
        adsManager.loadBackButtonAd();
        adsManager.loadInterstitialAd(new FbAdsListener() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsError() {

            }

            @Override
            public void onAdsClosed() {

            }
        });



        Toolbar toolbar = findViewById(R.id.toolbarmain);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Check Balance");
        // The up arrow finishes the activity, just as the Close button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        db = new DatabaseHandler(this);

        member_id = findViewById(R.id.member_id);
        name = findViewById(R.id.name);
        aadhar_txt = findViewById(R.id.aadhar);
        bank_txt = findViewById(R.id.bank);
        pan_txt = findViewById(R.id.pan);
        last_txt = findViewById(R.id.detail);
        balance_txt = findViewById(R.id.balance);
        dob = findViewById(R.id.dob);


        uanNo = findViewById(R.id.uan_no);
        mobNo = findViewById(R.id.mob_no);

        show = findViewById(R.id.submit);
        history = findViewById(R.id.history);
        close = findViewById(R.id.Close);
        show_text = findViewById(R.id.text_show);
        login_text = findViewById(R.id.login);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = new ProgressDialog(MainActivity.this);
                pd.setMessage("Loading...");
                uanNoInfo = uanNo.getText().toString().trim();
                mobNoInfo = mobNo.getText().toString().trim();
                // The checks run in this order and stop at the first failure: UAN empty, mobile
                // empty, UAN under 12 characters, mobile under 10 characters. Only minimum lengths
                // are tested. For example, an 11-character UAN with a 10-digit mobile number fails
                // the third check, and a 12-character UAN with a 9-digit mobile number fails the
                // fourth.
                if (TextUtils.isEmpty(uanNoInfo)) {
                    uanNo.setError("Please Enter Valid UAN Number");
                    uanNo.requestFocus();
                } else {
                    if (TextUtils.isEmpty(mobNoInfo)) {
                        mobNo.setError("Enter Valid Mobile Number");
                        mobNo.requestFocus();
                    } else {
                        if (uanNoInfo.length() < 12) {
                            uanNo.setError("Please Enter Valid UAN Number");
                            uanNo.requestFocus();
                        } else {
                            if (mobNoInfo.length() < 10) {
                                mobNo.setError("Enter Valid Mobile Number");
                                mobNo.requestFocus();
                            } else {
                                // If everything is fine
                                show_text.setVisibility(View.VISIBLE);
                                login_text.setVisibility(View.GONE);
                                // One queue serves every submit; onDestroy stops it.
                                if (requestQueue == null) {
                                    requestQueue = Volley.newRequestQueue(MainActivity.this);
                                }
                                pd.show();
                                // The trimmed numbers are placed straight after uanid= and mbil=,
                                // so a UAN U and a mobile number M give the base URL followed by
                                // U&mbil=M.
                                StringRequest sr = new StringRequest(Request.Method.GET,
                                        URL + uanNoInfo + "&mbil=" + mobNoInfo, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("response.....", "" + response.length());
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                        // A body that does not contain the submitted UAN text
                                        // counts as a failed lookup, and nothing is parsed or
                                        // saved.
                                        if (!response.contains(uanNoInfo)) {
                                            Common.showToast(MainActivity.this, "Server not responding. Check EPF Passbook");
                                        } else {
                                            try {
                                                Document doc = Jsoup.parse(response);
                                                // The eight values are read from the odd cells 3 to
                                                // 17. With fewer than 18 cells, get throws and the
                                                // catch shows the toast; fields already set stay on
                                                // screen, and nothing is saved. For example, a page
                                                // with 12 cells fills member id through bank, then
                                                // fails at cell 13.
                                                Elements cells = doc.getElementsByTag("td");
                                                member_id.setText(cells.get(3).text());
                                                name.setText(cells.get(5).text());
                                                dob.setText(cells.get(7).text());
                                                aadhar_txt.setText(cells.get(9).text());
                                                bank_txt.setText(cells.get(11).text());
                                                pan_txt.setText(cells.get(13).text());
                                                last_txt.setText(cells.get(15).text());
                                                balance_txt.setText(cells.get(17).text());
                                                memberiddb = cells.get(3).text();
                                                namedb = cells.get(5).text();
                                                dobdb = cells.get(7).text();
                                                aadhardb = cells.get(9).text();
                                                bankdb = cells.get(11).text();
                                                pandb = cells.get(13).text();
                                                lastdb = cells.get(15).text();
                                                balancedb = cells.get(17).text();
                                                arrayList = new ArrayList<>();
                                                arrayList.add(new DatabaseBean(cells.get(3).text(),
                                                        cells.get(5).text(), cells.get(7).text(), cells.get(9).text(),
                                                        cells.get(11).text(), cells.get(13).text(), cells.get(15).text(), cells.get(17).text()));
                                                // addEpfContact replaces an older row of the same
                                                // member id, so each member is stored once.
                                                db.addEpfContact(new DatabaseBean(memberiddb, namedb, dobdb, aadhardb, bankdb, pandb, lastdb, balancedb));
                                                // Re-reads every saved row after the insert; here
                                                // only the row count is logged.
                                                arrayList = db.getAllData();
                                                Log.d("arraylist", "" + arrayList.size());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Common.showToast(MainActivity.this, "Server not responding. Check EPF Passbook");
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The progress dialog goes before the error toast.
                                        if (pd != null && pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                        // The raw VolleyError text is shown to the user.
                                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                                // Volley runs the request off the main thread and delivers both
                                // callbacks on the main thread, so the callbacks can update views
                                // directly.
                                requestQueue.add(sr);
                            }
                        }
                    }
                }
            }
        });
        // History reads the database when it is created, so it includes rows saved from this
        // screen.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nwIntent = new Intent(MainActivity.this, History.class);
                startActivity(nwIntent);
            }
        });

    }

    @Override
    public void onDestroy() {
        // The queue is stopped only if a valid submit ever created it.
        adsManager.destroyView();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
