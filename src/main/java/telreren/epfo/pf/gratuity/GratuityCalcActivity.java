/*
 * Gratuity calculator screen that reads basic salary, DA and years of service as whole numbers,
 * computes the gratuity from their sum, and opens ResultActivity with the sum under "BsDa" and the
 * amount under "Result". Reset empties the three fields, and they are also emptied every time the
 * screen resumes.
 */
package telreren.epfo.pf.gratuity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telreren.epfo.pf.R;
import telreren.epfo.pf.utils.Common;

import java.util.Calendar;

public class GratuityCalcActivity extends AppCompatActivity {
    TextView tvcal, tvreset;
    Calendar myCalendar;
    private static FragmentManager fm;
    EditText edtbs, edtda, edtjd;
    DatePickerDialog.OnDateSetListener date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gratuity_calc);
        tvcal = findViewById(R.id.tvcal);
        tvreset = findViewById(R.id.tvreset);

        edtbs = findViewById(R.id.edtbs);
        edtda = findViewById(R.id.edtda);
        edtjd = findViewById(R.id.edtjd);

        tvreset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtbs.getText().clear();
                edtda.getText().clear();
                edtjd.getText().clear();

            }
        });


        tvcal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field must hold a valid integer; an empty, decimal or non-numeric field
                // gets a message and nothing opens.
                int Bs, Da, Jd;
                try {
                    Bs = Integer.parseInt(edtbs.getText().toString());
                    Da = Integer.parseInt(edtda.getText().toString());
                    Jd = Integer.parseInt(edtjd.getText().toString());
                } catch (NumberFormatException e) {
                    Common.showToast(GratuityCalcActivity.this, "Please enter valid values");
                    return;
                }
                // Basic and DA are added first because both the formula and the result screen use
                // their total.
                int Sum = Bs + Da;
                // Gratuity is only paid after at least 5 years of service
                if (Jd >= 5) {
                    // The arithmetic is integer and runs left to right, so the division by 26
                    // comes last and truncates; e.g. Bs 20000 + Da 6000 = 26000, and with 10 years
                    // 26000 * 15 * 10 = 3900000, / 26 = 150000.
                    int result = Sum * 15 * Jd / 26;
                    Intent i = new Intent(GratuityCalcActivity.this, ResultActivity.class);
                    i.putExtra("BsDa", Sum);
                    i.putExtra("Result", result);
                    startActivity(i);
                } else {

                    // Under five years the result screen still opens, showing the sum with a
                    // gratuity of 0.
                    Intent i = new Intent(GratuityCalcActivity.this, ResultActivity.class);
                    i.putExtra("BsDa", Sum);
                    i.putExtra("Result", 0);
                    startActivity(i);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Clearing the fields here means that coming back from ResultActivity shows an empty form,
        // so previous values have to be entered again.
        super.onResume();
        //Resetting value to empty string.
        edtbs.setText("");
        edtda.setText("");
        edtjd.setText("");

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
