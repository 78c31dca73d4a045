package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Snow volume for the last 3 hours.
 */
public class Snow {

    /**
     * Maps the "3h" key the same way Rain does; it is null when no snow is reported.
     */
    @Expose
    @SerializedName("3h")
    private Double last3hVolume;

    /**
     * @return The last3hVolume
     */
    public Double getLast3hVolume() {
        return last3hVolume;
    }
}
