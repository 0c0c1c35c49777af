/*
 * Drives the launcher's weather line and its weather dialog under Robolectric, checking the texts
 * they show, the toasts they raise and what they write to the nayantv shared preferences. Each
 * test first runs setUp, which calls Stubs.start before fetching the preferences. It then builds a
 * Launcher and polls with Stubs.waitFor until a view fills in, because the weather answers arrive
 * after setup returns. The keys weatherData and countryIndex carry the saved place from the dialog
 * to the home screen, so the search tests assert on them. The last test calls windDirection
 * directly, with no activity.
 */
package com.mivetec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

/** The weather on the home screen and the weather dialog. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // The app writes its saved place into this same file, as the search test's reads of
        // weatherData and countryIndex show, so edits here change what a newly built Launcher
        // loads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("nayantv", Context.MODE_PRIVATE);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private Launcher homeWithWeather() throws InterruptedException {
        // setup() drives the activity through create, start and resume; an empty city view
        // afterwards means no weather answer has been applied yet, hence the wait.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Stubs.waitFor("the home weather", () -> !text(launcher.cityView).isEmpty());
        return launcher;
    }

    private WeatherDialogFragment openDialog(Launcher launcher) throws InterruptedException {
        launcher.weatherButton.performClick();
        // Idling the main looper runs the pending dialog transaction; without it the lookup by the
        // "dialog" tag can return null.
        shadowOf(Looper.getMainLooper()).idle();
        WeatherDialogFragment dialog = (WeatherDialogFragment) launcher.getFragmentManager().findFragmentByTag("dialog");
        Stubs.waitFor("the dialog's weather", () -> !text(dialog.cityNameText).isEmpty());
        return dialog;
    }

    @Test
    public void homeScreenShowsWeatherOfSavedLocation() throws Exception {
        Launcher launcher = homeWithWeather();
        assertEquals("GLEN OAKS, US", text(launcher.cityView));
        assertEquals("CLEAR SKY", text(launcher.conditionView));
        assertEquals("21.4°C, 70.5°F", text(launcher.temperatureView));
        String glyph = text(launcher.weatherButton);
        // Either of two glyphs is accepted rather than one fixed value.
        assertTrue(glyph, glyph.equals("\uf00d") || glyph.equals("\uf02e"));
    }

    @Test
    public void homeWeatherToastsBadLocationAndMissingNetwork() throws Exception {
        // commit() writes synchronously, so the Launcher built next already reads this unknown
        // place.
        prefs.edit().putString("weatherData", "00000, us").commit();
        Robolectric.buildActivity(Launcher.class).setup();
        Stubs.waitFor("the error toast", () -> ShadowToast.showedToast("Error, Check City and Zip-Code"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the "No Internet Connection" toast is already up when setup()
        // returns, so this check needs no waitFor.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Launcher.class).setup();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogShowsDetailsAndSearchSavesPlaceAndRefreshesHome() throws Exception {
        Launcher launcher = homeWithWeather();
        WeatherDialogFragment dialog = openDialog(launcher);
        assertEquals("GLEN OAKS, US", text(dialog.cityNameText));
        assertEquals("Humidity: 56%", text(dialog.humidityText));
        assertEquals("Pressure: 1016 hPa", text(dialog.pressureText));
        assertEquals("Wind: 4.1m/s, SW", text(dialog.windText));
        // maxTempText carries the Celsius range and minTempText the Fahrenheit one, each as
        // low~high.
        assertEquals("19.2~23.5°C", text(dialog.maxTempText));
        assertEquals("66.6~74.3°F", text(dialog.minTempText));

        dialog.zipInput.setText("M5V");
        // Spinner position 1 is the one saved as country code ca: the save yields weatherData
        // "M5V, ca" and countryIndex 1.
        dialog.countrySpinner.setSelection(1);
        dialog.getView().findViewById(R.id.search).performClick();
        Stubs.waitFor("the saved search", () -> text(dialog.cityNameText).equals("TORONTO, CA"));
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        // The saved place is stored as the zip text, a comma and space, then the country code.
        assertEquals("M5V, ca", prefs.getString("weatherData", null));
        assertEquals(1, prefs.getInt("countryIndex", -1));
        Stubs.waitFor("the home refresh", () -> text(launcher.cityView).equals("TORONTO, CA"));
        assertEquals("-3.5°C, 25.7°F", text(launcher.temperatureView));
    }

    @Test
    public void unknownSearchAndEnterLookupsSaveNothing() throws Exception {
        WeatherDialogFragment dialog = openDialog(homeWithWeather());
        dialog.zipInput.setText("00000");
        dialog.getView().findViewById(R.id.search).performClick();
        // The toast text must match the app's message exactly, character for character.
        Stubs.waitFor("the error toast", () -> ShadowToast.showedToast("Error, Check City and Zip-Code, Unseccessfully Saved"));
        assertFalse(prefs.contains("weatherData"));

        dialog.zipInput.setText("90210");
        // The IME search action only looks the place up; the assertions below show it stores
        // neither key.
        dialog.zipInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Stubs.waitFor("the looked-up place", () -> text(dialog.cityNameText).equals("BEVERLY HILLS, US"));
        assertFalse(prefs.contains("weatherData"));
        assertFalse(prefs.contains("countryIndex"));
    }

    @Test
    public void searchAnsweredAfterTheDialogClosedSavesNothing() throws Exception {
        Launcher launcher = homeWithWeather();
        WeatherDialogFragment dialog = openDialog(launcher);
        dialog.zipInput.setText("M5V");
        dialog.countrySpinner.setSelection(1);
        dialog.getView().findViewById(R.id.search).performClick();
        // Dismissing before the reply, then executing pending transactions, detaches the dialog
        // before any answer can reach it.
        dialog.dismiss();
        launcher.getFragmentManager().executePendingTransactions();
        CountDownLatch replied = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this runnable has counted
        // down, every task queued before it has finished its background step.
        AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown);
        replied.await();
        // Idling the main looper delivers whatever those tasks posted back, so the assertion sees
        // how a reply arriving after dismissal is handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("weatherData"));
    }

    @Test
    public void windDirectionNamesTheNearestCompassPoint() {
        WeatherDialogFragment dialog = new WeatherDialogFragment();
        assertEquals("N", dialog.windDirection("0"));
        // The angle arrives as a numeric string; 350 lies 10° from N (360) and 35° from NW (315),
        // so it maps to N.
        assertEquals("N", dialog.windDirection("350"));
        assertEquals("NE", dialog.windDirection("44.9"));
        assertEquals("E", dialog.windDirection("90"));
        assertEquals("NW", dialog.windDirection("315"));
    }
}
