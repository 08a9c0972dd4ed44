/*
 * Fills EmiCalcActivity's three fields and checks the EMI and total interest for a tenure in years
 * and in months. It also checks that empty or fractional input is rejected and that the menu reset
 * clears the fields. Finally it checks the statistics screen, which lists monthly rows, writes an
 * .xls sheet once storage permission is granted, and shares that file.
 */
package telreren.epfo.pf.emicalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import telreren.epfo.pf.R;

/** EMI calculator and the amortization table. */
@RunWith(RobolectricTestRunner.class)
public class EmiCalcTest {

    private static EmiCalcActivity fill(String principal, String interest, String tenure) {
        EmiCalcActivity activity = Robolectric.buildActivity(EmiCalcActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.principal)).setText(principal);
        ((EditText) activity.findViewById(R.id.interest)).setText(interest);
        ((EditText) activity.findViewById(R.id.tenure)).setText(tenure);
        return activity;
    }

    private static String text(EmiCalcActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatesYearlyAndMonthlyTenureAndResets() {
        EmiCalcActivity activity = fill("100000", "12", "1");
        activity.findViewById(R.id.button).performClick();
        // 100000 at 12% a year is 1% a month over 12 months: 100000 × 0.01 × 1.01^12 / (1.01^12 −
        // 1) ≈ 8884.88. The total interest is close to 12 × 8884.88 − 100000.
        assertEquals("8884.88", text(activity, R.id.emi));
        assertEquals("6618.55", text(activity, R.id.total_interest));

        ((EditText) activity.findViewById(R.id.tenure)).setText("6");
        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        activity.findViewById(R.id.button).performClick();
        assertEquals("17254.84", text(activity, R.id.emi));
        assertEquals("3529.02", text(activity, R.id.total_interest));

        // The reset menu item empties both the inputs and the results.
        shadowOf(activity).clickMenuItem(R.id.id_reset);
        assertEquals("", text(activity, R.id.principal));
        assertEquals("", text(activity, R.id.emi));
    }

    @Test
    public void emptyOrInvalidFieldIsRejected() {
        // An empty interest field gets a field error, and no EMI is shown.
        EmiCalcActivity activity = fill("100000", "", "1");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Enter interest rate", ((EditText) activity.findViewById(R.id.interest)).getError().toString());
        assertEquals("", text(activity, R.id.emi));

        // A fractional tenure gets a toast instead of a field error.
        activity = fill("100000", "12", "1.5");
        activity.findViewById(R.id.button).performClick();
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.emi));
    }

    @Test
    public void statisticsShowsMonthlyRowsWritesSheetAndShares() throws Exception {
        EmiCalcActivity activity = fill("100000", "12", "1");
        activity.findViewById(R.id.button3).performClick();
        assertEquals("8884.88", text(activity, R.id.emi));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatisticsActivity.class.getName(), intent.getComponent().getClassName());

        // Before storage permission is granted the write fails; a directory in the file's place
        // makes it fail here too.
        File sheetFile = new File(Environment.getExternalStorageDirectory(), "emi_table.xls");
        // The directory stands where the sheet file would be written, so the write attempted when
        // the statistics screen is created cannot succeed.
        assertTrue(sheetFile.mkdirs());
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        // The directory is removed right after creation, so the write retried after the grant can
        // create the real file.
        assertTrue(sheetFile.delete());
        String[] permissions = shadowOf(statistics).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // The request code 1 and three granted results match what the screen asked for; the grant
        // above makes the permissions real as well.
        statistics.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ListView list = statistics.findViewById(R.id.listView);
        // A one-year tenure gives 12 monthly rows.
        assertEquals(12, list.getAdapter().getCount());
        Model first = (Model) list.getAdapter().getItem(0);
        // The first month's interest is 1% of 100000, i.e. 1000.
        assertEquals(1000, Double.parseDouble(first.getInterest()), 0.1);
        Model last = (Model) list.getAdapter().getItem(11);
        // After the twelfth payment the balance is within 1 of zero, allowing for rounding.
        assertTrue(last.getBalance(), Math.abs(Double.parseDouble(last.getBalance())) < 1);

        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(sheetFile))) {
            Sheet sheet = workbook.getSheet("Emi");
            assertEquals("Month", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("Balance", sheet.getRow(0).getCell(4).getStringCellValue());
            // The sheet has a header row at index 0 plus 12 month rows, so the last row index is
            // 12.
            assertEquals(12, sheet.getLastRowNum());
            assertEquals("12", sheet.getRow(12).getCell(0).getStringCellValue());
        }

        statistics.findViewById(R.id.button4).performClick();
        Intent chooser = shadowOf(statistics).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the file Uri of the sheet just written.
        assertEquals(Uri.fromFile(sheetFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
