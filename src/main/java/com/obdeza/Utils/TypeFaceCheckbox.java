/*
 * Checkbox that sets the DroidArabicKufiBold typeface from FontManager's assets; its only
 * constructor is the one used when inflating from layout XML.
 */
package com.obdeza.Utils;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class TypeFaceCheckbox extends AppCompatCheckBox {
    public TypeFaceCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(FontManager.getTypeface(context, FontManager.Fonts.DroidArabicKufiBold));
    }
}
