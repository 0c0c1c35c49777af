/*
 * Builds the weather dialog's view, binds every text field and the country spinner, restores the
 * last country choice and starts a lookup of the saved location straight away. Searches from the
 * keyboard action and from the button both go through listener objects that are given this
 * fragment, so they can reach its fields and call fetchWeather. fetchWeather passes the location
 * string to a background task that is also given the fragment, so that task can reach the views
 * held here. windDirection turns a bearing in degrees into one of eight compass labels.
 */
package com.mivetec.tv;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import util.Utils;

/**
 * Shows the weather details of the saved location and searches another zip code and country.
 * Only a search with the button saves the location (see SearchClickListener).
 */
public class WeatherDialogFragment extends DialogFragment {
    /**
     * Copied from Launcher's static field once, when this class is initialised; a later change to
     * Launcher.apiKey is not seen here.
     */
    static String apiKey = Launcher.apiKey;
    /**
     * The order matters: index k covers bearings within 22.5 degrees of k*45, going clockwise from
     * north.
     */
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    boolean fetched;
    EditText zipInput;
    Spinner countrySpinner;
    TextView celsiusText, fahrenheitText, cityNameText, humidityText, pressureText, windText,
            stateText, maxTempText, minTempText, iconView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_dialog, container, false);
        zipInput = (EditText) view.findViewById(R.id.zip_input);
        countrySpinner = (Spinner) view.findViewById(R.id.country_spinner);
        celsiusText = (TextView) view.findViewById(R.id.celsius);
        fahrenheitText = (TextView) view.findViewById(R.id.fahrenheit);
        cityNameText = (TextView) view.findViewById(R.id.city_name);
        humidityText = (TextView) view.findViewById(R.id.humidity);
        pressureText = (TextView) view.findViewById(R.id.pressure);
        windText = (TextView) view.findViewById(R.id.wind);
        stateText = (TextView) view.findViewById(R.id.state);
        maxTempText = (TextView) view.findViewById(R.id.max_temp);
        minTempText = (TextView) view.findViewById(R.id.min_temp);
        iconView = (TextView) view.findViewById(R.id.icon);
        // The icon view shows glyphs from a font asset, so its text must be characters from that
        // font rather than an image, and the font file must be present in assets.
        iconView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/weathericons-regular-webfont.ttf"));

        countrySpinner.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.countries, android.R.layout.simple_spinner_dropdown_item));
        // Restores the spinner position saved as "countryIndex" in "nayantv"; with nothing saved
        // this is 0, the first entry of R.array.countries.
        countrySpinner.setSelection(getActivity().getSharedPreferences("nayantv", Context.MODE_PRIVATE).getInt("countryIndex", 0));
        zipInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        view.findViewById(R.id.search).setOnClickListener(new SearchClickListener(this));

        // Looks up the saved "weatherData" location, or "11004, us" when nothing has been saved
        // yet, before the view is returned; getActivity is already attached at this point in
        // onCreateView.
        fetchWeather(Utils.loadPreference("nayantv", "weatherData", getActivity(), "11004, us"));
        return view;
    }

    /** Looks up location ("zip, country code") when the network is up; fetched decides saving. */
    void fetchWeather(String location) {
        // Without a network no task starts and only a long toast appears, so the fields keep
        // whatever they showed before.
        if (Utils.isNetworkAvailable(getActivity())) {
            new WeatherResultTask(this).execute(new String[]{location});
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /** The compass point, of eight, nearest to a bearing in degrees. */
    String windDirection(String degrees) {
        // Worked: "200" gives 4.44, which rounds to 4, "S"; "350" gives 7.78, which rounds to 8,
        // and 8 % 8 = 0, "N"; "-30" gives -0.67, which rounds to -1, and ((-1 % 8) + 8) % 8 = 7,
        // "NW". A non-numeric string throws NumberFormatException from parseDouble.
        int sector = (int) Math.round(Double.parseDouble(degrees) / 45.0);
        return COMPASS[((sector % 8) + 8) % 8];
    }
}
