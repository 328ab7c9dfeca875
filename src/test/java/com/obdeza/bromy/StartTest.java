/*
 * Shared helpers for the Robolectric tests, plus one run from start to exit. The content download
 * finishes off the main thread. So idleUntil alternates short sleeps with draining the paused main
 * looper until a condition holds, and fails after about ten seconds. startSections and tapSection
 * build on idleUntil to wait for the list and to open a module, and ScreensTest and ContentTest
 * reuse them.
 */
package com.obdeza.bromy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start as a user runs it, with stubs/server serving the content.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms give roughly 10 seconds before giving up.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Starts the app, waits for the fetched sections and returns the list.
     */
    static ListView startSections(MainActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.sectionsList);
        // listSections sets the adapter, whether the download finished or failed.
        idleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        return list;
    }

    static void tapSection(MainActivity activity, String module) throws InterruptedException {
        SectionsFragment sections = (SectionsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Reads the fragment's package-visible sections list, whose order matches the list rows.
        // Every row with the module is clicked.
        for (int i = 0; i < sections.sections.size(); i++)
            if (sections.sections.get(i).getModule().equals(module))
                shadowOf(sections.sectionsList).performItemClick(i);
        // Runs what the click posted to the main looper, so the new screen is in place when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startListsFetchedSectionsOpensLettersAndExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = startSections(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            titles.add((String) list.getItemAtPosition(i));
        System.out.println("Sections: " + titles);
        // Game modules and content tables both appear, in the served order.
        assertEquals(Arrays.asList("Letters", "Find the word", "Write the letter", "Colors", "Animals", "Fruits"), titles);

        tapSection(activity, "letters");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LettersFragment);

        // Back from LettersFragment returns to SectionsFragment, and startSections waits until its
        // list has rows again.
        activity.onBackPressed();
        startSections(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SectionsFragment);
        // On the sections screen, back shows the exit dialog, and its positive button must finish
        // the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
