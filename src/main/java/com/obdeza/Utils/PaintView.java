/*
 * Finger-drawing view that records each touch stroke as a FingerPath and, on every frame, repaints
 * all of them onto an off-screen bitmap, which it then copies to the screen. onTouchEvent builds
 * the current Path through touchStart, touchMove and touchUp, and each step calls invalidate so
 * onDraw runs. The static clear flag, shared by all instances, makes new strokes transparent so
 * they erase, and changes how existing strokes are colored. init should run with the display
 * metrics before drawing so the bitmap covers the screen.
 */
package com.obdeza.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PaintView extends View {

    public static final int DEFAULT_BG_COLOR = 0;
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * touchStart reads this for every new stroke, so a change affects only strokes begun
     * afterwards, in every instance.
     */
    public static int BRUSH_SIZE = 20;
    public static int DEFAULT_COLOR = 0xffff0000;

    /**
     * 1 makes new strokes erase and draws the other strokes in their deleteColor; any other value
     * means normal drawing.
     */
    public static int clear=0;
    public static Bitmap bitmap;
    private float mX, mY;

    private Path mPath;

    private Paint mPaint;

    private MaskFilter mEmboss;
    private MaskFilter mBlur;

    private ArrayList<FingerPath> paths = new ArrayList<>();

    private int currentColor;
    private int backgroundColor = DEFAULT_BG_COLOR;
    private int strokeWidth;

    private boolean emboss;
    private boolean blur;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mBitmapPaint = new Paint(Paint.DITHER_FLAG);

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setXfermode(null);
        mPaint.setAlpha(0xff);

        mEmboss = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.4f, 6, 3.5f);
        mBlur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
    }

    /**
     * Sizes the bitmap to the full display in pixels; without this call onDraw makes a 100 by 100
     * bitmap, and strokes outside it are not shown.
     */
    public void init(DisplayMetrics metrics) {
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        currentColor = DEFAULT_COLOR;
        strokeWidth = BRUSH_SIZE;
    }

    public void normal() {
        emboss = false;
        blur   = false;
    }

    public void emboss() {
        emboss = true;
        blur   = false;
    }

    public void blur() {
        emboss = false;
        blur   = true;
    }

    /**
     * Drops all strokes so the next onDraw repaints only the background; the static clear flag
     * stays as it is.
     */
    public void clear() {
        backgroundColor = DEFAULT_BG_COLOR;
        paths.clear();
        normal();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Log.d("aa","ana bro7 hena emta");
        if(mCanvas==null){
            mBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

        }else{
            // Repainting the background each frame wipes the bitmap so all stored paths are
            // redrawn from scratch; SRC replaces the pixels even when the background is transparent.
            mCanvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
        }

        for (int i = 0; i < paths.size(); i++) {
            if(paths.size()>0){
                if(paths.get(i).color==0){
                    // DST_IN keeps the existing pixels scaled by the stroke's alpha; at alpha 0 it
                    // wipes them to transparent, so a transparent stroke erases the strokes drawn
                    // before it.
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    mPaint.setColor(paths.get(i).color);

                }
                else
                {
                    mPaint.setXfermode(null);
                    if(clear==1)
                        mPaint.setColor(paths.get(i).deleteColor);
                    else
                        mPaint.setColor(paths.get(i).color);

                }
                mPaint.setStrokeWidth(paths.get(i).strokeWidth);
                // Reset before each stroke so one stroke's emboss or blur does not carry over to
                // the next.
                mPaint.setMaskFilter(null);

                if (paths.get(i).emboss)
                    mPaint.setMaskFilter(mEmboss);
                else if (paths.get(i).blur)
                    mPaint.setMaskFilter(mBlur);

                mCanvas.drawPath(paths.get(i).path, mPaint);
            }
        }
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.restore();
    }

    private void touchStart(float x, float y) {
        mPath = new Path();
        // The stroke's color, width and effect flags are fixed at touch-down; later changes to
        // them do not alter it.
        FingerPath fp = new FingerPath(clear==1?Color.TRANSPARENT:DEFAULT_COLOR, Color.BLACK, emboss, blur, BRUSH_SIZE, mPath);
        paths.add(fp);

        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Moves under 4 pixels on both axes are ignored: from (10,10) a move to (12,13) is
        // skipped, while (15,10) adds a curve with control point (10,10) ending at the midpoint
        // (12.5,10).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touchUp() {
        // Ends the stroke at the last accepted point, since quadTo only reached the midpoint
        // before it.
        mPath.lineTo(mX, mY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }

        // Returning true keeps this view receiving the move and up events that follow a down.
        return true;

    }

}
