/*
 * Fetches current weather for one query string in the background. It fills the launcher's weather
 * views with city, condition, temperature in both scales and an icon. The query is the single
 * string passed to execute. The reply comes from OpenWeatherMap's current-weather endpoint in
 * metric units, so temp is Celsius.
 */
package com.mivetec.tv;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

class WeatherFetchTask extends AsyncTask {


    final Launcher launcher;

    @Override
    protected Object doInBackground(Object[] args) {

        String[] strArray = (String[]) args;
        // Uri.encode escapes the query so that the space and comma in "zip, country" survive in
        // the URL.
        return Utils.fetchUrl("http://api.openweathermap.org/data/2.5/weather?q=" + Uri.encode(strArray[0]) + "&units=metric&appid=" + Launcher.apiKey);
    }
    @Override
    protected void onPostExecute(Object result) {

        String weatherStr = (String) result;
        System.out.println(weatherStr);

        try {
            // A reply that is not a JSON object, or lacks any field read below, throws
            // JSONException and shows the error toast.
            JSONObject jsonObject = new JSONObject(weatherStr);
            JSONObject weatherObj = jsonObject.getJSONArray("weather").getJSONObject(0);
            JSONObject mainObj = jsonObject.getJSONObject("main");
            launcher.cityView.setText(jsonObject.getString("name").toUpperCase(Locale.US) + ", " + jsonObject.getJSONObject("sys").getString("country"));
            launcher.conditionView.setText(weatherObj.getString("description").toUpperCase(Locale.US));
            // Celsius is rounded to one decimal before conversion: 21.46 becomes 21.5, and 21.5 *
            // 9 / 5 + 32 gives 70.7 °F.
            float temp = Float.parseFloat(String.format(Locale.US, "%.1f", mainObj.getDouble("temp"))) * 9 / 5 + 32;
            launcher.temperatureView.setText(String.format("%.1f", mainObj.getDouble("temp")) + "°C, " + String.format("%.1f", temp) +  "°F");
            // Sunrise and sunset come in seconds and are multiplied by 1000 for Utils.weatherIcon,
            // along with the condition id.
            launcher.weatherButton.setText(Html.fromHtml(Utils.weatherIcon(weatherObj.getInt("id"), jsonObject.getJSONObject("sys").getLong("sunrise") * 1000, jsonObject.getJSONObject("sys").getLong("sunset") * 1000)));
        } catch (JSONException err) {
            // Only JSON errors are caught here.
            Toast.makeText(launcher.getApplicationContext(), "Error, Check City and Zip-Code", Toast.LENGTH_SHORT).show();
        }
    }

    WeatherFetchTask(Launcher launcher) {

        super();
        this.launcher = launcher;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
