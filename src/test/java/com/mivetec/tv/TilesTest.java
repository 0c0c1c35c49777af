/*
 * setUp gives every test a new launcher. install registers a package with one activity that
 * answers the MAIN/LAUNCHER intent, so both tile clicks and ApplicationList's query can find it.
 * tile reads a tile by row and column from the container. pickResult runs ApplicationList from the
 * launcher's request intent, clicks a row and returns the result intent. The tests then hand that
 * result back with receiveResult, as the system would when a started activity finishes. Together
 * they cover launching a tile's package, the store offer when it is missing, the app list, and
 * setting and clearing a tile's package by long press.
 */
package com.mivetec.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivetec.tv.activities.ApplicationList;
import com.mivetec.tv.views.AppShortcutView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** Tile launch, the Applications list and assigning a tile by long press. */
@RunWith(RobolectricTestRunner.class)
public class TilesTest {
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // Robolectric resets the package manager and the preferences between tests, so packages
        // installed in one test are absent in the next.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
    }

    private static void install(String packageName, String label) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is set on both the application and the activity, so whichever of them the
        // label is read from gives the same text.
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = info.applicationInfo;
        activity.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        // Without the MAIN/LAUNCHER filter, the activity would not be returned by
        // ApplicationList's queryIntentActivities.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    private AppShortcutView tile(int row, int column) {
        LinearLayout container = launcher.findViewById(R.id.container);
        return (AppShortcutView) ((LinearLayout) container.getChildAt(row)).getChildAt(column);
    }

    private Intent pickResult(IntentForResult request, int position) {
        ApplicationList list = Robolectric.buildActivity(ApplicationList.class, request.intent).setup().get();
        ListView view = list.findViewById(R.id.list);
        shadowOf(view).performItemClick(position);
        // Both a list click and Delete set RESULT_OK, so this check alone does not tell which kind
        // of result came back.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    @Test
    public void tileStartsItsInstalledPackage() {
        install("com.google.android.youtube.tv", "YouTube");
        // Row 1, column 0 is the first tile of the second row.
        tile(1, 0).performClick();
        assertEquals("com.google.android.youtube.tv", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void tileWithoutItsPackageOffersTheStore() {
        // With nothing installed, the click shows a toast naming the app and then a dialog
        // offering to load the package.
        tile(1, 0).performClick();
        assertEquals("The app is not installed. Install the 'YouTube for Android TV' app and try again.", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to load com.google.android.youtube.tv app?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the button click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.youtube.tv", store.getDataString());

        // The second tile is also missing; this time No is pressed.
        tile(1, 1).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // No closes the dialog and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void applicationsTileListsAppsByNameAndStartsThePick() {
        // Mixed-case labels: the expected order alpha, Mango, Zebra shows that case is ignored,
        // since plain String order would put "Mango" and "Zebra" before "alpha".
        install("org.example.zebra", "Zebra");
        install("org.example.alpha", "alpha");
        install("org.example.mango", "Mango");
        tile(1, 2).performClick();
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        // The app list tile asks for a result with request code 32 and view_type 0.
        assertEquals(32, request.requestCode);
        assertEquals(0, request.intent.getIntExtra("view_type", -1));

        ApplicationList list = Robolectric.buildActivity(ApplicationList.class, request.intent).setup().get();
        ListView view = list.findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            labels.add(((AppInfo) view.getItemAtPosition(i)).getLabel());
        }
        // Positions are compared with indexOf rather than fixed indexes, because other launchable
        // activities may also be listed.
        assertTrue(labels.toString(), labels.indexOf("alpha") < labels.indexOf("Mango") && labels.indexOf("Mango") < labels.indexOf("Zebra"));

        Intent picked = pickResult(request, labels.indexOf("Mango"));
        // Handing the pick back makes the launcher start the picked package at once.
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals("org.example.mango", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void longPressAssignsThenDeletesTheTilePackage() {
        install("org.example.mango", "Mango");
        AppShortcutView netflix = tile(1, 1);
        // The long press is consumed and opens the list with request code 30 and view_type 1;
        // Delete is not offered because the slot is still empty.
        assertTrue(netflix.performLongClick());
        IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(30, request.requestCode);
        assertEquals(1, request.intent.getIntExtra("view_type", -1));
        assertFalse(request.intent.getBooleanExtra("show_delete", true));

        ListView list = Robolectric.buildActivity(ApplicationList.class, request.intent).setup().get().findViewById(R.id.list);
        // Found by package name, since the list may hold other entries.
        int mango = 0;
        while (!((AppInfo) list.getItemAtPosition(mango)).getPackageName().equals("org.example.mango")) {
            mango++;
        }
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, pickResult(request, mango));
        // The stored key comes from the tile's own slot index.
        String key = AppShortcutView.getPreferenceKey(netflix.getAppIndex());
        assertEquals("org.example.mango", launcher.getSharedPreferences("applications", Context.MODE_PRIVATE).getString(key, null));
        // The tile now starts the picked package instead of its own.
        netflix.performClick();
        assertEquals("org.example.mango", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());

        assertTrue(netflix.performLongClick());
        request = shadowOf(launcher).getNextStartedActivityForResult();
        // A second long press finds a stored package, so Delete is offered this time.
        assertTrue(request.intent.getBooleanExtra("show_delete", false));
        ApplicationList delete = Robolectric.buildActivity(ApplicationList.class, request.intent).setup().get();
        delete.findViewById(R.id.delete).performClick();
        // Passes the list's own result code and intent back, as the system would.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertFalse(launcher.getSharedPreferences("applications", Context.MODE_PRIVATE).contains(key));
        netflix.performClick();
        // With the slot cleared, the tile goes back to its own package; that package is not
        // installed, so the toast appears.
        assertEquals("The app is not installed. Install the 'Netflix' app and try again.", ShadowToast.getTextOfLatestToast());
    }
}
