/*
 * Checks what the launcher does with the remote tree from the local server: the message's text,
 * size, colour and movement, the side images, and the dialog offered when the tree's icons differ
 * from the saved ones. launcherWithTree waits until the message is non-empty, which is the sign
 * the tree has been applied. The Yes test checks that the new icon fields land in the "nayantv"
 * preferences. It also checks that the launcher built from the reload shows no dialog and draws
 * its first tile from a loaded image. The No test checks that nothing is saved and the launcher
 * does not finish.
 */
package com.mivetec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.mivetec.tv.views.AppShortcutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The message, the side images and the icon update from the remote tree. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTreeTest {
    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    private static Launcher launcherWithTree() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The message text is the readiness signal; other values set from the same tree are
        // checked afterwards.
        Stubs.waitFor("the remote tree", () -> launcher.scrollText.getText().length() > 0);
        return launcher;
    }

    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message must match exactly, line break included.
        assertEquals("Kodi, Plex, Prime Video apps have been updated.\nDo you want to load the updated apps?.",
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void treeSetsScrollingMessageAndSideImages() throws Exception {
        Launcher launcher = launcherWithTree();
        assertEquals("Welcome to Mivetec TV - new channels are available this week", launcher.scrollText.getText().toString());
        // Dividing by scaledDensity turns the pixel size back into sp, so 28 is compared in the
        // unit the tree gives.
        assertEquals(28f, launcher.scrollText.getTextSize() / launcher.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(Color.parseColor("#FFD54F"), launcher.scrollText.getCurrentTextColor());
        // computeScroll is called by hand because no frames are drawn. The first call starts a
        // pass, and after 500 ms of looper time the second call finds the scroll position has
        // moved.
        launcher.scrollText.computeScroll();
        int scrollX = launcher.scrollText.getScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        launcher.scrollText.computeScroll();
        assertNotEquals(scrollX, launcher.scrollText.getScrollX());
        // The side images come from separate downloads, so they are awaited on their own after the
        // message.
        Stubs.waitFor("the side images", () -> launcher.leftImage.getDrawable() != null && launcher.rightImage.getDrawable() != null);
    }

    @Test
    public void rgbaMessageColourKeepsItsAlpha() throws Exception {
        // Three icons with empty images and a message whose Size and Speed are empty, so the
        // launcher's defaults apply to those two.
        Stubs.tree("{\"Icon1\": {\"appName\": \"A\", \"appId\": \"a\", \"Image\": \"\"}, \"Icon2\": {\"appName\": \"B\", \"appId\": \"b\", \"Image\": \"\"},"
                + " \"Icon3\": {\"appName\": \"C\", \"appId\": \"c\", \"Image\": \"\"},"
                + " \"Message\": {\"Data\": \"Hello\", \"Size\": \"\", \"Speed\": \"\", \"Color\": \"rgba(255,0,0,0.5)\"}}");
        Launcher launcher = launcherWithTree();
        // An alpha of 0.5 gives 0.5 * 255 = 127.5, and the expected 128 shows the value is rounded
        // rather than truncated.
        assertEquals(Color.argb(128, 255, 0, 0), launcher.scrollText.getCurrentTextColor());
        // An empty Size gives 35 sp.
        assertEquals(35f, launcher.scrollText.getTextSize() / launcher.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void yesSavesChangedIconsAndReloadsWithThem() throws Exception {
        Launcher launcher = launcherWithTree();
        // Uptime milliseconds, which move with the looper's clock in Robolectric, so the check
        // below measures looper time.
        long yes = SystemClock.uptimeMillis();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor("the reload", launcher::isFinishing);
        // Less than 50 s of looper time shows the reload came once the images were ready, not
        // after a longer countdown.
        assertTrue("reloaded once the images were ready, not at the countdown's end", SystemClock.uptimeMillis() - yes < 50000);
        SharedPreferences prefs = launcher.getSharedPreferences("nayantv", Context.MODE_PRIVATE);
        // Saved keys take the form IconN_field, for N from 1 to 3.
        assertEquals("org.xbmc.kodi", prefs.getString("Icon1_app", null));
        assertEquals("Plex", prefs.getString("Icon2_name", null));
        assertEquals(Stubs.base() + "/images/prime.png", prefs.getString("Icon3_image", null));
        assertEquals("Prime Video.png", prefs.getString("Icon3_imageName", null));

        // Reset so that any dialog found below can only come from the reloaded launcher.
        ShadowAlertDialog.reset();
        Launcher reloaded = Robolectric.buildActivity(Launcher.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Four more seconds with no second start shows the old launcher asked for the reload only
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("reloads only once", shadowOf(launcher).getNextStartedActivity());
        Stubs.waitFor("the remote tree", () -> reloaded.scrollText.getText().length() > 0);
        // With the icons now saved, the reloaded launcher finds nothing changed and shows no
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        LinearLayout container = reloaded.findViewById(R.id.container);
        AppShortcutView liveTv = (AppShortcutView) ((LinearLayout) container.getChildAt(0)).getChildAt(0);
        // -1 means the drawable was not created from a resource id, so the tile shows the
        // downloaded image.
        assertEquals(-1, shadowOf(liveTv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noClosesTheUpdateDialogAndKeepsTheIcons() throws Exception {
        Launcher launcher = launcherWithTree();
        AlertDialog dialog = updateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Three seconds of looper time let any delayed work from the button run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertFalse(launcher.isFinishing());
        // Nothing is saved under Icon1_name once No is pressed.
        assertFalse(launcher.getSharedPreferences("nayantv", Context.MODE_PRIVATE).contains("Icon1_name"));
    }
}
