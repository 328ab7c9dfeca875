/*
 * Runs a word-finding game one round at a time. Each round picks a random section from the
 * database, loads its items and picks one item as the answer. It names that item in the prompt and
 * floats one image balloon per item across the screen. Each Balloon calls popBalloon, which judges
 * the pop by comparing the balloon id (its item index) with rightIndex. It then plays a right or
 * error sound, and when that sound ends it calls newGame for the next round. The one mediaPlayer
 * field is shared by the prompt, the item song, the result sounds and the ad listener, so every
 * new sound goes through resetMediaPlayer first.
 */
package com.obdeza.bromy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obdeza.Entities.Ad;
import com.obdeza.Entities.Balloon;
import com.obdeza.Entities.Item;
import com.obdeza.Entities.Section;
import com.obdeza.Utils.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Receives pop events from the balloons it creates; each balloon's id is set to its item index so
 * a pop can be matched against rightIndex.
 */
public class FindWordFragment extends Fragment implements Balloon.BalloonListener {

    View view;
    TextView txtResult, txtHome, txtFindLetter;
    LinearLayout imagesLayout, successLayout;
    MediaPlayer mediaPlayer;
    /**
     * Items of the current round, replaced by every newGame; balloon ids are indexes into this
     * list.
     */
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Index in items of the current round's answer, drawn in newGame from 0 to items.size()-1.
     */
    int rightIndex;
    /**
     * Root folder of the downloaded content, read from shared preferences; image and song paths
     * are built under it.
     */
    String dataLocation;
    SharedPreferences sharedPreferences;
    Section section;
    DatabaseHelper databaseHelper;
    RelativeLayout mainLayout;
    Ad ad;

