/*
 * TextView drawn in the regular Roboto font from the app's assets. Both shorter constructors chain
 * to the three-argument one, passing null attributes and a zero default style. That constructor
 * loads the font into a static field once and shares it with all later instances.
 */
package com.app.sesapay.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MyRegularTextView extends AppCompatTextView
{
    private static Typeface mTypeface;

    public MyRegularTextView(@NonNull Context context) {
        this(context, null);
    }

    public MyRegularTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRegularTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font is loaded by the first instance only. Typeface.createFromAsset throws a
        // RuntimeException if the asset file is missing.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        setTypeface(mTypeface);
    }
}
