/*
 * Runs a weather lookup for the weather dialog and shows the full result in its views:
 * temperatures, city, humidity, pressure, wind, condition, icon and ranges. The fetched flag is
 * set by SearchClickListener before it calls fetchWeather. When fetched is set, a successful
 * lookup is also saved as preferences and pushed to the launcher, and the flag is cleared.
 * Failures show a toast whose wording tells whether a save was attempted, and they also clear the
 * flag.
 */
package com.mivetec.tv;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

class WeatherResultTask extends AsyncTask {


    final WeatherDialogFragment owner;

    @Override
    protected Object doInBackground(Object[] args) {

        String[] strArray = (String[]) args;
        // Uses the dialog's own apiKey and metric units; the query is URL-encoded.
        return Utils.fetchUrl("http://api.openweathermap.org/data/2.5/weather?q=" + Uri.encode(strArray[0]) + "&units=metric&appid=" + WeatherDialogFragment.apiKey);
    }

    @Override
    protected void onPostExecute(Object result) {
        // A reply that arrives after the dialog has closed has no activity to save or toast with.
        if (owner.getActivity() == null) {
            return;
        }

        String weatherStr = (String) result;
        System.out.println(weatherStr);
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject(weatherStr);
            // OpenWeatherMap reports its status in cod. Anything but 200 goes to the error toasts,
            // and a reply without cod reaches the same toasts through the catch.
            if (jsonObject.getInt("cod") == 200) {

                JSONObject weatherObj = jsonObject.getJSONArray("weather").getJSONObject(0);
                JSONObject mainObj = jsonObject.getJSONObject("main");
                JSONObject windObj = jsonObject.getJSONObject("wind");

                String tempStr = String.format(Locale.US, "%.1f", mainObj.getDouble("temp"));
                String tempMaxStr = String.format(Locale.US, "%.1f", mainObj.getDouble("temp_max"));
                String tempMinStr = String.format(Locale.US, "%.1f", mainObj.getDouble("temp_min"));
                // Each value is first rounded to one decimal with Locale.US so that parseFloat can
                // read it. For example, a max of 25.04 becomes 25.0, which converts to 77.0 °F.
                float tempMaxAF = Float.parseFloat(tempMaxStr) * 9 / 5 + 32;
                float tempMinAF = Float.parseFloat(tempMinStr) * 9 / 5 + 32;
                float tempAF = Float.parseFloat(tempStr) * 9 / 5 + 32;

                owner.celsiusText.setText(tempStr + "°C");
                owner.fahrenheitText.setText(String.format("%.1f", tempAF) + "°F");
                owner.cityNameText.setText(jsonObject.getString("name").toUpperCase(Locale.US) + ", " + jsonObject.getJSONObject("sys").getString("country"));
                owner.humidityText.setText("Humidity: " + mainObj.getString("humidity") + "%");
                owner.pressureText.setText("Pressure: " + mainObj.getString("pressure") + " hPa");
                // deg is passed as text to the dialog's windDirection.
                owner.windText.setText("Wind: " + windObj.getString("speed") + "m/s, " + owner.windDirection(windObj.getString("deg")));
                owner.stateText.setText(weatherObj.getString("description").toUpperCase(Locale.US));
                owner.iconView.setText(Html.fromHtml(Utils.weatherIcon(weatherObj.getInt("id"), jsonObject.getJSONObject("sys").getLong("sunrise") * 1000, jsonObject.getJSONObject("sys").getLong("sunset") * 1000)));
                // maxTempText gets the Celsius range and minTempText the Fahrenheit range, each
                // written min~max, for example 18.0~25.0°C.
                owner.maxTempText.setText(String.format("%.1f", mainObj.getDouble("temp_min")) + "~" + String.format("%.1f", mainObj.getDouble("temp_max")) + "°C");
                owner.minTempText.setText(String.format("%.1f", tempMinAF) + "~" + String.format("%.1f", tempMaxAF) + "°F");

                if (owner.fetched) {

                    // The saved query is built the same way as the request: zip text, a comma,
                    // then the country code before '-'.
                    Utils.savePreference("nayantv", "weatherData",
                            owner.zipInput.getText() + ", " + owner.countrySpinner.getSelectedItem().toString().split("-")[0],
                            owner.getActivity());

                    // The spinner position is stored under countryIndex next to the query. After
                    // the toast, the launcher reloads its weather from the just-saved preference,
                    // falling back to "11004, us" only if it is missing.
                    int countryIndex = owner.countrySpinner.getSelectedItemPosition();
                    owner.getActivity().getSharedPreferences("nayantv", Context.MODE_PRIVATE).edit().putInt("countryIndex", countryIndex).commit();
                    Toast.makeText(owner.getActivity(), "Successfully Saved", Toast.LENGTH_LONG).show();

                    ((Launcher) owner.getActivity()).loadWeather(
                            Utils.loadPreference("nayantv", "weatherData", owner.getActivity(), "11004, us"));
                    // Cleared after saving, so an editor-action search, which never sets fetched,
                    // is shown but not saved.
                    owner.fetched = false;
                }
            } else if (owner.fetched) {
                Toast.makeText(owner.getActivity().getApplicationContext(), "Error, Check City and Zip-Code, Unseccessfully Saved", Toast.LENGTH_SHORT).show();
                owner.fetched = false;
            } else {
                Toast.makeText(owner.getActivity().getApplicationContext(), "Error, Check City and Zip-Code", Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            // Malformed replies get the same toasts and flag reset as non-200 replies.
            if (owner.fetched) {
                Toast.makeText(owner.getActivity().getApplicationContext(), "Error, Check City and Zip-Code, Unseccessfully Saved", Toast.LENGTH_SHORT).show();
                owner.fetched = false;
            } else {
                Toast.makeText(owner.getActivity().getApplicationContext(), "Error, Check City and Zip-Code", Toast.LENGTH_SHORT).show();
            }
        }
    }


    WeatherResultTask(WeatherDialogFragment owner) {

        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
