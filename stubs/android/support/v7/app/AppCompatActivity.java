// Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
// Activity whose support fragment manager is the platform's own, and whose back pops that
// manager's back stack before it leaves the activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * The library returns its own manager type, not this one.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate())
            super.onBackPressed();
    }
}
