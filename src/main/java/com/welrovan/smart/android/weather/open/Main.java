/*
 * Gson target for the temperature, pressure and humidity block of a weather response. Each field
 * is bound to a JSON key by @SerializedName and is exposed only through a getter.
 */
package com.welrovan.smart.android.weather.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Main {

    /**
     * Every field is a boxed Double that stays null when its key is absent, so unboxing such a
     * value into a double throws NullPointerException.
     */
    @Expose
    @SerializedName("temp")
    private Double temp;
    @Expose
    @SerializedName("pressure")
    private Double pressure;
    @Expose
    @SerializedName("humidity")
    private Double humidity;
    @Expose
    @SerializedName("temp_min")
    private Double tempMin;
    @Expose
    @SerializedName("temp_max")
    private Double tempMax;
    /**
     * The JSON keys "sea_level" and "grnd_level" are mapped to fields whose names say they hold
     * pressures.
     */
    @Expose
    @SerializedName("sea_level")
    private Double seaLevelPressure;
    @Expose
    @SerializedName("grnd_level")
    private Double groundLevelPressure;

    /**
     * @return The temp
     */
    public Double getTemp() {
        // Returns the value as parsed, with no unit conversion.
        return temp;
    }

    /**
     * @return The pressure
     */
    public Double getPressure() {
        return pressure;
    }

    /**
     * @return The humidity
     */
    public Double getHumidity() {
        return humidity;
    }

    /**
     * @return The tempMin
     */
    public Double getTempMin() {
        return tempMin;
    }

    /**
     * @return The tempMax
     */
    public Double getTempMax() {
        return tempMax;
    }

    /**
     * @return The seaLevelPressure
     */
    public Double getSeaLevelPressure() {
        return seaLevelPressure;
    }

    /**
     * @return The groundLevelPressure
     */
    public Double getGroundLevelPressure() {
        return groundLevelPressure;
    }
}