    /**
     * Passes the section through the argument bundle so that onCreate can read it back, also when
     * the system recreates the fragment.
     */
    public static FindWordFragment getInstance(Section section) {
        FindWordFragment fragment = new FindWordFragment();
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
        view = inflater.inflate(R.layout.fragment_find_letter, container, false);
        databaseHelper = new DatabaseHelper(getContext());

        // check ad here
        if (section.getAds().equals("1")) {
            // Only sections whose ads flag is exactly "1" get here; the ad ids come from the
            // "full" ad row, and nothing is requested without a network.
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
                // When the ad loads, the current sound is toggled (paused if playing) before the
                // ad is shown, and toggled again when the ad closes so playback resumes.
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

        mainLayout = view.findViewById(R.id.mainLayout);
        // intialize views of fragment.
        imagesLayout = view.findViewById(R.id.imagesLayout);
        successLayout = view.findViewById(R.id.successLayout);
        txtResult = view.findViewById(R.id.txtResult);
        txtFindLetter = view.findViewById(R.id.txtFindLetter);
        txtHome = view.findViewById(R.id.txtHome);
        txtHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // read the data location and load the background image.
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        dataLocation = sharedPreferences.getString("dataLocation", "");
        String backgroundImagePath = dataLocation + "/sections/images/" + section.getBackgroundImage();
        File backgroundImageFile = new File(backgroundImagePath);
        // The background is optional; when the file is missing, the layout keeps its own
        // background.
        if (backgroundImageFile.exists()) {
            Drawable drawable = Drawable.createFromPath(backgroundImagePath);
            mainLayout.setBackground(drawable);
        }
        // Starts the first round, which needs databaseHelper and dataLocation, both set above.
        newGame();
        return view;
    }

    /**
     * Starts a round: it clears and reloads items, draws rightIndex and passes the answer to
     * initializingMediaPlayer, which builds the balloons and plays the prompt.
     */
    private void newGame() {
        items.clear();
        // retrieve sections and select randomly one section
        ArrayList<Section> sections = databaseHelper.getSections(true);
        Random randomGenerator = new Random();
        // nextInt(size) returns 0..size-1, so any content section may be picked.
        section = sections.get(randomGenerator.nextInt(sections.size()));
        // retrieve letters from the selected section.
        items = databaseHelper.getItems(section.getModule(), true);
        // If the chosen module has no items, no round starts and rightIndex keeps its previous
        // value.
        if (items.size() > 0) {
            // randomly select one item out of available items.
            randomGenerator = new Random();
            // With 4 items, for example, nextInt(4) yields 0 to 3, the same range as the balloon
            // ids set in launchBalloon.
            rightIndex = randomGenerator.nextInt(items.size());
            Log.d("aa", "rightIndex is " + rightIndex);
            initializingMediaPlayer(items.get(rightIndex));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void popBalloon(Balloon balloon, boolean balloonIsDead) {
        // Only a finished pop (balloonIsDead true) is judged; other calls do nothing.
        if (balloonIsDead) {
            // prevent forcing close by preventing popping up balloon after fragment is detactched
            // from activity
            if (getContext() == null)
                return;
            // resetting media player if it is still playing.
            resetMediaPlayer();
            // The balloon id is its index in items, so a match means the answer item was popped;
            // with rightIndex 2, only the third balloon counts as right.
            if (balloon.getId() == rightIndex) {
                // right answer
                txtResult.setText(getString(R.string.awesome_checkSquare_solid));
                txtResult.setTextColor(Color.GREEN);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.right);
                mediaPlayer.start();
                // The next round starts from this completion callback, so the result sign stays on
                // screen for the length of the sound.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        newGame();
                    }
                });
            } else {
                // wrong answer.
                txtResult.setText(getString(R.string.awesome_times_rectangle));
                txtResult.setTextColor(Color.RED);
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.error);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        newGame();
                    }
                });
            }
            // Clearing the prompt and the balloons and showing successLayout ends the round;
            // initializingMediaPlayer hides successLayout again for the next round.
            txtFindLetter.setText("");
            imagesLayout.removeAllViews();
            successLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up a round for the given answer item. It shows the item title in the prompt, hides the
     * result view, launches the balloons and plays the select_image prompt. When the prompt ends,
     * the item's own song plays.
     */
    public void initializingMediaPlayer(final Item item) {
        // prevent forcing close by preventing initializing media player after fragment is detactched
        // from activity
        if (getContext() == null)
            return;

        txtFindLetter.setText(getString(R.string.findWord, item.getTitle()));
        successLayout.setVisibility(View.GONE);
        // looping to launch item balloons (responds).
        launchBalloon();
        // Any earlier sound is released first, so the field holds only one player at a time.
        resetMediaPlayer();
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.select_image);
        // Chaining on completion makes the item song follow the prompt instead of overlapping it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // prevent forcing close by preventing initializing media player after fragment is detactched
                // from activity
                if (getContext() == null)
                    return;
                Log.d("aa", "completation is called");
                resetMediaPlayer();
                // The item song path is dataLocation/module/songs/song; if the file is absent
                // MediaPlayer.create returns null and nothing plays.
                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(dataLocation + "/" + section.getModule() + "/songs/" + item.getSong()));
                if (mediaPlayer != null)
                    mediaPlayer.start();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Creates one balloon per item, in the order of items, and releases each with a duration of
     * 1000. The first balloon moves horizontally from the right edge, the last horizontally from
     * 0, and all others vertically from the bottom.
     */
    private void launchBalloon() {
        int translationStart, rightMargin, translationEnd;
        Balloon.actions balloonAction;
        File imageFile;
        Balloon balloon;
        for (int i = 0; i < items.size(); i++) {
            // A round with one item takes this branch, since it is checked before the last-item
            // case.
            if (i == 0) {
                // first image.
                rightMargin = 0;
                translationStart = getResources().getDisplayMetrics().widthPixels;
                balloonAction = Balloon.actions.Horizontal;
                // On a screen 1080 pixels wide, this ends at 756 (70% of the width).
                translationEnd = (int) (getResources().getDisplayMetrics().widthPixels * 0.70);

            } else if (i == items.size() - 1) {
                // last image.
                translationEnd = (int) (getResources().getDisplayMetrics().widthPixels * 0.15);
                rightMargin = 100;
                translationStart = 0;
                balloonAction = Balloon.actions.Horizontal;
            } else {
                rightMargin = 100;
                translationEnd = 100;
                translationStart = getResources().getDisplayMetrics().heightPixels;
                balloonAction = Balloon.actions.Vertical;
            }

            // The image path is dataLocation/module/images/pic, using the module of the section
            // chosen in newGame.
            imageFile = new File(dataLocation + "/" + section.getModule() + "/images/" + items.get(i).getPic());
            // creating balloon.
            balloon = new Balloon(getContext(), this, 100, imageFile, balloonAction);
            // The id set here is what popBalloon compares with rightIndex.
            balloon.setId(i);
            // adding balloon to layout,
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 100, rightMargin, 0);
            balloon.setLayoutParams(layoutParams);
            imagesLayout.addView(balloon);
            // release balloon.
            balloon.releaseBalloon(translationStart, translationEnd, 1000);
        }
    }

    /**
     * Stops the shared player if it is playing, releases it and nulls the field; with a null field
     * this does nothing, so it can be called at any time.
     */
    void resetMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releasing the player here keeps sounds and their completion callbacks from running after
        // the fragment leaves its activity.
        resetMediaPlayer();
    }

    /**
     * Pauses a playing sound and returns false, or starts a paused one and returns true; with no
     * player it returns false.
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
}
