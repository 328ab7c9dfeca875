// Stand-in for the support library's DialogFragment, which no registry here serves: hands on to
// the platform's own android.app.DialogFragment.
package android.support.v4.app;

/**
 * The library's DialogFragment extends its own Fragment instead.
 */
public class DialogFragment extends android.app.DialogFragment {
}
