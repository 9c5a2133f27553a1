/*
 * Finds the device's position through the platform location service, reverse-geocodes it to city,
 * state and country, and stores the city and state through Utils. It then sends a quoted "country
 * state" place name to a GetWoeid task. When that task reports back through getWoeid_taskFinish,
 * the woeid is pulled out of the JSON reply and stored, DeviceHelper is asked to refresh the
 * weather, and location updates stop. Callers construct it with a Context and call start(). The
 * LocationManager, the chosen provider and the last location are kept in fields shared by start,
 * the listener and the callback.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLocation implements GetWoeid.AsyncTaskResult<String>{
    /**
     * Fetched lazily in start() and reused; getWoeid_taskFinish also calls removeUpdates on it, so
     * start() must have run before that callback arrives.
     */
    LocationManager lm= null;
    Context context;
    /**
     * Set by start(): when both providers are enabled, NETWORK_PROVIDER wins because it is
     * assigned second.
     */
    String provider= null;
    private Location mylocation;

    public MyLocation(Context context) {
        this.context = context;
    }

    public boolean start() {
        boolean canGetLocation= false;
        if(lm== null)lm= (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled= false, isNetworkEnabled= false;
        // A failure while checking a provider is swallowed, so that provider simply counts as
        // disabled.
        try { isGPSEnabled= lm.isProviderEnabled(LocationManager.GPS_PROVIDER);}catch (Exception ex){}
        try { isNetworkEnabled= lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }catch (Exception ex){}

        if(isGPSEnabled || isNetworkEnabled){
            try {
                if(isGPSEnabled)
                    provider = LocationManager.GPS_PROVIDER;
                if(isNetworkEnabled)
                    provider = LocationManager.NETWORK_PROVIDER;

                // Either fine or coarse permission is enough; with neither, start() returns false
                // before any update request is registered.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
                // Updates arrive at most once per 1000 ms and only after a move of at least 1
                // metre. Each update reaches onLocationChanged and can start another woeid lookup
                // until the callback removes this listener.
                lm.requestLocationUpdates(provider, 1000, (float) 1.0, myLocationListerer);
                canGetLocation= true;
            }catch (Exception e){ }
        }

        // Stays false when no provider is enabled or when registering the request throws.
        return canGetLocation;
    }

    private LocationListener myLocationListerer= new LocationListener() {
        @Override
        public void onLocationChanged(Location location){
            mylocation= location;
            if (mylocation != null){
                try {
                    Double geoLatitude = mylocation.getLatitude();
                    Double geoLongitude = mylocation.getLongitude();
                    // Place names come back in the traditional Chinese locale, so the saved city
                    // and state and the place name all use it.
                    Geocoder gc = new Geocoder(context, Locale.TRADITIONAL_CHINESE);
                    // Asks for one result; an empty list makes get(0) throw, and the catch below
                    // logs it with nothing saved and no woeid lookup started.
                    List<Address> lstAddress = gc.getFromLocation(geoLatitude, geoLongitude,1);
                    String returnAddress= lstAddress.get(0).getAddressLine(0);
                    // The saved city is the locality, which replaces the first address line read
                    // just above.
                    returnAddress= lstAddress.get(0).getLocality();

                    String state= lstAddress.get(0).getAdminArea();
                    String country= lstAddress.get(0).getCountryName();

                    Utils.saveWeatherWOEID_City(context, returnAddress);
                    Utils.saveWeatherWOEID_State(context, state);
                    Log.e("MyLocation pm2.5","state="+state+", city="+returnAddress);

                    // Example: country X and state Y give the text "X Y" with the double quotes
                    // included.
                    String placeName= "\""+country+ " "+state+"\"";
                    Log.e("MyLocation for woeid","placeName"+placeName);

                    executeGetWoeid(placeName);

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider){ }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    };

    private void executeGetWoeid(String placeName){
        GetWoeid woeidTask= new GetWoeid(context, placeName);
        // Registers this object as the result receiver, so the task's reply comes back to
        // getWoeid_taskFinish.
        woeidTask.connectionResult= this;
        woeidTask.execute("");
    }
    /**
     * Expects the reply nested as query, then results, then place, with each level read back as a
     * string and parsed again. org.json getString throws rather than returning null when a key is
     * absent, so the loop either takes the first place's woeid or jumps to the catch.
     */
    @Override
    public void getWoeid_taskFinish(String result) {
        String woeid= null;
        if(result != null){
            String strResult= null;
            try {
                JSONObject object = new JSONObject(result);
                strResult= object.getString("query");
                if(strResult != null){
                    strResult= new JSONObject(strResult).getString("results");
                    strResult= new JSONObject(strResult).getString("place");

                    JSONArray jsonArray= new JSONArray(strResult);
                    for(int i= 0; i<jsonArray.length(); i++){
                        woeid= jsonArray.getJSONObject(i).getString("woeid");
                        Utils.myDebug("woeid="+woeid);
                        if(woeid!= null)
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // "place" may be a single object instead of an array
                if(strResult!= null && strResult.contains("woeid")){

                    try {
                        woeid= new JSONObject(strResult).getString("woeid");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        // The weather refresh is requested whether or not a woeid was found, including when result
        // was null, and the listener is then removed, ending the updates start() registered.
        if(woeid != null)
            Utils.saveWeatherWOEID(context, woeid);
        DeviceHelper.updateWeather();
        lm.removeUpdates(myLocationListerer);
    }

}
