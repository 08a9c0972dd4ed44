/*
 * Dialog fragment that shows a full-screen, untitled dialog with a transparent background, built
 * from custom_dialog, and fills its title and content text from the fragment's arguments. The
 * arguments bundle must be set before the dialog is created and should hold "title", "content" and
 * "urls"; without a bundle, getArguments returns null and onCreateDialog fails.
 */
package telreren.epfo.pf.gratuity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import telreren.epfo.pf.MainActivity;
import telreren.epfo.pf.R;

public class MyDialogFragment extends DialogFragment {
    Button mButton;
    String title, content, urls;
    TextView tvTitle, tvContent;
    int value;
    String text = "";
    public MainActivity mListener;
    private String fragmentManager,tag;
    private Context context;


    /**
     * This overload takes two strings and only records them in fields; it does not display the
     * fragment, which the inherited show(FragmentManager, String) does.
     */
    public void show(String fragmentManager, String tag) {
        this.fragmentManager = fragmentManager;
        this.tag = tag;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, which is why the window features are
        // set first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        mButton = dialog.findViewById(R.id.btnpro);
        tvTitle = dialog.findViewById(R.id.tvTitle);
        tvContent = dialog.findViewById(R.id.tvContent);
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        System.out.println("title="+title);
        content = bundle.getString("content");
        urls = bundle.getString("urls");

        dialog.setTitle(title);
        tvTitle.setText(title);
        tvContent.setText(content);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        return dialog;

    }
}
