/*
 * Static helpers with no shared state; each one takes the Context it needs. Preferences are read
 * and written as strings in a named private file. fetchUrl makes a blocking request, so on Android
 * it must run off the main thread. weatherIcon maps a condition id and the day's sun times to a
 * font glyph entity.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Preferences, the network check, HTTP fetches and the weather-font glyphs.
 */
public class Utils {

    public static void savePreference(String file, String key, String value, Context context) {
        // apply writes to disk in the background, but a loadPreference right after it already sees
        // the new value in memory.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String loadPreference(String file, String key, Context context, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Returns the body, an error reply's body included, or "" when nothing could be read.
     */
    public static String fetchUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode is what sends the request; a status of 400 or more reads the error
            // stream instead, and that stream can be null.
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            try (InputStream body = in) {
                // The whole body is read and decoded as UTF-8 whatever charset the reply declares;
                // try-with-resources closes the stream.
                return body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The HTML entity of the weather-font glyph for an OpenWeatherMap condition id. Clear sky is a
     * sun between sunrise and sunset and a moon otherwise.
     */
    public static String weatherIcon(int actualId, long sunrise, long sunset) {
        // now comes from currentTimeMillis, so sunrise and sunset must be epoch milliseconds for
        // the comparison to pick the right glyph.
        if (actualId == 800) {
            long now = System.currentTimeMillis();
            return now >= sunrise && now < sunset ? "&#xf00d;" : "&#xf02e;";
        }
        // Groups ids by hundreds: 501 gives 5 and 701 gives 7. Ids in the 800s other than 800
        // itself, such as 803, give 8 and fall to the default, as does any unknown group.
        switch (actualId / 100) {
            case 2: return "&#xf01e;";
            case 3: return "&#xf01c;";
            case 5: return "&#xf019;";
            case 6: return "&#xf01b;";
            case 7: return "&#xf014;";
            default: return "&#xf013;";
        }
    }
}
