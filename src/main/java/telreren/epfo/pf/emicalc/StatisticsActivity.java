/*
 * Screen that builds a month-by-month repayment schedule from the extras EmiCalcActivity sends,
 * shows it in a ListView and writes it to an .xls file on external storage. onCreate loads ads,
 * asks for storage permissions, reads the extras and fills the summary labels. It then calls
 * calculation, which fills dataList, attaches the adapter and writes the workbook. If permission
 * is granted later, onRequestPermissionsResult rewrites the file from the same dataList. The share
 * button sends that file along with a store link.
 */
package telreren.epfo.pf.emicalc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import telreren.epfo.pf.R;
import telreren.epfo.pf.utils.FbAdsListener;
import telreren.epfo.pf.utils.FbAdsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class StatisticsActivity extends AppCompatActivity {
    private static final String SCREEN_NAME = "StatisticsActivity";
    double mAmount;
    float mInterest;
    /**
     * mP starts as the principal, but calculation turns it into the running balance. mR is the
     * monthly rate fraction, mAmount the EMI, and mMonth the number of schedule rows.
     */
    float mP,mR;
    int mMonth;
    int mYear;
    Toolbar toolbar;
    ListView listView;
    AmortizationListAdapter adapter;
    /**
     * Schedule rows, built once by calculation and reused when the file is rewritten after
     * permission is granted.
     */
    ArrayList<Model> dataList=new ArrayList<>();
    FbAdsManager adsManager;

    /**
     * Static, so one format is shared by every instance. It keeps at most one decimal, so 7884.88
     * formats as 7884.9.
     */
    private static DecimalFormat decimalFormat=new DecimalFormat(".#");
    private TableLayout tableLayout;
    ImageView button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_activity_statistics);

        // Rounds half up at the kept decimal, e.g. 12.31 becomes 12.3 and 12.35 becomes 12.4.
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        adsManager = new FbAdsManager(StatisticsActivity.this);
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

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS};
        // Asks for all three only when at least one is missing. The answer arrives later in
        // onRequestPermissionsResult, after calculation has already run.
        if (!hasPermissions(this, permissions)){
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // Keys and types mirror the extras EmiCalcActivity puts. A missing or differently typed
        // extra reads as 0, and a month of 0 gives an empty schedule.
        mP        = getIntent().getFloatExtra("p",0);
        mR        = getIntent().getFloatExtra("r", 0);
        mAmount        = getIntent().getDoubleExtra("amount",0);

        mMonth        = getIntent().getIntExtra("month",0);
        mInterest        = getIntent().getFloatExtra("i",0);
        mYear        = getIntent().getIntExtra("y",0);

        button = findViewById(R.id.button4);

        toolbar = findViewById(R.id.toolbar2);
        listView = findViewById(R.id.listView);
        setSupportActionBar(toolbar);
        toolbar.setTitle("EMI CALCULATOR");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView principal = findViewById(R.id.text2);
        TextView interest = findViewById(R.id.text4);
        TextView tenure = findViewById(R.id.text6);

        // The summary labels are set before calculation, while mP still holds the original
        // principal.
        principal.setText(new DecimalFormat("##.#").format(mP));
        interest.setText(new DecimalFormat("##.#").format(mInterest)+" %");
        // For example, y 5 with tenure "years" shows "5 years"; without a tenure extra, the text
        // ends in "null".
        tenure.setText(new DecimalFormat("##.#").format(mYear)+" "+getIntent().getStringExtra("tenure"));


        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);

                String sheetUri="file://"+Environment.getExternalStorageDirectory()+"/emi_table.xls";

                share.setType("*/*");
                String uri = "https://play.google.com/store/apps/details?id=" + getPackageName();

                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(sheetUri));
                share.putExtra(Intent.EXTRA_SUBJECT, "");
                share.putExtra(Intent.EXTRA_TEXT, uri);
                startActivity(Intent.createChooser(share, "Share Using"));
            }
        });

        calculation();

    }

    void calculation(){
        // Builds one row per month from 1 to mMonth. Interest is the balance times the monthly
        // rate, the principal part is the EMI minus that interest, and the new balance replaces
        // mP. With P 100000, r 0.01 and EMI 8884.88, month 1 has interest 1000, principal 7884.88
        // and balance 92115.12.
        int i = 1;
        while (i <= mMonth) {
            double interest = mP * mR;
            double principalPaid = mAmount - interest;
            double balance = mP - principalPaid;
            dataList.add(new Model(""+i, decimalFormat.format(mAmount), decimalFormat.format(principalPaid), decimalFormat.format(interest), decimalFormat.format(balance)));
            // The balance is narrowed to float because mP is a float; from this point mP is no
            // longer the original principal.
            mP = (float) balance;
            i++;
        }
        // The adapter is attached only after the whole schedule is built.
        adapter = new  AmortizationListAdapter(this, dataList);
        listView.setAdapter(adapter);

        String excelFileName = Environment.getExternalStorageDirectory() + File.separator + "emi_table.xls";//name of excel file

        try {
            // A write failure is only logged; the list still shows, and onRequestPermissionsResult
            // writes the file again once storage permission is granted.
            writeExcel(dataList,excelFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * Writes an .xls workbook with one sheet: the header goes in row 0, and each Model gets its
     * own row from row 1, since rowNum is pre-incremented. Each call replaces the file, and an
     * IOException from opening or writing it propagates to the caller.
     */
    public void writeExcel(List<Model> models, String excelfilename) throws IOException {

        Workbook workbook = new HSSFWorkbook();
        Sheet sheet = workbook.createSheet("Emi");
        createHeaderRow(sheet);

        int rowNum = 0;

        for (Model model : models) {
            Row row = sheet.createRow(++rowNum);
            writeRow(model, row);
        }

        FileOutputStream outputStream = new FileOutputStream(excelfilename);
        workbook.write(outputStream);
        outputStream.close();
        workbook.close();

    }private void writeRow(Model model, Row row) {

        // Cells 0 to 4 hold month, EMI, principal, interest and balance as text, in the same order
        // as the header columns.
        Cell cell = row.createCell(0);
        cell.setCellValue(model.getMnt());

        cell = row.createCell(1);
        cell.setCellValue(model.getEmi());

        cell = row.createCell(2);
        cell.setCellValue(model.getPrincipal());


        cell = row.createCell(3);
        cell.setCellValue(model.getInterest());

        cell = row.createCell(4);
        cell.setCellValue(model.getBalance());

    }

    /**
     * Header row 0 uses a 12-point font on a solid blue fill; its five titles line up with the
     * cells writeRow fills.
     */
    private void createHeaderRow(Sheet sheet) {

        CellStyle cellStyle = sheet.getWorkbook().createCellStyle();
        Font font = sheet.getWorkbook().createFont();
        font.setFontHeightInPoints((short) 12);

        cellStyle.setFont(font);
        cellStyle.setFillForegroundColor(IndexedColors.BLUE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

        Row headerRow = sheet.createRow(0);

        Cell cell = headerRow.createCell(0);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("Month");

        cell = headerRow.createCell(1);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("Emi");

        cell = headerRow.createCell(2);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("Principal");

        cell = headerRow.createCell(3);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("Interest");
        cell = headerRow.createCell(4);
        cell.setCellStyle(cellStyle);
        cell.setCellValue("Balance");

    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android M, or when context or permissions is null, returns true without checking.
        // Otherwise it returns false as soon as any permission is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and results and checks write permission directly. When it is
        // granted, rewrites the file from the dataList that calculation built in onCreate.
        if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                writeExcel(dataList, Environment.getExternalStorageDirectory() + File.separator + "emi_table.xls");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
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
        super.onDestroy();
    }
}
