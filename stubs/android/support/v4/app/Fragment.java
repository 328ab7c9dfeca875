// Stand-in for the support library's Fragment, which no registry here serves: hands on to the
// platform's own android.app.Fragment.
package android.support.v4.app;

/**
 * The library's Fragment does not extend android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
