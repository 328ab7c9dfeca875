/*
 * Hosts the app's screens as fragments in R.id.container, starting with SectionsFragment, and adds
 * each replacement to the back stack. A back press on SectionsFragment opens ExitFragment as a
 * dialog; on any other screen it pops normally.
 */
package com.obdeza.bromy;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

public class MainActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addNewFragment(new SectionsFragment(), "sections");
    }

    /**
     * Replaces the container content and records the change under backStackName, so a back press
     * returns to the previous fragment; it also keeps the screen on.
     */
    void addNewFragment(Fragment fragment, String backStackName) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(backStackName).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("aa", "configuration will change");
    }

    @Override
    public void onBackPressed() {
        // On the sections screen, back shows the exit dialog instead of popping, since the first
        // fragment is also on the back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SectionsFragment) {
            ExitFragment exitFragment = new ExitFragment();
            exitFragment.show(getSupportFragmentManager(), "exit");
        } else {
            super.onBackPressed();
        }
    }
}
