/*
 * A TextView that loads a font file from the app's assets when it is constructed and sets it as
 * its typeface.
 */
package com.ixdetix.apps.puzzle.randome.games.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.strings.TextUtils;

public class CustomDescriptionTextview extends TextView {
    public String descriptionFontFile = "description.ttf";
    public Context context;

    public CustomDescriptionTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This runs after super(), so field initializers have already set the font name.
        applyCustomFont();
    }

    private void applyCustomFont() {
        // The asset lives under "fonts/", and a missing file makes createFromAsset throw, which
        // fails construction.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                TextUtils.newBuilder("fonts/").append(descriptionFontFile).toString());
        setTypeface(customFont);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(typeface);
    }
}
