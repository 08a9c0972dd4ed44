// Stand-in for the support library's AppCompatActivity (not served here): a plain Activity whose
// support action bar is the framework one.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * This takes the framework Toolbar, not the support Toolbar the support library expects.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
