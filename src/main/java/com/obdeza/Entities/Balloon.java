package com.obdeza.Entities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

/**
 * A balloon of the find-word game: shows an item's picture at most size pixels wide (a solid
 * circle when the file is missing), floats as releaseBalloon sets it and pops when touched.
 */
public class Balloon extends ImageView {

    public enum actions {
        Horizontal,
        Vertical
    }

    public interface BalloonListener {
        void popBalloon(Balloon balloon, boolean balloonIsDead);
    }

    BalloonListener listener;
    actions action;

    /**
     * size caps both width and height. The picture keeps its aspect ratio through
     * setAdjustViewBounds, so it is at most size by size pixels.
     */
    public Balloon(Context context, BalloonListener listener, int size, File image, actions action) {
        super(context);
        this.listener = listener;
        this.action = action;
        setAdjustViewBounds(true);
        setMaxWidth(size);
        setMaxHeight(size);
        if (image.exists()) {
            setImageURI(Uri.fromFile(image));
        } else {
            // one colour for each file name, so balloons without pictures still differ
            ShapeDrawable shape = new ShapeDrawable(new OvalShape());
            // hashCode can be negative, and % 360 keeps its sign. So -725 gives -5, and abs turns
            // that into hue 5, always within 0 to 359.
            shape.getPaint().setColor(Color.HSVToColor(new float[]{Math.abs(image.getName().hashCode() % 360), 0.8f, 0.9f}));
            shape.setIntrinsicWidth(size);
            shape.setIntrinsicHeight(size);
            setImageDrawable(shape);
        }
    }

    /**
     * Moves the balloon from one translation to another, along x for Horizontal and y for
     * Vertical, over duration milliseconds.
     */
    public void releaseBalloon(int from, int to, int duration) {
        // Any action other than Horizontal, null included, animates y. Values are translations
        // from the balloon's laid-out place, not screen positions.
        String property = action == actions.Horizontal ? "translationX" : "translationY";
        ObjectAnimator.ofFloat(this, property, from, to).setDuration(duration).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event pops. Every event returns true, so the rest of the gesture stays
        // with this balloon. This path always reports balloonIsDead as true.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            listener.popBalloon(this, true);
        return true;
    }
}
