/*
 * Shows the letters from the database one at a time, with the index next selecting the current
 * letter and its text, title, image and song. When a song ends with auto-play checked, next
 * advances. With the contentRepeat setting at "1", the list wraps back to the first letter after
 * the last one. Tapping the letter plays its short sound and then resumes the song from the
 * position saved on the Letter. The mediaPlayer field holds whichever sound is current and is
 * released through resetMediaPlayer before each new one.
 */
package com.obdeza.bromy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obdeza.Entities.Ad;
import com.obdeza.Entities.Letter;
import com.obdeza.Entities.Section;
import com.obdeza.Utils.DatabaseHelper;
import com.obdeza.Utils.FontManager;

import java.io.File;
import java.util.ArrayList;

/**
 * All clicks on this screen arrive in onClick and are dispatched by view id.
 */
public class LettersFragment extends Fragment implements View.OnClickListener {
    DatabaseHelper databaseHelper;
    /**
     * Index of the current letter in letters; the arrows move it by one, and auto-play past the
     * last letter can make it equal letters.size().
     */
    int next = 0;
    MediaPlayer mediaPlayer, backgroundMediaPlayer;
    Section section;
    ArrayList<Letter> letters = new ArrayList<>();
    TextView txtLetter, txtTitle, txtLeft, txtRight, txtHome, txtVolume, txtRepeat;
    ImageView letterImage, imageHome;
    SharedPreferences sharedPreferences;
    String dataLocation;
    CheckBox btnAutoPlay;
    TextView txtAutoPlay;
    LinearLayout layoutLetter, layoutContent;
    /**
     * The letter on screen; it also stores the song position saved before a letter sound plays.
     */
    Letter letter;
    RelativeLayout mainLayout;
    Ad ad;

