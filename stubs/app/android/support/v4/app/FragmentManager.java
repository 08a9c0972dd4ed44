// Stand-in for the support library's FragmentManager (not served here): only the type the code names.
package android.support.v4.app;

/**
 * It has no members, unlike the support FragmentManager.
 */
public abstract class FragmentManager {
}
