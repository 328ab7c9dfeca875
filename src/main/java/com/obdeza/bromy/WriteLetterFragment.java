/*
 * Shows a letter-writing practice screen: for each letter loaded from the database it sets a
 * background picture, plays the letter's sound and offers a PaintView to trace on. getInstance
 * packs a Section into the arguments, onCreate reads it back, and onCreateView builds the toolbar,
 * color swatches and background before bindViews shows the letter at index next. The left and
 * right buttons move next forward and back, each time releasing the previous MediaPlayer and
 * calling bindViews again. Brush size, color and eraser clicks change fields reached through
 * paintView, while the brush button replaces the drawing surface with a fresh one. When the
 * section's ads flag is "1" and a network is available, an interstitial ad is loaded and shown
 * once ready.
 */
package com.obdeza.bromy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obdeza.Utils.PaintView;

import java.io.File;
import java.util.ArrayList;

public class WriteLetterFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate from the "section" argument; onCreateView dereferences it, so the fragment
     * must be made through getInstance.
     */
    Section section;
    View view;
    RelativeLayout mainLayout;
    TextView txtHome, txtLeft, txtRight, txtBrush, txtEraser, txtSize1, txtSize2, txtSize3, txtSize4;
    SharedPreferences sharedPreferences;
    String dataLocation;
    MediaPlayer mediaPlayer;
    RelativeLayout imagesLayout;
    /**
     * Replaced in onCreateView by the list from writeLetter; index next selects the one shown.
     */
    ArrayList<Letter> letters = new ArrayList<>();
    /**
     * Index into letters of the shown letter; the navigation in onClick and getNextItem keeps it
     * between 0 and letters.size() - 1.
     */
    int next = 0;
    TypedArray colorsTypedArray;
    PaintView paintView;
    DisplayMetrics metrics;
    LinearLayout colorsLayout;
    DatabaseHelper databaseHelper;
    /**
     * The "full" ad row, read only when the section asks for ads.
     */
    Ad ad;

    public WriteLetterFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the section as a Serializable under "section", the key onCreate reads back.
     */
    public static WriteLetterFragment getInstance(Section section) {
        WriteLetterFragment writeLetterFragment = new WriteLetterFragment();
        Bundle args = new Bundle();
        args.putSerializable("section", section);
        writeLetterFragment.setArguments(args);
        return writeLetterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            section = (Section) getArguments().getSerializable("section");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_write_letter, container, false);

        //make databaseHelper and get the interstitial ad
        databaseHelper = new DatabaseHelper(getContext());
        // Ads are only requested when the section's ads value is exactly the string "1".
        if (section.getAds().equals("1")) {
            //full ad is available
            ad = databaseHelper.getAd("full");
            Log.d("aa", "ad data is " + ad.getAppID() + "***" + ad.getAdUnitID());
            if (Bromy.isNetworkAvailable(getContext())) {
                MobileAds.initialize(getContext(), ad.getAppID());
                final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());
                mInterstitialAd.setAdUnitId(ad.getAdUnitID());
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Right after loadAd the ad is normally not loaded yet, so this branch usually
                // only logs and the onAdLoaded callback below does the showing.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("aa", "The interstitial wasn't loaded yet.");
                }
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.i("aa", "onAdLoaded");
                        // Shows the ad as soon as the request finishes, which is the path that
                        // displays it in most cases.
                        mInterstitialAd.show();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.i("aa", "onAdFailedToLoad" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                        Log.i("aa", "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        Log.i("aa", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        Log.i("aa", "onAdClosed");
                    }
                });
            }
        }

        mainLayout = view.findViewById(R.id.mainLayout);
        txtHome = view.findViewById(R.id.txtHome);
        txtHome.setOnClickListener(this);
        txtSize1 = view.findViewById(R.id.txtSize1);
        txtSize1.setOnClickListener(this);
        txtSize2 = view.findViewById(R.id.txtSize2);
        txtSize2.setOnClickListener(this);
        txtSize3 = view.findViewById(R.id.txtSize3);
        txtSize3.setOnClickListener(this);
        txtSize4 = view.findViewById(R.id.txtSize4);
        txtSize4.setOnClickListener(this);
        mediaPlayer = new MediaPlayer();
        imagesLayout = view.findViewById(R.id.imagesLayout);
        colorsTypedArray = getResources().obtainTypedArray(R.array.colors);
        paintView = view.findViewById(R.id.paintView);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Zero puts the view in drawing mode; the eraser button sets it to 1 and any color click
        // sets it back to 0.
        paintView.clear = 0;
        paintView.init(metrics);
        colorsLayout = view.findViewById(R.id.colorsLayout);
        // two color swatches per row
        for (int i = 0; i < colorsTypedArray.length(); ) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 1; j <= 2 && i < colorsTypedArray.length(); i++, j++) {
                int id = colorsTypedArray.getResourceId(i, 0);
                Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(id));
                paint.setAntiAlias(true);
                // For the 100 by 100 bitmap this gives min(100, 50) = 50, so the swatch is a
                // circle of radius 45 centred at (50, 50).
                int radius = Math.min(canvas.getWidth(), canvas.getHeight() / 2);
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius - 5, paint);
                ImageView image = new ImageView(getContext());
                image.setImageBitmap(bitmap);
                // The listener keeps the color resource id, not the TypedArray, so the array can
                // be recycled after the loop.
                image.setOnClickListener(new onColorClickListener(id));
                linearLayout.addView(image);
            }
            colorsLayout.addView(linearLayout);
        }
        colorsTypedArray.recycle();

        // dataLocation defaults to empty, in which case file paths are built from the root.
        sharedPreferences = getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        dataLocation = sharedPreferences.getString("dataLocation", "");
        // The background file is looked up under dataLocation; when it is missing the layout keeps
        // its default background.
        String image = dataLocation + "/sections/images/" + section.getBackgroundImage();
        if (new File(image).exists()) {
            Drawable d = Drawable.createFromPath(image);
            mainLayout.setBackground(d);
        }

        txtLeft = view.findViewById(R.id.txtLeft);
        txtLeft.setOnClickListener(this);

        txtRight = view.findViewById(R.id.txtRight);
        txtRight.setOnClickListener(this);
        // At the first letter there is nothing to go back to, so the back button stays hidden
        // until getNextItem reaches index 1.
        txtRight.setVisibility(View.INVISIBLE);

        txtBrush = view.findViewById(R.id.txtBrush);
        txtBrush.setOnClickListener(this);

        txtEraser = view.findViewById(R.id.txtEraser);
        txtEraser.setOnClickListener(this);
        letters = new DatabaseHelper(getContext()).writeLetter(getContext());
        Log.d("aa", letters.size() + "");
        // Shows the letter at index 0, since next starts at 0.
        bindViews();
        return view;
    }

    /**
     * Stops the current sound, then for the letter at next sets its picture as the imagesLayout
     * background and plays its sound from dataLocation/letters/sounds. Any exception, including
     * one from start() when MediaPlayer.create returns null for a missing sound file, is caught
     * and printed, so the picture stays without sound.
     */
    void bindViews() {
        resetMediaPlayer();
        try {
            if (next < letters.size()) {
                Letter letter = letters.get(next);
                // An empty picture name skips the background; the drawing surface is then only
                // reset when a picture file exists.
                if (!letter.getWriteLetterPic().equals("")) {
                    File file = new File(dataLocation + "/writeLetter/images/" + letter.getWriteLetterPic());
                    Log.d("aa", file.getPath());
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        imagesLayout.setBackground(drawable);
                        resetView();
                    }
                }
                mediaPlayer = MediaPlayer.create(getContext(), Uri.parse(dataLocation + "/letters/sounds/" + letter.getSound()));
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears imagesLayout and adds a new PaintView sized from the screen metrics, wiping whatever
     * was drawn over the previous letter.
     */
    private void resetView() {
        imagesLayout.removeAllViews();
        // This local PaintView shadows the field; size, color and eraser are static in PaintView, so
        // clicks through the field also reach the view added here.
        PaintView paintView = new PaintView(getContext());
        paintView.init(metrics);
        imagesLayout.addView(paintView);
    }

    /**
     * Nulling the field after release keeps a second call from touching a released player.
     */
    void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops and releases the sound when the fragment leaves its activity.
        resetMediaPlayer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtHome:
                getActivity().onBackPressed();
                break;
            case R.id.txtLeft:
                // txtLeft moves forward through the list while txtRight moves back.
                resetMediaPlayer();
                getNextItem();
                break;
            case R.id.txtRight:
                resetMediaPlayer();
                // Going back from the last index brings the forward button back, and reaching
                // index 0 hides the back button. With three letters and next at 2, a click sets
                // next to 1 and shows txtLeft.
                if (next != 0) {
                    if (next == letters.size() - 1)
                        txtLeft.setVisibility(View.VISIBLE);
                    next--;
                    if (next == 0)
                        txtRight.setVisibility(View.GONE);
                    bindViews();
                }
                break;
            case R.id.txtBrush:
                resetView();
                break;
            case R.id.txtEraser:
                // Switches the drawing to eraser mode until a color is picked or another letter is
                // shown.
                paintView.clear = 1;
                break;
            case R.id.txtSize1:
                // Sizes 10, 20, 30 and 40 apply to strokes drawn after the click.
                paintView.BRUSH_SIZE = 10;
                break;
            case R.id.txtSize2:
                paintView.BRUSH_SIZE = 20;
                break;
            case R.id.txtSize3:
                paintView.BRUSH_SIZE = 30;
                break;
            case R.id.txtSize4:
                paintView.BRUSH_SIZE = 40;
                break;
        }
    }

    /**
     * Advances next unless it is already the last index, then rebinds. With three letters, next
     * goes from 0 to 1, showing txtRight, then from 1 to 2, hiding txtLeft. With an empty list the
     * outer check fails and nothing happens; at the last index the same letter is rebound and its
     * sound replays.
     */
    private void getNextItem() {
        // Each move returns the drawing to brush mode.
        paintView.clear = 0;
        if (next <= letters.size() - 1) {
            if (next < letters.size() - 1)
                next++;
            bindViews();
            if (next == letters.size() - 1)
                txtLeft.setVisibility(View.INVISIBLE);
            if (next == 1)
                txtRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance per swatch, created in onCreateView with that swatch's color resource id.
     */
    class onColorClickListener implements View.OnClickListener {

        int color;

        public onColorClickListener(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            Log.d("aa", " is color  " + getResources().getColor(color));
            // Picking a color also leaves eraser mode.
            paintView.clear = 0;
            paintView.DEFAULT_COLOR = getResources().getColor(color);
        }
    }
}
