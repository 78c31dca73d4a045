/*
 * Gson target for cloudiness, bound to the JSON key "all".
 */
package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cloudiness.
 */
public class Clouds {

    @Expose
    @SerializedName("all")
    private Double cloudiness;

    /**
     * @return The cloudiness
     */
    public Double getCloudiness() {
        // Null when the response has no "all" key.
        return cloudiness;
    }
}
