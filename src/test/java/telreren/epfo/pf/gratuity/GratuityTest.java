/*
 * Robolectric tests drive the gratuity screens. Entering basic salary, DA and years and tapping
 * calculate must start ResultActivity with the combined pay and the gratuity as extras, or show a
 * toast when a field is empty. ResultActivity is then started directly with such extras and
 * checked for its shown values, the PDF it writes to external storage, the email intent that
 * attaches it, and the way back to MainActivity. The PDF byte checks match the markers that
 * ShadowPdfDocument.writeTo emits. A third test shows MyDialogFragment with arguments and reads
 * its title and content views.
 */
package telreren.epfo.pf.gratuity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telreren.epfo.pf.MainActivity;
import telreren.epfo.pf.R;

/** Gratuity calculator, its result screen with the PDF, and the dialog fragment. */
@RunWith(RobolectricTestRunner.class)
public class GratuityTest {

    /**
     * Fills the three fields, clicks calculate and returns the activity start the click caused, or
     * null when nothing was started.
     */
    private static Intent calculate(GratuityCalcActivity activity, String bs, String da, String years) {
        ((EditText) activity.findViewById(R.id.edtbs)).setText(bs);
        ((EditText) activity.findViewById(R.id.edtda)).setText(da);
        ((EditText) activity.findViewById(R.id.edtjd)).setText(years);
        activity.findViewById(R.id.tvcal).performClick();
        // Robolectric removes the intent from its queue when it is read, so each call to calculate
        // sees only its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void calculateOpensResultFromFiveYearsAndResetClears() {
        GratuityCalcActivity activity = Robolectric.buildActivity(GratuityCalcActivity.class).setup().get();
        // 10000 + 5000 gives a BsDa of 15000, and 15000 * 15 * 7 / 26 = 1575000 / 26, which
        // integer division cuts to 60576.
        Intent result = calculate(activity, "10000", "5000", "7");
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(15000, result.getIntExtra("BsDa", -1));
        assertEquals(15000 * 15 * 7 / 26, result.getIntExtra("Result", -1));

        // With the same pay and 4 years the result is expected to be 0, while 7 years gives the
        // full formula.
        result = calculate(activity, "10000", "5000", "4");
        assertEquals(15000, result.getIntExtra("BsDa", -1));
        assertEquals(0, result.getIntExtra("Result", -1));

        // An empty DA field must start no activity and raise this toast instead.
        assertNull(calculate(activity, "10000", "", "7"));
        assertEquals("Please enter valid values", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvreset).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.edtbs)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtjd)).getText().toString());
    }

    @Test
    public void resultWritesPdfAndEmailsAndOpensLookup() throws Exception {
        // 60576 is the gratuity worked out in the first test, so this screen gets the same values
        // the calculator would send.
        Intent intent = new Intent().putExtra("BsDa", 15000).putExtra("Result", 60576);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("15000", ((TextView) activity.findViewById(R.id.tvbs)).getText().toString());
        assertEquals("60576", ((TextView) activity.findViewById(R.id.tvgrat)).getText().toString());

        // The PDF is expected to be on disk only after the main looper has run 2 seconds of posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File[] pdfs = new File(Environment.getExternalStorageDirectory(), "Gratuity Folder").listFiles();
        assertEquals(1, pdfs.length);
        byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
        // ISO-8859-1 maps each byte to exactly one char, so the compressed image data cannot upset
        // the prefix and suffix checks.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        // The trailing space in "/Type /Page " tells a page object apart from the "/Type /Pages"
        // tree node.
        assertTrue(text.startsWith("%PDF-") && text.contains("/Type /Page ") && text.endsWith("%%EOF\n"));

        activity.findViewById(R.id.btn_email).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Bs And Da=15000 \n Gratuity=60576", email.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment has to be the file Uri of the single PDF found above.
        assertEquals(Uri.fromFile(pdfs[0]), email.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dialogShowsTitleAndContent() {
        GratuityCalcActivity activity = Robolectric.buildActivity(GratuityCalcActivity.class).setup().get();
        MyDialogFragment fragment = new MyDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Gratuity rules");
        args.putString("content", "Paid after five years of service.");
        args.putString("urls", "");
        fragment.setArguments(args);
        // The framework fragment manager is used because the support DialogFragment type extends
        // android.app.DialogFragment here.
        fragment.show(activity.getFragmentManager(), "dialog");
        // Idling runs the pending fragment transaction, so the dialog exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Gratuity rules", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Paid after five years of service.", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
    }
}
