package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Rain volume for the last 3 hours.
 */
public class Rain {

    /**
     * The JSON key "3h" cannot be a Java identifier, so it is mapped to last3hVolume.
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
