/*
 * Grants fine location, enables GPS, binds DeviceHelper, sets the weather option, starts
 * MyLocation and feeds it one fix. The shadowed Geocoder answers every lookup with the same single
 * address, so the county and district the app uses come only from that address. The test waits
 * until a city and a PM2.5 value are stored, then checks the stored location id, the PM2.5 of the
 * district's site, the temperature and the three-entry forecast held in
 * DeviceHelper.lst_FutureBean.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's location leads to the weather services, and the weather and PM2.5 the band is sent are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.TaipeiGeocoder.class)
public class WeatherTest {

    /** The geocoder MyLocation makes for itself: every fix lies in Taipei's 中山 district. */
    @Implements(Geocoder.class)
    public static class TaipeiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address here = new Address(Locale.TRADITIONAL_CHINESE);
            here.setCountryName("臺灣");
            here.setAdminArea("臺北市");
            here.setLocality("臺北市中山區");
            return Collections.singletonList(here);
        }
    }

    @Test
    public void aLocationFixBringsTheWeatherOfItsCounty() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Server.bindDeviceHelper();
        // Set before MyLocation starts, ahead of the fix below.
        Utils.saveOtherset_Weather(app, true);

        // start is expected to return true once the permission is granted and the GPS provider
        // enabled.
        assertTrue(new MyLocation(app).start());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.064);
        fix.setLongitude(121.526);
        fix.setTime(System.currentTimeMillis());
        // The shadowed LocationManager hands this fix to the listeners registered with it.
        shadowOf(lm).simulateLocation(fix);

        // The wait treats -1 as no PM2.5 yet, so both the weather and the PM2.5 must have been
        // stored.
        Server.await(() -> Utils.getWeather(app).getCity() != null && Utils.getWeatherPM25(app) != -1);
        assertEquals("2306179", Utils.getWeatherWOEID(app));
        assertEquals(18, Utils.getWeatherPM25(app));             // the 中山 site of 臺北市
        // 24 is the mean of the low 21 and the high 27.
        assertEquals("24", Utils.getWeather(app).getTemp());      // today's low 21 and high 27
        assertEquals(3, DeviceHelper.lst_FutureBean.size());
        // The first entry's high of 27 is today's high, so the forecast list begins with today.
        assertEquals(27, DeviceHelper.lst_FutureBean.get(0).getHighTemperature());
    }
}
