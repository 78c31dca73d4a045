/*
 * Mutable holder for one weather reading: the place, temperature, wind, clouds, pressure,
 * humidity, icon and image ids, description, source API, and sunrise and sunset as display text.
 * Its accessors are plain getters and setters with no checks or unit conversion. Numeric fields
 * start at 0. Country code, description, sunrise and sunset start as empty strings, while the
 * other strings start null. Sunrise and sunset each have a second setter that formats a Unix time
 * through Utils.
 */
package com.welrovan.smart.android.weather.model;

import android.content.Context;

import com.welrovan.smart.android.weather.common.Utils;
import com.welrovan.smart.android.weather.util.WeatherApi;

public class WeatherResult {
    private String mCityName;
    /**
     * Coordinates are kept as strings, not numbers, so callers must convert them before doing any
     * arithmetic.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Starts empty, unlike city name and coordinates, which stay null until set.
     */
    private String mCountryCode = "";
    private double mTemp;
    private double mDirection;
    private double mSpeed;
    private String mIdIcon;
    //ten hinh anh
    private String mIdImage;

    private String mIdIconCode;
    private String mDescription = "";
    /**
     * Holds the WeatherApi.API that produced these values; null until setApi is called.
     */
    private WeatherApi.API api;

    public double getClouds() {
        return mClouds;
    }

    public void setClouds(double clouds) {
        this.mClouds = clouds;
    }

    /**
     * Declared below its accessors; the explicit 0 matches Java's default.
     */
    private double mClouds = 0;

    public double getPressure() {
        return mPressure;
    }

    public void setPressure(double pressure) {
        this.mPressure =  pressure;
    }

    public double getHumidity() {
        return mHumidity;
    }

    public void setHumidity(double humidity) {
        this.mHumidity = humidity;
    }

    /**
     * Pressure and humidity stay 0 until set and are stored in whatever units the caller passes.
     */
    private double mPressure;
    private double mHumidity;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getIdIcon() {
        return mIdIcon;
    }

    public void setIdIcon(String idIcon) {
        mIdIcon = idIcon;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(double speed) {
        mSpeed = speed;
    }

    public double getDirection() {
        return mDirection;
    }

    public void setDirection(double direction) {
        mDirection = direction;
    }

    public double getTemp() {
        return mTemp;
    }

    public void setTemp(double temp) {
        mTemp = temp;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }


    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getmIdImage() {
        return mIdImage;
    }

    public void setmIdImage(String mIdImage) {
        this.mIdImage = mIdImage;
    }

    public String getmIdIconCode() {
        return mIdIconCode;
    }

    public void setmIdIconCode(String mIdIconCode) {
        this.mIdIconCode = mIdIconCode;
    }

    public WeatherApi.API getApi() {
        return api;
    }

    public void setApi(WeatherApi.API api) {
        this.api = api;
    }

    private String mSunrise = "";

    public String getSunrise() {
        return mSunrise;
    }

    public void setSunrise(String sunrise) {
        mSunrise = sunrise;
    }

    /**
     * Only the formatted string from Utils.unixTimeToFormatTime is kept; the raw long is
     * discarded, so getSunrise cannot return it.
     */
    public void setSunrise(Context context, long sunrise) {
        mSunrise = Utils.unixTimeToFormatTime(context, sunrise);
    }

    public String getSunset() {
        return mSunset;
    }

    public void setSunset(String sunset) {
        mSunset = sunset;
    }

    /**
     * Like the sunrise overload, this replaces any string set earlier with the text formatted from
     * the long.
     */
    public void setSunset(Context context, long sunset) {
        mSunset = Utils.unixTimeToFormatTime(context, sunset);
    }

    /**
     * Initialised to "" so getSunset returns an empty string, not null, before any setter runs.
     */
    private String mSunset = "";
}
