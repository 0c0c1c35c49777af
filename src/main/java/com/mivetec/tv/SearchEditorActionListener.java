package com.mivetec.tv;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final WeatherDialogFragment owner;

    SearchEditorActionListener(WeatherDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i_3, KeyEvent keyEvent) {
        // Acts on IME search (3), IME done (6) or an Enter key-down (66), but not while Shift is
        // held. It does not set fetched, so this lookup is never saved.
        if ((i_3 != 3 && i_3 != 6 && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)) || (keyEvent != null && keyEvent.isShiftPressed())) {
            return false;
        }

        owner.fetchWeather(owner.zipInput.getText().toString() + ", " + owner.countrySpinner.getSelectedItem().toString().split("-")[0]);
        return true;
    }
}
