package com.dalvavo.gofit.charts.gofitapi;

/**
 * Today's weather as the receivers save it (Utils.saveWeather) and DeviceHelper sends it to the band.
 */
public class WeatherItem {
    private String city;
    private String temp;
    private int weatherId;

    public WeatherItem() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }
}
