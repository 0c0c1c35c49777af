/*
 * One Robolectric run on a 960x540 dp landscape configuration, with native graphics so that
 * drawing produces real pixels. start brings up the local server, builds the launcher and advances
 * the main looper until the city, the scrolling message and both side images are filled in, then
 * prints and captures the screen. If a dialog is showing, Yes is pressed and a second launcher is
 * built from the intent the first one started, then captured the same way. show walks the
 * container's rows for tile names, prints the visible texts and writes the PNG.
 */
package com.mivetec.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetec.tv.views.AppShortcutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the launcher under Robolectric on a TV-sized screen against the stand-ins in
 * stubs/, prints what the screen shows and writes target/home.png. When the remote tree brings
 * changed icons it answers Yes, as a user would, and shows the reloaded launcher in
 * target/home-updated.png. Run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Stubs.start();
        // setup runs the whole lifecycle up to a visible window, so the layout exists before the
        // wait begins.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The weather and the remote tree arrive through background work whose results need the
        // looper to advance; waitFor raises an AssertionError after 600 steps.
        Stubs.waitFor("the weather, the message and the side images", () -> text(launcher, R.id.txt_city).length() > 0
                && text(launcher, R.id.txt_scroll).length() > 0 && launcher.leftImage.getDrawable() != null
                && launcher.rightImage.getDrawable() != null);
        show(launcher, "target/home.png");

        // The dialog is checked only after the wait, once the remote data has had time to arrive.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Yes ends with the launcher finishing itself, which is the sign that the reload
            // intent has been started.
            Stubs.waitFor("the reload", launcher::isFinishing);
            // Cleared so the reloaded launcher's own dialog, if it shows one, is not mistaken for
            // the first launcher's.
            ShadowAlertDialog.reset();
            // Built from the intent the old launcher started, so the new launcher gets the same
            // extras it would get on a device.
            Launcher reloaded = Robolectric.buildActivity(Launcher.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            Stubs.waitFor("the side images", () -> reloaded.leftImage.getDrawable() != null && reloaded.rightImage.getDrawable() != null);
            System.out.println("\nAfter Yes, the launcher reloaded:");
            show(reloaded, "target/home-updated.png");
        }
    }

    private static String text(Launcher launcher, int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    private static void show(Launcher launcher, String png) throws Exception {
        StringBuilder tiles = new StringBuilder();
        LinearLayout container = launcher.findViewById(R.id.container);
        // Assumes every child of the container is a LinearLayout row of AppShortcutView; any other
        // child type fails the cast.
        for (int i = 0; i < container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) container.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                tiles.append(((AppShortcutView) row.getChildAt(j)).getShortcutName()).append("  ");
            }
        }
        System.out.println("Clock:     " + text(launcher, R.id.clock));
        System.out.println("Date:      " + text(launcher, R.id.date));
        System.out.println("Weather:   " + text(launcher, R.id.txt_city) + " | " + text(launcher, R.id.txt_condition)
                + " | " + text(launcher, R.id.txt_temperature) + " | glyph " + text(launcher, R.id.weatherIcon));
        System.out.println("Message:   " + text(launcher, R.id.txt_scroll));
        System.out.println("Tiles:     " + tiles);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:    " + shadowOf(dialog).getMessage());
        }

        // A first drawing starts the message's pass; the second shows it some seconds on.
        View screen = launcher.getWindow().getDecorView();
        // Sized from the decor view, which already has its measured size after setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
