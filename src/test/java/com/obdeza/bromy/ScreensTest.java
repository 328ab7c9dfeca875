/*
 * Drives each module screen through MainActivity the way a user reaches it. start waits for the
 * served sections, and open taps the section with a given module and returns the fragment placed
 * in the container. picture writes a blank 8 by 8 PNG where a screen expects an image, so each
 * test decides which files exist. ShadowMediaPlayer's info provider decides which sounds can be
 * prepared and how long they last. idleFor advances the main looper's clock, which is how sound
 * completions, animations and delayed steps happen. Assertions read the fragments' package-visible
 * views and players directly.
 */
package com.obdeza.bromy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdeza.Entities.Balloon;
import com.obdeza.Utils.DatabaseHelper;
import com.obdeza.Utils.FontManager;
import com.obdeza.Utils.PaintView;
import com.obdeza.Utils.TypeFaceEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Each module screen as a user reaches it: started from MainActivity on the served content, with its
 * media files in dataLocation; every sound lasts a second. Graphics are native, so pictures decode
 * and drawing leaves real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    MainActivity activity;
    String dataLocation;

    @Before
    public void start() throws Exception {
        // Gives every data source a 1000 ms duration, so a sound completes after idleFor(1000).
        // Tests that need a missing file replace this provider.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup takes the activity through to resumed, so SectionsFragment starts its download.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the list has rows, so open can find sections by module.
        StartTest.startSections(activity);
        // The same folder that SectionsFragment stores as dataLocation, so files written here are
        // the ones the screens read.
        dataLocation = activity.getExternalFilesDir(null).getAbsolutePath();
    }

    void picture(String path) throws Exception {
        File file = new File(dataLocation, path);
        file.getParentFile().mkdirs();
        // The pixels do not matter. Only a decodable file at that path is needed.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    <T> T open(String module) throws Exception {
        // Clicks every row whose module matches, then runs what the click posted.
        StartTest.tapSection(activity, module);
        // The cast is unchecked. A wrong module type fails with a ClassCastException where the
        // caller assigns the result.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idleFor(long millis) {
        // Advances the paused looper's clock and runs every posted or delayed message that falls
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. Going through dispatchTouchEvent lets
        // the view's own onTouchEvent run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void assertPlaying(MediaPlayer player, String path) {
        // dataLocation has no trailing slash, so each path argument starts with one.
        assertEquals(Uri.parse(dataLocation + path), shadowOf(player).getSourceUri());
        assertTrue(player.isPlaying());
    }

    @Test
    public void lettersPageForwardAndSoundThenSong() throws Exception {
        // Only the first letter gets a picture, so letterImage can be checked for a drawable.
        picture("letters/images/alef.png");
        LettersFragment letters = open("letters");
        assertEquals("أ", letters.txtLetter.getText().toString());
        assertEquals("أرنب", letters.txtTitle.getText().toString());
        assertNotNull(letters.letterImage.getDrawable());
        // txtRight is hidden on the first letter and becomes visible once txtLeft has moved
        // forward.
        assertEquals(View.GONE, letters.txtRight.getVisibility());
        // With no lettersVoiceAutoPlay setting stored, auto-play starts checked and the song plays
        // as soon as the screen opens.
        assertTrue(letters.btnAutoPlay.isChecked());
        assertPlaying(letters.mediaPlayer, "/letters/songs/alef.mp3");

        letters.txtLeft.performClick();
        assertEquals("ب", letters.txtLetter.getText().toString());
        assertEquals(View.VISIBLE, letters.txtRight.getVisibility());
        assertPlaying(letters.mediaPlayer, "/letters/songs/beh.mp3");

        // Lets the song run for 300 ms so the resume position can be checked afterwards.
        idleFor(300);
        // Tapping the letter interrupts the song with the letter's short sound. After that sound's
        // 1000 ms, the song returns and resumes from at least where it stopped.
        letters.layoutLetter.performClick();
        assertPlaying(letters.mediaPlayer, "/letters/sounds/beh_sound.mp3");
        idleFor(1000);
        assertPlaying(letters.mediaPlayer, "/letters/songs/beh.mp3");
        assertTrue(letters.mediaPlayer.getCurrentPosition() >= 300);

        // Muting stops playback and swaps the icon text to the volume-off glyph.
        letters.txtVolume.performClick();
        assertFalse(letters.mediaPlayer.isPlaying());
        assertEquals(activity.getString(R.string.awesome_volumeOff), letters.txtVolume.getText().toString());

        // muted, the tap sound ends with no song after it; repeat then has no player
        letters.layoutLetter.performClick();
        idleFor(1000);
        letters.txtRepeat.performClick();
        assertNull(letters.mediaPlayer);
        // the tap sound is missing
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> null);
        letters.layoutLetter.performClick();
        // A failed prepare must leave mediaPlayer null.
        assertNull(letters.mediaPlayer);
    }

    @Test
    public void findWordPopsRightThenWrongBalloon() throws Exception {
        FindWordFragment findWord = open("findWord");
        // Two rounds: the first pops the right balloon and the second a wrong one. Each round must
        // start with three balloons.
        for (String sign : new String[]{"awesome_checkSquare_solid", "awesome_times_rectangle"}) {
            assertEquals(3, findWord.imagesLayout.getChildCount());
            // The instruction names the title of the item at rightIndex.
            assertEquals(activity.getString(R.string.findWord, findWord.items.get(findWord.rightIndex).getTitle()),
                    findWord.txtFindLetter.getText().toString());
            idleFor(1000);
            Balloon first = (Balloon) findWord.imagesLayout.getChildAt(0);
            // After 1000 ms, the first balloon's horizontal translation has reached 70 percent of
            // the screen width, within one pixel. For example, a 320-pixel-wide screen gives 224.
            assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.70), first.getTranslationX(), 1);

            boolean right = sign.equals("awesome_checkSquare_solid");
            // A wrong pick is the balloon after the right one, wrapping around: rightIndex 2 picks
            // 0.
            int pop = right ? findWord.rightIndex : (findWord.rightIndex + 1) % 3;
            // The point (10, 10) lies inside the balloon, and ACTION_DOWN is the event
            // Balloon.onTouchEvent reacts to.
            touch(findWord.imagesLayout.getChildAt(pop), MotionEvent.ACTION_DOWN, 10, 10);
            // The sign is looked up by resource name, so one loop body can check both the right
            // and the wrong string.
            int id = activity.getResources().getIdentifier(sign, "string", activity.getPackageName());
            assertEquals(activity.getString(id), findWord.txtResult.getText().toString());
            assertEquals(right ? Color.GREEN : Color.RED, findWord.txtResult.getCurrentTextColor());
            assertEquals(right ? R.raw.right : R.raw.error, shadowOf(findWord.mediaPlayer).getSourceResId());
            // Every balloon is removed as soon as any balloon pops.
            assertEquals(0, findWord.imagesLayout.getChildCount());
            idleFor(1000);
            // Within 1000 ms the result panel is hidden again and the next round is built. The
            // next pass of the loop, or the final assertion, checks that round.
            assertEquals(View.GONE, findWord.successLayout.getVisibility());
        }
        assertEquals(3, findWord.imagesLayout.getChildCount());
    }

    @Test
    public void writeLetterStrokeColoursAndEraserClears() throws Exception {
        // The first letter's write picture becomes the background of imagesLayout.
        picture("writeLetter/images/alef_write.png");
        WriteLetterFragment writeLetter = open("writeLetter");
        assertTrue(writeLetter.imagesLayout.getBackground() instanceof BitmapDrawable);
        assertPlaying(writeLetter.mediaPlayer, "/letters/sounds/alef_sound.mp3");
        // The drawing surface is the first child of imagesLayout.
        PaintView paintView = (PaintView) writeLetter.imagesLayout.getChildAt(0);

        ((ViewGroup) writeLetter.colorsLayout.getChildAt(0)).getChildAt(1).performClick();
        // Together with the click before it, this chooses the second swatch of the first colour
        // row, expected to be R.color.green, and the txtSize4 stroke width.
        writeLetter.txtSize4.performClick();
        int green = activity.getColor(R.color.green);
        // The pixel (100, 65) is 15 pixels below the stroke's line at y=50, so it is coloured only
        // if the chosen width reaches at least 15 pixels on each side.
        assertEquals(green, stroke(paintView).getPixel(100, 65));
        // clear removes the drawn strokes, so the same pixel reads transparent again.
        paintView.clear();
        assertEquals(Color.TRANSPARENT, shown(paintView).getPixel(100, 65));
        // With the eraser on, the same stroke leaves that pixel transparent.
        writeLetter.txtEraser.performClick();
        assertEquals(Color.TRANSPARENT, stroke(paintView).getPixel(100, 65));

        // Switching back to the brush puts a new PaintView in place of the old one.
        writeLetter.txtBrush.performClick();
        assertNotEquals(paintView, writeLetter.imagesLayout.getChildAt(0));
        // Moving forward shows the backward arrow and plays the next letter's sound.
        writeLetter.txtLeft.performClick();
        assertEquals(View.VISIBLE, writeLetter.txtRight.getVisibility());
        assertPlaying(writeLetter.mediaPlayer, "/letters/sounds/beh_sound.mp3");
    }

    void setting(String key, String value) {
        // Writes one setting straight to the database before a screen opens. The screen reads it
        // when it is created.
        new DatabaseHelper(activity).insertSettings(new ArrayList<>(Arrays.asList(ContentTest.setting(key, value))), true);
    }

    @Test
    public void lettersFollowAutoPlayAndRepeatSettings() throws Exception {
        // Value 2 keeps auto-play off when the screen opens. contentRepeat 1 lets the letters wrap
        // from the last one back to the first.
        setting("lettersVoiceAutoPlay", "2");
        setting("contentRepeat", "1");
        LettersFragment letters = open("letters");
        assertFalse(letters.btnAutoPlay.isChecked());
        // With auto-play off, nothing advances on its own after the song ends.
        idleFor(1000);
        assertEquals("أ", letters.txtLetter.getText().toString());

        letters.txtAutoPlay.performClick();
        letters.txtLeft.performClick();
        letters.txtLeft.performClick();
        assertEquals("ت", letters.txtLetter.getText().toString());
        // The served content has three letters, so the forward arrow hides on the third.
        assertEquals(View.GONE, letters.txtLeft.getVisibility());
        // With auto-play on, the end of the sound moves to the next letter, and repeat wraps from
        // the last letter to the first.
        idleFor(1000);
        assertEquals("أ", letters.txtLetter.getText().toString());
    }

    @Test
    public void adIsAskedForOnlyWhenTheSectionHasAds() throws Exception {
        // The ad library logs this under the tag aa when an interstitial is shown before it has
        // loaded. Here, seeing it means the screen asked for its ad.
        String asked = "The interstitial wasn't loaded yet.";
        // The served letters section asks for ads and findWord does not, so only this open should
        // log the message.
        open("letters");
        assertTrue(ShadowLog.getLogsForTag("aa").stream().anyMatch(log -> log.msg.equals(asked)));
        activity.onBackPressed();
        StartTest.startSections(activity);
        // Drops the first screen's logs, so only findWord's logs are checked.
        ShadowLog.clear();
        open("findWord");
        assertFalse(ShadowLog.getLogsForTag("aa").stream().anyMatch(log -> log.msg.equals(asked)));
    }

    @Test
    public void findWordPlaysWithOneContentSection() throws Exception {
        // Leaves colors as the only served content section, so the game must take its items from
        // it.
        new DatabaseHelper(activity).getWritableDatabase().delete("sections", "module in (?, ?)", new String[]{"animals", "fruits"});
        // only the app's own sounds are there: the item's song is missing, so nothing follows the instruction
        DataSource instruction = DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + R.raw.select_image);
        // Only the instruction sound can be prepared. Every other source gets no media info and
        // fails.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> dataSource.equals(instruction) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        FindWordFragment findWord = open("findWord");
        assertEquals("colors", findWord.section.getModule());
        assertEquals(3, findWord.imagesLayout.getChildCount());
        idleFor(1000);
        // Once the instruction ends, nothing is left playing and no player is kept.
        assertNull(findWord.mediaPlayer);
    }

    @Test
    public void fontsLoadFromAssets() {
        // Neither the regular font nor the icon font is bold.
        for (FontManager.Fonts font : new FontManager.Fonts[]{FontManager.Fonts.DroidArabicKufi, FontManager.Fonts.AWESOME})
            assertFalse(FontManager.getTypeface(activity, font).isBold());
        Typeface bold = FontManager.getTypeface(activity, FontManager.Fonts.DroidArabicKufiBold);
        assertTrue(bold.isBold());
        // The BOLD font and TypeFaceEditText's default typeface are both bold.
        assertTrue(FontManager.getTypeface(activity, FontManager.Fonts.BOLD).isBold());
        assertTrue(new TypeFaceEditText(activity, null).getTypeface().isBold());

        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView text = new TextView(activity);
        inner.addView(text);
        outer.addView(inner);
        // markAsIconContainer reaches a TextView nested two layouts deep and gives it the very
        // same Typeface instance.
        FontManager.markAsIconContainer(outer, bold);
        assertSame(bold, text.getTypeface());
    }

    /**
     * Draws a finger stroke from (50, 50) to (150, 50) and returns what the view shows.
     */
    static Bitmap stroke(PaintView paintView) {
        // The two MOVE points carry the path through (100, 50), the column the pixel checks use.
        touch(paintView, MotionEvent.ACTION_DOWN, 50, 50);
        touch(paintView, MotionEvent.ACTION_MOVE, 100, 50);
        touch(paintView, MotionEvent.ACTION_MOVE, 150, 50);
        touch(paintView, MotionEvent.ACTION_UP, 150, 50);
        return shown(paintView);
    }

    static Bitmap shown(PaintView paintView) {
        // A fresh ARGB_8888 bitmap starts fully transparent, so any pixel the view does not draw
        // reads as Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        paintView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
