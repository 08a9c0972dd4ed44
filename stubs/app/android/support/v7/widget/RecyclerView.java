// Stand-in for the support library's RecyclerView (not served here): only the type the code names.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * This class is abstract with no members, unlike the concrete support RecyclerView.
 */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }
}
