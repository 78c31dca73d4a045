/*
 * Gson target for a longitude and latitude pair, read from keys "lon" and "lat".
 */
package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Coordinates.
 */
public class Coord {

    /**
     * Boxed Double, so a missing key leaves null rather than 0.
     */
    @Expose
    @SerializedName("lon")
    private Double lon;
    @Expose
    @SerializedName("lat")
    private Double lat;

    /**
     * @return The lon
     */
    public Double getLon() {
        return lon;
    }


    /**
     * @return The lat
     */
    public Double getLat() {
        return lat;
    }

}
