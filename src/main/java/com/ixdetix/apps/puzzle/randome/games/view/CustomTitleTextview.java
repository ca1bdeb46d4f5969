/*
 * A TextView that, during construction, sets its typeface to a font loaded from the app's assets.
 */
package com.ixdetix.apps.puzzle.randome.games.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.strings.TextUtils;

public class CustomTitleTextview extends TextView {
    /**
     * This is read only once, in the constructor, so changing it later does not reload the font.
     */
    public String titleFontFile = "simplyrounded.ttf";
    public Context context;

    public CustomTitleTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyCustomFont();
    }

    private void applyCustomFont() {
        Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                TextUtils.newBuilder("fonts/").append(titleFontFile).toString());
        setTypeface(customFont);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
    }
}
