package com.mivetec.tv;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final WeatherDialogFragment owner;

    SearchEditorActionListener(WeatherDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Acts on IME search, IME done or an Enter key-down, but not while Shift is held. It does
        // not set fetched, so this lookup is never saved.
        if ((actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) || (keyEvent != null && keyEvent.isShiftPressed())) {
            return false;
        }

        owner.fetchWeather(owner.zipInput.getText().toString() + ", " + owner.countrySpinner.getSelectedItem().toString().split("-")[0]);
        return true;
    }
}
