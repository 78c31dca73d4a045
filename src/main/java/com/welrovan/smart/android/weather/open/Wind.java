/*
 * Gson target for wind speed and direction, read from keys "speed" and "deg".
 */
package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wind parameters.
 */
public class Wind {

    @Expose
    @SerializedName("speed")
    private Double speed;
    /**
     * The JSON key "deg" maps to degree; it is null when absent.
     */
    @Expose
    @SerializedName("deg")
    private Double degree;

    /**
     * @return The speed
     */
    public Double getSpeed() {
        return speed;
    }

    /**
     * @return The degree
     */
    public Double getDegree() {
        return degree;
    }
}
