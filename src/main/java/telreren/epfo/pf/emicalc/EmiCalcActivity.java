/*
 * Screen that reads a principal, an annual interest rate and a tenure, shows the monthly EMI and
 * the total interest, and can open StatisticsActivity with the same figures. The Calculate button
 * validates the three fields and builds an EmiCalc in years or months, as the radio buttons
 * choose. It then shows an interstitial ad and prints the results. The statistics button
 * recomputes the EMI inline and passes the inputs and results as Intent extras, which
 * StatisticsActivity reads back by key. An FbAdsManager created in onCreate is asked to load
 * banner, interstitial and back-button ads, to show them on click and on back press, and is
 * destroyed in onDestroy.
 */
package telreren.epfo.pf.emicalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import telreren.epfo.pf.R;
import telreren.epfo.pf.utils.AppPrefs;
import telreren.epfo.pf.utils.FbAdsListener;
import telreren.epfo.pf.utils.FbAdsManager;

import java.text.DecimalFormat;
import java.util.Calendar;

public class EmiCalcActivity extends AppCompatActivity {

    Button emiCalcBtn,btn_statistics;
    private EditText principalInput, interestInput, tenureInput;
    private TextView result, totalInterestText;
    private static final String TAG = "MainActivity";
    private Calendar calendar;
    /**
     * Holds the tenure in months from the last click, following the radio choice; the statistics
     * handler sends it as the "month" extra.
     */
    int months;
    /**
     * The statistics handler declares locals with these same names, so that handler never writes
     * these fields.
     */
    float storedPrincipal;
    float storedInterest;
    private AppPrefs prefs;
    FbAdsManager adsManager;
    private static final String SCREEN_NAME = "MainActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Calculate EMI");

        // Ads are loaded up front so that the click handler and onBackPressed can show them later;
        // the interstitial load callbacks do nothing.
        adsManager = new FbAdsManager(EmiCalcActivity.this);
        adsManager.loadBackButtonAd();
        adsManager.loadBannerAd(R.id.banner_container);
        adsManager.loadInterstitialAd(new FbAdsListener() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsClosed() {

            }

            @Override
            public void onAdsError() {

            }
        });




        //initialize views
        principalInput =  findViewById(R.id.principal);
        interestInput =  findViewById(R.id.interest);
        tenureInput =  findViewById(R.id.tenure);
        totalInterestText =  findViewById(R.id.total_interest);
        result =  findViewById(R.id.emi);
        emiCalcBtn =  findViewById(R.id.button);
        yearly = findViewById(R.id.radioButton);
        monthly = findViewById(R.id.radioButton2);

        //setup DigitsKeyListener so that user can input only number
        DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance(false, true);
        interestInput.setKeyListener(digitsKeyListener);
        principalInput.setKeyListener(digitsKeyListener);


        emiCalcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String principal = principalInput.getText().toString().trim();
                String interestPerAnnum = interestInput.getText().toString().trim();
                String tenure = tenureInput.getText().toString().trim();

                // The checks stop at the first empty field, in the order principal, rate, tenure.
                // That field gets an error message and the focus.
                if (TextUtils.isEmpty(principal)){
                    principalInput.setError("Enter principal amount");
                    principalInput.requestFocus();
                    return;
                }else if (TextUtils.isEmpty(interestPerAnnum)){
                    interestInput.setError("Enter interest rate");
                    interestInput.requestFocus();
                    return;
                }else if (TextUtils.isEmpty(tenure)) {
                    tenureInput.setError("Enter tenure");
                    tenureInput.requestFocus();
                    return;
                }
                EmiCalc emiCalc = null;
                // Text such as a lone "." or a fractional tenure gets a message and no result.
                double amount;
                float rate;
                int time;
                try {
                    amount = Double.parseDouble(principal);
                    rate = Float.parseFloat(interestPerAnnum);
                    time = Integer.parseInt(tenure);
                } catch (NumberFormatException e) {
                    Toast.makeText(EmiCalcActivity.this, "Fill all details", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Yearly uses the three-argument constructor, which multiplies by 12. Monthly
                // passes MONTH, so the count is used as entered: 2 years gives 24 months, and 24
                // months stays 24.
                if (yearly.isChecked()) {
                    months = time * 12;
                    emiCalc = new EmiCalc(amount, rate, time);
                } else if (monthly.isChecked()) {
                    months = time;
                    emiCalc = new EmiCalc(amount, rate, time, TenyurType.MONTH);
                }

                adsManager.showInterstitialAd();

                // The "##.##" pattern prints at most two decimals and drops trailing zeros, so
                // 8884.8824 shows as 8884.88 and 8884.80 as 8884.8.
                result.setText(new DecimalFormat("##.##").format(emiCalc.getEmi()));
                totalInterestText.setText(new DecimalFormat("##.##").format(emiCalc.getTotalpayableAmount()));

                //closing the keyboard when user press calculate
                View view = getCurrentFocus();
                // Focus can be null when no view holds it, and then there is no window token to
                // hide the keyboard from.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (yearly.isChecked()) {
                    months = time * 12;
                } else if (monthly.isChecked()) {
                    months = time;
                }
            }
        });

        btn_statistics = findViewById(R.id.button3);
        btn_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The EditText fields are never null here, so this branch does not run; empty or
                // bad input lands in the NumberFormatException catch, which shows the same message.
                if (principalInput.equals(null)|| interestInput.equals(null) ||tenureInput.equals(null)){
                    Toast.makeText(EmiCalcActivity.this, "Fill all details", Toast.LENGTH_SHORT).show();
                }else {

                    // Unlike the Calculate handler, this one parses the principal as a float, not
                    // a double, and builds no EmiCalc.
                    String principal = principalInput.getText().toString();
                    String interestPerAnnum = interestInput.getText().toString();
                    String tenure = tenureInput.getText().toString();
                    try {
                        float storedPrincipal = Float.parseFloat(principal);
                        float storedInterest = Float.parseFloat(interestPerAnnum);
                        int time = Integer.parseInt(tenure);
                        // Uses the same monthly fraction as EmiCalc; it is kept in the rate field
                        // and sent as "r".
                        rate = storedInterest / 12 / 100;
                        if (yearly.isChecked()) {
                            months = time * 12;
                        }else {
                            months = time;
                        }

                        // Inlines the annuity formula from EmiCalc.getEmi; the monthly EMI is kept
                        // in the amount field.
                        amount = (storedPrincipal * rate * Math.pow(1.0 + rate, months)) / (Math.pow(1.0 + rate, months) - 1);
                        // Total interest is the EMI, cast to float, times the months, minus the
                        // principal.
                        float totalInterest = ((float) amount * months) - storedPrincipal;
                        result.setText(new DecimalFormat("##.##").format(amount));
                        totalInterestText.setText(new DecimalFormat("##.##").format(totalInterest));
                        // Extra keys and types must match what StatisticsActivity reads: "p", "r"
                        // and "i" as float, "amount" as double, "month" and "y" as int. A key or
                        // type that does not match reads back there as 0.
                        Intent intent = new Intent(EmiCalcActivity.this,StatisticsActivity.class);
                        intent.putExtra("p",storedPrincipal);
                        intent.putExtra("r",rate);
                        intent.putExtra("amount",amount);
                        intent.putExtra("month",months);
                        intent.putExtra("i",storedInterest);
                        intent.putExtra("y",time);
                        // Picks the unit word for the tenure label: a count of 1 gives "year" or
                        // "month", and larger counts give the plural.
                        if (yearly.isChecked()) {
                            intent.putExtra("tenure", time > 1 ? "years" : "year");
                        }else {
                            intent.putExtra("tenure", months > 1 ? "months" : "month");
                        }
                        startActivity(intent);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        Toast.makeText(EmiCalcActivity.this, "Fill all details", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        prefs = AppPrefs.getInstance(this);

        Log.e("push Token",prefs.getData("token","blank"));

    }

    /**
     * Returns true whatever the input.
     */
    boolean isValidData() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.emi_calc_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reset clears the three inputs and both results but leaves the radio choice as it is.
        // Every item, reset or not, is reported as handled.
        if (id == R.id.id_reset) {
            principalInput.setText("");
            interestInput.setText("");
            tenureInput.setText("");
            totalInterestText.setText("");
            result.setText("");
            return true;
        }else {
            return true;
        }
    }

    /**
     * Starts the activity, returning false instead of throwing when no app can handle the Intent.
     */
    private boolean MystartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }

    }

    /**
     * The monthly rate and EMI from the last statistics click, written by that handler.
     */
    float rate;
    double amount;
    /**
     * Tenure unit choice; both click handlers read it when clicked.
     */
    RadioButton yearly,monthly;
    @Override
    public void onBackPressed() {
        // Only shows the back-button ad; the default back handling in super is not called here.
        adsManager.showBackButtonAd();
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // The ads are released before the activity itself is torn down.
        adsManager.destroyView();
        super.onDestroy();
    }
}
