/*
 * Each test builds a new launcher after Stubs.start has set the proxy and the database URL. The
 * first test checks the tile layout, one tile in the first row and three in the second, and the
 * D-pad focus links between the tiles, the weather icon and the settings button. It also shows the
 * clock text is set again by a timer. The last test removes the database setting to show the
 * launcher cannot be built without it.
 */
package com.mivetec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseException;
import com.mivetec.tv.views.AppShortcutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home screen and the Settings button. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test because the last test clears firebase.database.url, and start
        // sets it again.
        Stubs.start();
    }

    @Test
    public void homeScreenShowsFourTilesWithFocusLinksAndTicksTheClock() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LinearLayout container = launcher.findViewById(R.id.container);
        // Row 0 holds only the first tile; row 1 holds the other three, the last of them being the
        // app list button.
        AppShortcutView liveTv = (AppShortcutView) ((LinearLayout) container.getChildAt(0)).getChildAt(0);
        LinearLayout row = (LinearLayout) container.getChildAt(1);
        AppShortcutView youTube = (AppShortcutView) row.getChildAt(0);
        AppShortcutView netflix = (AppShortcutView) row.getChildAt(1);
        AppShortcutView applications = (AppShortcutView) row.getChildAt(2);
        // The names are joined with single spaces, so a mismatch shows the whole order at once.
        assertEquals("LiveTV YouTube NetFLix Applications", liveTv.getShortcutName() + " " + youTube.getShortcutName()
                + " " + netflix.getShortcutName() + " " + applications.getShortcutName());
        assertTrue(applications.isAppListButton());

        // The focus links form a loop: weather icon, first tile, the row of three, settings
        // button, then back to the weather icon.
        assertEquals(R.id.weatherIcon, liveTv.getNextFocusLeftId());
        assertEquals(youTube.getId(), liveTv.getNextFocusRightId());
        assertEquals(youTube.getId(), liveTv.getNextFocusDownId());
        assertEquals(liveTv.getId(), youTube.getNextFocusLeftId());
        assertEquals(netflix.getId(), youTube.getNextFocusRightId());
        assertEquals(liveTv.getId(), netflix.getNextFocusUpId());
        assertEquals(R.id.appSetting, applications.getNextFocusRightId());
        assertEquals(R.id.appSetting, applications.getNextFocusDownId());
        assertEquals(R.id.weatherIcon, launcher.findViewById(R.id.appSetting).getNextFocusRightId());
        assertEquals(liveTv.getId(), launcher.findViewById(R.id.weatherIcon).getNextFocusRightId());

        TextView clock = launcher.findViewById(R.id.clock);
        TextView date = launcher.findViewById(R.id.date);
        assertFalse(clock.getText().toString().isEmpty());
        assertFalse(date.getText().toString().isEmpty());
        // Clearing the clock and then advancing one second of looper time shows the text is set by
        // a repeating update, not just once at creation.
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(clock.getText().toString().isEmpty());
    }

    @Test
    public void settingsButtonOpensSystemSettings() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.findViewById(R.id.appSetting).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
    }

    @Test
    public void launcherWithoutRemoteTreeSettingRefusesToStart() {
        // Without this property, building the activity throws DatabaseException even before setup
        // runs; setUp restores the property, so the order of the tests does not matter.
        System.clearProperty("firebase.database.url");
        assertThrows(DatabaseException.class, () -> Robolectric.buildActivity(Launcher.class));
    }
}
