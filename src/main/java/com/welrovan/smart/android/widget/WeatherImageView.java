package com.welrovan.smart.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrovan.smart.android.diy.ThemeHelper;

/**
 * The icon of a weather condition: the theme's picture for it, else the launcher's own.
 */
public class WeatherImageView extends ImageView {
    public WeatherImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the icon named iconTag (e.g. "weather_icon_sunny"). */
    public void loadData(String iconTag) {
        // A theme's picture, when it has one, wins over the built-in drawable.
        Bitmap themed = ThemeHelper.get().getTheme().loadWeather(iconTag);
        if (themed != null) {
            setImageBitmap(themed);
        } else {
            // getIdentifier gives 0 for a name with no drawable, and setImageResource(0) shows no
            // image.
            setImageResource(getResources().getIdentifier(iconTag, "drawable", getContext().getPackageName()));
        }
    }
}
