/*
 * Fetches the current weather and forecast for a woeid in the chosen unit, parses the XML reply
 * and publishes the results. The background task first fills DeviceHelper.lst_FutureBean with one
 * entry per forecast element. It then parses the same text as a DOM to build a MyWeather, update
 * the static city, temp and weatherId, and save them with Utils.saveWeather. Weather codes from
 * the reply are mapped onto the local ids CLOUDY through HAZE by codeToId. Call
 * startWeatherReceiver first; it sets the unit and starts the task, and the getters return
 * whatever the last successful parse stored.
 */
package com.dalvavo.gofit.charts.gofitapi;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvavo.gofit.charts.DeviceHelper;
import com.dalvavo.gofit.charts.Utils;
import com.caltenex.ble.conn.bean.CRPFutureWeatherInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WeatherReceiver extends Application {
    String weatherMetric;
    /**
     * These fields are static, so every instance shares them and they keep the last parsed values.
     * getCity and getTemp return null, and getWeatherId returns 0, until a parse reaches the
     * location branch of parseWeather.
     */
    static String city, temp;
    static int weatherId= 0;
    MyWeather myWeather;
    String metric;
    /**
     * Local weather ids 0 to 7; codeToId returns one of these, and it is stored as the weather id.
     */
    final int CLOUDY = 0, FOGGY = 1, OVERCAST =2, RAINY = 3, SNOWY = 4, SUNNY = 5, SANDSTORM = 6, HAZE = 7;
    /**
     * Context that parseWeather uses to save the current weather.
     */
    Context mCtx;

    public WeatherReceiver(Context context){
        this.mCtx= context;
    }

    public String getCity(){
        return city;
    }
    public int getWeatherId(){
        return weatherId;
    }
    public String getTemp(){
        return temp;
    }



    /**
     * A woeid longer than four characters is used as given; null or shorter values fall back to
     * the built-in default.
     */
    public void startWeatherReceiver(String aWoeid, String uMetric){
        String iWoeid= "2297464";// 預設 woeid
        if(aWoeid != null && aWoeid.length() > 4)
            iWoeid= aWoeid;
        // Metric "0" selects Celsius and any other non-null value Fahrenheit. A null here makes
        // the query throw in the background, which ends as the error text.
        metric= uMetric;

        // Runs on the shared thread pool, so it does not wait behind other tasks on the serial
        // executor.
        new MyQueryYahooWeatherTask(iWoeid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class MyQueryYahooWeatherTask extends AsyncTask<Void, Void, Void> {
        String weatherResult;
        String weatherString;
        String woeid;
        MyQueryYahooWeatherTask(String woeid){
            this.woeid= woeid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                weatherString = QueryYahooWeather();
                // The reply is cut at each "/>" so that every self-closing forecast element lands
                // in its own piece, from which the attributes are read as text.
                String strAry[]= weatherString.split("/>");
                // The shared list is cleared before filling. If a high or low is not an integer,
                // parseInt throws, the rest of the method is skipped, and the list keeps only the
                // entries added so far.
                DeviceHelper.lst_FutureBean.clear();
                for(int i=0; i<strAry.length; i++){
                    if(strAry[i].contains("yweather:forecast")){
                        String high= null, low= null, code=null, text=null;

                         CRPFutureWeatherInfo.FutureBean aFbean= new CRPFutureWeatherInfo.FutureBean();
                        int iHigh= 0, iLow= 0;
                        high= Utils.getAttributeValue("high=", strAry[i]);
                        low= Utils.getAttributeValue("low=", strAry[i]);
                        code= Utils.getAttributeValue("code=", strAry[i]);
                        text= Utils.getAttributeValue("text=", strAry[i]);
                        iHigh= Integer.parseInt(high);
                        iLow= Integer.parseInt(low);

                        int forecastId= codeToId(code, text);
                        aFbean.setHighTemperature(iHigh);
                        aFbean.setLowTemperature(iLow);
                        aFbean.setWeatherId(forecastId);

                        DeviceHelper.lst_FutureBean.add(aFbean);
                    }
                }

                // QueryYahooWeather returns the empty string when nothing was read, which lands in
                // the second branch.
                if (weatherString == null) {//no response
                    weatherResult = "Network Error!";
                } else if (weatherString.length() == 0) {//can't connect
                    weatherResult = "Network Error!";
                } else {
                    Utils.myDebug("3-1 startWeatherReceiver doInBackground " +
                            "weatherString != null " +
                            "weatherString="+ weatherString);
                    // convert String to DOM
                    Document weatherInfoDoc = convertStringToDocument(weatherString);
                    if (weatherInfoDoc != null) {
                        // parseWeather also sets the myWeather field and the static values read by
                        // onPostExecute and the getters.
                        MyWeather mWeather = parseWeather(weatherInfoDoc);
                        weatherResult = mWeather.toString();


                    } else {
                        weatherResult = "Cannot convertStringToDocument!";
                    }
                }
            }catch (Exception ex){
                // Any exception ends here, including one raised by a missing element or attribute
                // during parsing.
                weatherResult= "Weather Infomation Error!";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // myWeather stays null when parsing never ran. getWeatherID returns its argument
            // unchanged, so the visible effect here is that an empty picCode becomes "-1".
            if(myWeather != null){
                if(myWeather.picCode != null && myWeather.picCode.length() > 0){
                    getWeatherID(Integer.parseInt(myWeather.picCode));
                }else{
                    getWeatherID(-1);
                    myWeather.picCode= "-1";
                }

            }else{
                getWeatherID(-1);
            }

            super.onPostExecute(result);
        }

        /**
         * Handle the method of querying weather from Yahoo
         *
         */
        private String QueryYahooWeather() {
            // Stays empty when there is no entity or the request fails; doInBackground reports
            // that as a network error.
            String qResult = "";

            String url = "";

            // The query is the same either way; only the unit parameter differs, c for metric "0"
            // and f otherwise.
            if (metric.equals("0"))
                url = "https://query.yahooapis.com/v1/public/yql?q=SELECT%20*%20FROM%20weather.forecast%20WHERE%20woeid%3D%22"
                        + woeid + "%22%20and%20u%3D%22c%22&diagnostics=true";
            else
                url = "https://query.yahooapis.com/v1/public/yql?q=SELECT%20*%20FROM%20weather.forecast%20WHERE%20woeid%3D%22"
                        + woeid + "%22%20and%20u%3D%22f%22&diagnostics=true";
            //1.創建HttpClient 實例
            HttpClient httpclient = new DefaultHttpClient();
            //HttpGet連接對象
            HttpGet httpRequest = new HttpGet(url);

            try {
                //3.請求HttpClient，取得HttpResponse
                HttpResponse httpResponse = httpclient.execute(httpRequest);
                HttpEntity httpEntity= httpResponse.getEntity();
                if(httpEntity != null){
                    InputStream inputStream = httpEntity.getContent(); //取出内容

                    InputStreamReader streamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(streamReader);
                    StringBuilder strBuilder = new StringBuilder();
                    String line = null;
                    try {
                        // Lines are joined with "\n" because readLine strips the line terminators.
                        while ((line = reader.readLine()) != null) {
                            strBuilder.append(line + "\n");
                        }
                    } finally {
                        reader.close();
                    }

                    qResult= strBuilder.toString();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the connections of the client built
                // for this call.
                httpclient.getConnectionManager().shutdown();
            }
            return qResult;
        }
        /**
         * Convert String to Document
         *
         * @param xmlStr
         *            The String will convert to Document
         */
        private Document convertStringToDocument(String xmlStr) {
            // Returns null on any configuration, parse or read error.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // the response needs no entities; keep external ones out
            factory.setExpandEntityReferences(false);
            try {
                // If the parser does not support this feature, the exception is logged and parsing
                // goes on without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            DocumentBuilder builder;
            Document doc = null;
            try {
                builder = factory.newDocumentBuilder();
                // getBytes turns the text back into bytes using the platform default charset.
                doc = builder.parse(new ByteArrayInputStream(xmlStr.getBytes()));
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return doc;
        }

        /**
         * Parser the Document data to a MyWeather object
         * and set the global variable of weatherId, city, temp
         *
         * @param weatherInfoDoc
         */
        private MyWeather parseWeather(Document weatherInfoDoc) {
            // The new object replaces the task's myWeather field before any reads, so
            // onPostExecute sees it even if a later step throws.
            myWeather = new MyWeather();
            // Takes the first description element; if there is none, item(0) is null and the call
            // throws, ending in doInBackground's catch.
            myWeather.description = weatherInfoDoc.getElementsByTagName("description")
                    .item(0).getTextContent();


            NodeList geoLocNodeList = weatherInfoDoc.getElementsByTagName("yweather:location");
            // Without a location element, every field is blanked and picCode is set to "-1". The
            // method then returns before the static values are updated or anything is saved.
            if(geoLocNodeList == null || geoLocNodeList.getLength() == 0){
                myWeather.city = "";
                myWeather.region = "";
                myWeather.country = "";
                myWeather.temperatureUnit = "";
                myWeather.conditiontext = "";
                myWeather.picCode = "-1";
                myWeather.tempCurrent = "";
                myWeather.conditiondate = "";

                myWeather.tempLow = "";
                myWeather.tempHigh = "";
                return myWeather;
            }else{
                Node geoLocNode = weatherInfoDoc.getElementsByTagName("yweather:location").item(0);
                myWeather.city = geoLocNode.getAttributes().getNamedItem("city")
                        .getNodeValue().toString();

                city= myWeather.city;

                myWeather.region = geoLocNode.getAttributes().getNamedItem("region")
                        .getNodeValue().toString();

                myWeather.country = geoLocNode.getAttributes().getNamedItem("country")
                        .getNodeValue().toString();

                Node geoUnitNode = weatherInfoDoc.getElementsByTagName("yweather:units")
                        .item(0);
                myWeather.temperatureUnit = geoUnitNode
                        .getAttributes().getNamedItem("temperature").getNodeValue()
                        .toString();

                Node WeatherConditionNode = weatherInfoDoc
                        .getElementsByTagName("yweather:condition").item(0);

                myWeather.conditiontext = WeatherConditionNode.getAttributes()
                        .getNamedItem("text").getNodeValue().toString();

                myWeather.picCode = WeatherConditionNode.getAttributes()
                        .getNamedItem("code").getNodeValue().toString();
                // Example: code "32" gives SUNNY, which is 5, and that value is stored in the
                // static weatherId.
                weatherId= codeToId(myWeather.picCode, null);

                myWeather.tempCurrent = WeatherConditionNode.getAttributes()
                        .getNamedItem("temp").getNodeValue().toString();
                temp= myWeather.tempCurrent;

                myWeather.conditiondate = WeatherConditionNode.getAttributes()
                        .getNamedItem("date").getNodeValue().toString();


                // Low and high are taken from the first forecast element in the reply.
                Node weatherForeCastNode = weatherInfoDoc
                        .getElementsByTagName("yweather:forecast").item(0);
                myWeather.tempLow = weatherForeCastNode.getAttributes().getNamedItem("low").getNodeValue().toString();

                myWeather.tempHigh = weatherForeCastNode.getAttributes().getNamedItem("high").getNodeValue().toString();

                WeatherItem aWeatherItem= new WeatherItem();
                aWeatherItem.setCity(city);
                aWeatherItem.setWeatherId(weatherId);
                aWeatherItem.setTemp(temp);
                // Only this branch saves; the item carries the city, the mapped id and the current
                // temperature just read.
                Utils.saveWeather(mCtx, aWeatherItem);
            }

            return myWeather;
        }

        /**
         * Mapping the Yahoo Weather code to local weather id
         *
         * @param code
         */
        private int codeToId(String code, String text) {
            // Unparsable or unmatched codes give 2, which is OVERCAST. 21 maps to HAZE and 19 maps
            // to SANDSTORM. For example, 12
            // maps to RAINY and 32 maps to SUNNY.
            int weatherId= 2;
            int yCode= 3200;

            try {
                yCode= Integer.parseInt(code);
            } catch (Exception ex) { return weatherId; }

            // Branches are tested in order, and each code falls in at most one of them; 25, for
            // example, lands in 23 to 30 and gives CLOUDY, which is 0.
            if( yCode == 20 || yCode == 22)
                weatherId= FOGGY;
            else if(yCode >= 23 && yCode <= 30)
                weatherId= CLOUDY;
            else if( (yCode >= 5 && yCode <= 12) || yCode == 17 || yCode == 18 || ( yCode>= 39 && yCode <= 40))
                weatherId= RAINY;
            else if(yCode == 21)
                weatherId= HAZE;
            else if(yCode == 32 || yCode == 34|| yCode == 31 || yCode == 36)
                weatherId= SUNNY;
            else if(yCode == 19)
                weatherId= SANDSTORM;
            else if((yCode >= 13 && yCode <= 16) || (yCode >= 41 && yCode <= 43) || (yCode == 46))
                weatherId= SNOWY;

            return weatherId;
        }

        int getWeatherID(int code) {
            switch (code) {
                case 36:
            }


            return code;
        }
    }

    /**
     * Store the weather detail
     */
    public class MyWeather {
        String description = "";
        String city = "";
        String region = "";
        String country = "";
        String windChill = "";
        String windDirection = "";
        String windSpeed = "";
        String sunrise = "";
        String sunset = "";
        String conditiontext = "";
        String conditiondate = "";
        String temperatureUnit = "";
        String picCode = "";
        String tempCurrent = "";// 目前溫度
        String tempLow = "";//最低
        String tempHigh = "";//最高

        /**
         * Picks the unit symbol from the outer metric and also sets the outer weatherMetric.
         * Example: metric "0", tempCurrent "25", tempLow "18" and tempHigh "27" set weatherMetric
         * to "25℃" and return the city and country followed by L:18℃ and H:27℃ on a second line.
         */
        @Override
        public String toString() {

            String result = "";
            if (metric.equals("0"))
            {
                weatherMetric = tempCurrent + "℃";
                result = city + "  " + country + " \nL:" + tempLow
                        + "℃      " + "H:" + tempHigh + "℃";
            }
            else
            {
                weatherMetric = tempCurrent + "℉";
                result = city + "  " + country + " \nL:" + tempLow
                        + "℉      " + "H:" + tempHigh + "℉";
            }
            return result;
        }
    }
}
