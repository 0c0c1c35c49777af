/*
 * Search button handler for the weather dialog. It sets fetched so that WeatherResultTask saves a
 * successful result, then fetches weather for "zip, country code", taking the part of the spinner
 * item before the first '-'.
 */
package com.mivetec.tv;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final WeatherDialogFragment owner;


    SearchClickListener(WeatherDialogFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {

        owner.fetched = true;
        owner.fetchWeather(owner.zipInput.getText().toString() + ", " + owner.countrySpinner.getSelectedItem().toString().split("-")[0]);
    }
}
