package com.obdeza.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads fonts from the app assets folder.
 */
public class FontManager {
    /*  public enum Fonts which contains the font type names
    * eg: BOLD,LIGHT,ULTRALIGHT,MEDIUM....*/
   public enum Fonts {
        BOLD,
        LIGHT,
        ULTRALIGHT,
        MEDIUM,
        AWESOME,
        DroidArabicKufi,
        DroidArabicKufiBold

    }

    /*  public method getTypeface that gets the typeface from the assets*/
    public static Typeface getTypeface(Context context,String font) {
        return Typeface.createFromAsset(context.getAssets(),font);
    }

    /*  public method getTypeface that gets the typeface from the Fonts enum*/
    public static Typeface getTypeface(Context context,Fonts font) {
        String fontPath = "";
       // Only the three listed fonts ship as assets; BOLD, LIGHT, ULTRALIGHT and MEDIUM take the
       // system font, bold for BOLD.
       switch(font) {
           case DroidArabicKufi: fontPath = "fonts/DroidArabicKufi.otf"; break;
           case DroidArabicKufiBold: fontPath = "fonts/DroidArabicKufiBold.otf"; break;
           case AWESOME: fontPath = "fonts/fontawesome-webfont.ttf"; break;
           default: return Typeface.create(Typeface.DEFAULT, font == Fonts.BOLD ? Typeface.BOLD : Typeface.NORMAL);
       }
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    /*  applies the typeface recursively to every TextView inside the given view*/
    public static void markAsIconContainer(View v, Typeface font) {
        // Recurses through nested groups, so every TextView below v gets the font, not just direct
        // children.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                markAsIconContainer(child, font);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(font);
            Log.d("aa", v.getId() + "");
        }
    }
}
