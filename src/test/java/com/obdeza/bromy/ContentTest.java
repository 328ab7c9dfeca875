/*
 * Robolectric tests of the storage rules the download relies on. They cover what reading back
 * duplicate settings and ads gives, how a repeated section insert is handled, which sections the
 * random query leaves out, and what GetJsonTask hands back when the server cannot be reached. The
 * builders fill only the fields each assertion needs. ScreensTest reuses the setting builder to
 * change settings before a screen opens.
 */
package com.obdeza.bromy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;

import com.obdeza.Entities.Ad;
import com.obdeza.Entities.Section;
import com.obdeza.Entities.Setting;
import com.obdeza.Utils.DatabaseHelper;
import com.obdeza.Utils.GetJsonTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules that the stored content and its download rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    Application application = RuntimeEnvironment.getApplication();
    DatabaseHelper databaseHelper = new DatabaseHelper(application);

    static Setting setting(String key, String value) {
        Setting setting = new Setting();
        setting.key = key;
        setting.value = value;
        return setting;
    }

    static Ad ad(String appID) {
        Ad ad = new Ad();
        ad.setType("full");
        ad.setAppID(appID);
        return ad;
    }

    static Section section(int id, String title, String module) {
        return new Section(id, "bg.png", title, "pic.png", module, "#FF000000", "#FFFFFFFF", "1");
    }

    @Test
    public void settingsAndAdsReadBackLastRowWins() {
        // Two rows share one key and are inserted with true. Reading back gives the later value,
        // and a key that was never stored gives an empty string rather than null.
        databaseHelper.insertSettings(new ArrayList<>(Arrays.asList(setting("contentRepeat", "0"), setting("contentRepeat", "1"))), true);
        assertEquals("1", databaseHelper.getSetting("contentRepeat"));
        assertEquals("", databaseHelper.getSetting("lettersVoiceAutoPlay"));
        // Same rule for ads: of two rows with type full, the second row's app id is read back.
        databaseHelper.insertAds(new ArrayList<>(Arrays.asList(ad("app-1"), ad("app-2"))), true);
        assertEquals("app-2", databaseHelper.getAd("full").getAppID());
        // An unknown ad type gives an Ad whose fields are null, not a null Ad.
        assertNull(databaseHelper.getAd("banner").getType());
    }

    @Test
    public void repeatedSectionInsertIsSkippedAndRandomSectionsLeaveOutGames() {
        ArrayList<Section> sections = new ArrayList<>(Arrays.asList(section(1, "Letters", "letters"),
                section(2, "Find", "findWord"), section(3, "Write", "writeLetter"),
                section(4, "Find letter", "findLetter"), section(5, "Colors", "colors")));
        databaseHelper.insertSections(sections, false);
        // Same id 1 with a new title. The second insert with false must leave the stored row as it
        // was, so the title stays Letters and the count stays 5.
        sections.set(0, section(1, "Again", "letters"));
        databaseHelper.insertSections(sections, false);

        ArrayList<Section> stored = databaseHelper.getSections(false);
        assertEquals(5, stored.size());
        assertEquals("Letters", stored.get(0).getTitle());
        assertEquals("bg.png", stored.get(0).getBackgroundImage());
        assertEquals("1", stored.get(0).getAds());
        // Of the five modules, only colors counts as a content section.
        ArrayList<Section> random = databaseHelper.getSections(true);
        assertEquals(1, random.size());
        assertEquals("colors", random.get(0).getModule());
    }

    @Test
    public void failedRequestGivesEmptyResultAndHidesProgress() throws Exception {
        ProgressBar loading = new ProgressBar(application);
        loading.setVisibility(View.INVISIBLE);
        String[] result = {null};
        new GetJsonTask(application, loading, GetJsonTask.ProgressType.PROGRESS_BAR, text -> result[0] = text)
                .execute("http://127.0.0.1:1/content.json");
        // The progress bar is shown as soon as execute is called, before the background request
        // finishes.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The result is delivered on the main looper, which idleUntil drains while it polls.
        StartTest.idleUntil(() -> result[0] != null);
        assertEquals("", result[0]);
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }
}