    /**
     * Passes the section through the argument bundle; the section supplies the background image
     * and the ads flag.
     */
    public static LettersFragment getInstance(Section section) {
        LettersFragment fragment = new LettersFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            section = (Section) getArguments().getSerializable("section");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letters, container, false);
        // Keeps the screen on so auto-playing letters are not interrupted by sleep; onDetach clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        databaseHelper = new DatabaseHelper(getContext());
        // check ad here
        if (section.getAds().equals("1")) {
            // A full-screen ad is requested only when the section's ads flag is "1" and a network
            // is available.
            ad = databaseHelper.getAd("full");
            Log.d("aa", "ad data is " + ad.getAppID() + "***" + ad.getAdUnitID());
            if (Bromy.isNetworkAvailable(getContext())) {
                MobileAds.initialize(getContext(), ad.getAppID());
                final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
                mInterstitialAd.setAdUnitId(ad.getAdUnitID());
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("aa", "The interstitial wasn't loaded yet.");
                }
                // The current sound is paused while the ad shows and toggled back when the ad
                // closes.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.i("aa", "onAdLoaded");
                        togglePlayer();
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i("aa", "onAdFailedToLoad" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.i("aa", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.i("aa", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("aa", "onAdClosed");
                        togglePlayer();
                    }
                });
            }
        }
        // end checking ad

        letters = databaseHelper.getLetters(getContext());
        mainLayout = view.findViewById(R.id.mainLayout);
        txtHome = view.findViewById(R.id.txtHome);
        txtHome.setOnClickListener(this);
        layoutLetter = view.findViewById(R.id.layoutLetter);
        layoutLetter.setOnClickListener(this);
        btnAutoPlay = view.findViewById(R.id.btnAutoPlay);
        btnAutoPlay.setTypeface(FontManager.getTypeface(getContext(), FontManager.Fonts.DroidArabicKufiBold));
        txtVolume = view.findViewById(R.id.txtVolume);
        txtVolume.setOnClickListener(this);
        txtRepeat = view.findViewById(R.id.txtRepeat);
        txtRepeat.setOnClickListener(this);

        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        dataLocation = sharedPreferences.getString("dataLocation", "");
        // load background image.
        String backgroundImagePath = dataLocation + "/sections/images/" + section.getBackgroundImage();
        File backgroundImageFile = new File(backgroundImagePath);
        if (backgroundImageFile.exists()) {
            Drawable drawable = Drawable.createFromPath(backgroundImagePath);
            mainLayout.setBackground(drawable);
        }
        // When letters exist, this player is released by resetMediaPlayer in bindViews before the
        // first song is created.
        mediaPlayer = new MediaPlayer();

        txtLetter = view.findViewById(R.id.txtLetter);
        txtTitle = view.findViewById(R.id.txtTitle);
        letterImage = view.findViewById(R.id.letterImage);
        txtLeft = view.findViewById(R.id.txtLeft);
        txtLeft.setOnClickListener(this);
        txtRight = view.findViewById(R.id.txtRight);
        txtRight.setOnClickListener(this);
        txtAutoPlay = view.findViewById(R.id.txtAutoPlay);
        txtAutoPlay.setOnClickListener(this);

        // Only the value "2" turns auto-play off; any other value leaves the checkbox as the
        // layout sets it.
        if (new DatabaseHelper(getContext()).getSetting("lettersVoiceAutoPlay").equals("2"))
            btnAutoPlay.setChecked(false);
        getNextLetter();
        return view;
    }

    /**
     * Shows letters[next] and starts its song from the beginning. An out-of-range next leaves the
     * views unchanged, and any exception while binding is printed, not thrown.
     */
    void bindViews() {
        // reset the the player.
        resetMediaPlayer();
        try {
            if (next < letters.size()) {
                letter = letters.get(next);
                txtVolume.setText(getString(R.string.awesome_volume));
                txtLetter.setText(letter.getLetter());
                txtTitle.setText(letter.getTitle());

                // load letter image
                File letterFile = new File(dataLocation + "/letters/images/" + letter.getPic());
                // The image is optional; when the file is missing, the previous image stays in
                // place.
                if (letterFile.exists()) {
                    letterImage.setImageURI(Uri.fromFile(letterFile));
                }

                // load letter song
                Log.d("aa", dataLocation + "/letters/songs/" + letter.getSong());
                createSongMediaPlayer(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the current letter's song from dataLocation/letters/songs, starting at seekTo
     * milliseconds when that is positive; its completion drives auto-play and repeat.
     */
    private void createSongMediaPlayer(int seekTo) {
        mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(dataLocation + "/letters/songs/" + letter.getSong()));
        // A missing song file gives no player, and nothing plays.
        if (mediaPlayer == null)
            return;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // With auto-play on, the next letter is shown when the song ends; with it off, the
                // same letter stays.
                if (btnAutoPlay.isChecked()) {
                    next++;
                    getNextLetter();
                }
                // With 3 letters, for example: the song of letter 2 ends with auto-play on, next
                // becomes 3, and getNextLetter shows nothing. This check, with contentRepeat at
                // "1", then sets next to 0 and shows the first letter again.
                if (databaseHelper.getSetting("contentRepeat").equals("1") && next == letters.size()) {
                    next = 0;
                    getNextLetter();
                }
            }
        });
        if (seekTo > 0)
            mediaPlayer.seekTo(seekTo);
        mediaPlayer.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtHome:
                resetMediaPlayer();
                getActivity().onBackPressed();

                break;
            case R.id.layoutLetter:
                // stop previous song.
                if (mediaPlayer != null)
                    letter.setCurrentPosition(mediaPlayer.getCurrentPosition());
                resetMediaPlayer();
                // Letter sounds are read from dataLocation/letters/sounds, a folder separate from
                // the songs.
                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(dataLocation + "/letters/sounds/" + letter.getSound()));
                if (mediaPlayer == null)
                    break;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        resetMediaPlayer();
                        // The song resumes only while the volume button shows the on icon; a song
                        // stopped at 4200 ms, for example, restarts at 4200 ms through
                        // createSongMediaPlayer.
                        if (txtVolume.getText().toString().trim().equals(getString(R.string.awesome_volume)))
                            createSongMediaPlayer(letter.getCurrentPosition());
                    }
                });
                mediaPlayer.start();
                break;
            case R.id.txtLeft:
                resetMediaPlayer();
                // txtLeft moves forward and txtRight moves back; getNextLetter hides the arrow
                // that would leave the list.
                next++;
                getNextLetter();
                break;
            case R.id.txtRight:
                resetMediaPlayer();
                next--;
                getNextLetter();
                break;
            case R.id.txtRepeat:
                // After resetMediaPlayer in another branch mediaPlayer is null and there is nothing to
                // repeat.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
                break;
            case R.id.txtAutoPlay:
                // The text label toggles the same checkbox, so tapping either one changes
                // auto-play.
                btnAutoPlay.setChecked(!btnAutoPlay.isChecked());
                break;
            case R.id.txtVolume:
                // togglePlayer returns true when playback resumed, which shows the volume-on icon,
                // and false when paused or when there is no player, which shows volume off.
                boolean audio = togglePlayer();
                txtVolume.setText(audio ? getString(R.string.awesome_volume) : getString(R.string.awesome_volumeOff));
                break;
        }
    }

    /**
     * Sets the arrow visibility for position next and rebinds the views; a next equal to or beyond
     * letters.size() does nothing.
     */
    private void getNextLetter() {
        if (next < letters.size()) {
            Log.d("aa", "next is " + next);
            // With only one letter, this first branch wins, so txtLeft stays visible.
            if (next == 0) {
                Log.d("aa", "ana hena w correct");
                txtRight.setVisibility(View.GONE);
                txtLeft.setVisibility(View.VISIBLE);
            } else if (next == letters.size() - 1) {
                txtRight.setVisibility(View.VISIBLE);
                txtLeft.setVisibility(View.GONE);
            } else {
                txtRight.setVisibility(View.VISIBLE);
                txtLeft.setVisibility(View.VISIBLE);
            }
            bindViews();
        }
    }

    /**
     * Stops and releases the current player and clears the field; a null field is skipped.
     */
    void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Returns true when it starts playback, and false when it pauses or when there is no player.
     */
    public boolean togglePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                return false;
            } else {
                mediaPlayer.start();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resetMediaPlayer();
        // Clears the keep-screen-on flag on the activity window, the same flag
        // MainActivity.addNewFragment sets.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
