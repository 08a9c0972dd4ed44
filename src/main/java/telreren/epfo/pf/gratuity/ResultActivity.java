/*
 * Result screen for the gratuity calculator that displays the "BsDa" and "Result" extras, renders
 * its pdflayout view into a one-page PDF in a "Gratuity Folder" directory on external storage, and
 * offers that PDF as an email attachment. A posted Runnable produces the PDF two seconds after
 * creation and sets pdfFile only after a successful write. The email button checks pdfFile, so
 * tapping it sooner sends the text without an attachment. Both paths share getOutputStream, and
 * each call opens a newly named file.
 */
package telreren.epfo.pf.gratuity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telreren.epfo.pf.MainActivity;
import telreren.epfo.pf.R;
import telreren.epfo.pf.utils.Common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultActivity extends AppCompatActivity {
    int sum;
    TextView tvgrat, tvbs;
    Button btnemail, btnok;

    LinearLayout pdflayout;
    // The file getOutputStream last opened, and the PDF once it has been written.
    File outputFile, pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        pdflayout = findViewById(R.id.pdflayout);
        tvgrat = findViewById(R.id.tvgrat);
        tvbs = findViewById(R.id.tvbs);
        // getExtras must be non-null, so this screen expects to be started with both extras, as
        // GratuityCalcActivity does.
        sum = getIntent().getExtras().getInt("BsDa");
        // Declared final so the click listener below can use it in the email body.
        final int result = getIntent().getExtras().getInt("Result");
        tvbs.setText(String.valueOf(sum));
        tvgrat.setText(String.valueOf(result));
        btnemail = findViewById(R.id.btn_email);


        btnok = findViewById(R.id.btn_ok);
        btnemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Gratuity Folder");
                folder.mkdirs();
                try {
                    // Each call creates a new timestamped file and moves outputFile to it; pdfFile
                    // is left unchanged.
                    getOutputStream();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"receiver_email_address"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Gratuity Value");
                email.putExtra(Intent.EXTRA_TEXT, "Bs And Da=" + sum + " " + "\n Gratuity=" + result);
                // Attaches the generated PDF once it has been written.
                if (pdfFile != null) {
                    email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFile));
                }
                email.setType("application/pdf");
                email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(email);
            }
        });
        // Render the result layout into a PDF once it has been laid out
        new Handler().postDelayed(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // The delay gives pdflayout time to be measured, because the page size is taken
                // from its width and height, which PageInfo.Builder requires to be positive.
                PdfDocument document = new PdfDocument();

                int pageNumber = 1;
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdflayout.getWidth(), pdflayout.getHeight(), pageNumber).create();
                PdfDocument.Page page = document.startPage(pageInfo);

                pdflayout.draw(page.getCanvas());

                document.finishPage(page);

                try {
                    OutputStream outputStream = getOutputStream();
                    document.writeTo(outputStream);
                    outputStream.close();
                    // Set only after writeTo and close succeed, so a failed write leaves pdfFile
                    // null and the email is sent without an attachment.
                    pdfFile = outputFile;
                } catch (IOException e) {
                    e.printStackTrace();
                    Common.showToast(ResultActivity.this, "Could not save the PDF");
                }
                document.close();
            }
        }, 2000);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ResultActivity.this, MainActivity.class);
                startActivity(i);

            }
        });


    }
    private OutputStream getOutputStream() throws FileNotFoundException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        Date date = new Date();
        String savedate = simpleDateFormat.format(date);
        // Names follow the pattern gratuity<yyyyMMddHHmmss>.pdf, so two calls within the same
        // second reuse one name and the FileOutputStream truncates the earlier file.
        String filename = "gratuity".concat(savedate).concat(".pdf");
        File dir = Environment.getExternalStorageDirectory();
        String folderName = "Gratuity Folder";
        File folder = new File(dir + "/" + folderName);
        folder.mkdirs();
        File sendFile = new File(folder + "/" + filename);
        FileOutputStream fos = new FileOutputStream(sendFile);
        // Recorded before returning so callers can find the file this stream writes to.
        outputFile = sendFile;
        File file = new File(folder, String.valueOf(fos));
        if (file.exists())
            file.delete();
        return fos;
    }
}
