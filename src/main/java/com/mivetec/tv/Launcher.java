/*
 * Full-screen activity that builds a four-tile shortcut grid, a clock, a date line and a weather
 * area, and links them with explicit focus paths for keypad navigation. Tile clicks launch
 * packages stored in the "nayantv" preferences. Long presses open ApplicationList for a result
 * that updates the separate "applications" preferences. The clock redraws once a second through a
 * Handler loop that starts in onStart and stops in onPause. onCreate must run loadAppSettings
 * before building the tiles, and the database listener and the weather fetch task both receive
 * this activity.
 */
package com.mivetec.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mivetec.tv.activities.ApplicationList;
import com.mivetec.tv.views.AppShortcutView;
import com.mivetec.tv.views.ScrollTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import util.Utils;

public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    public static String apiKey = "YOUR_API_KEY";
    /**
     * Created along with the activity, so it posts to the thread that constructed it; updateClock
     * reposts clockTask every second.
     */
    private final Handler clockHandler = new Handler();
    private final Runnable clockTask = new ClockTicker(this);
    private TextView clockView;
    private TextView dateView;
    private DateFormat timeFormat;
    private DateFormat longDateFormat;

    private FirebaseDatabase database;
    private DatabaseReference dataReference;
    private LinearLayout container;
    /**
     * Row 0 holds the single large top tile, and row 1 holds two app tiles and the Applications
     * tile; onCreate fills the nulls, and the array's shape alone sets the loop bounds there.
     */
    private AppShortcutView[][] shortcutGrid = {{null}, {null, null, null}};
    private View settingsView;


    /**
     * Display width in pixels, read once in onCreate; the row, tile and side-image sizes are
     * fractions of it.
     */
    int screenWidth;

    TextView temperatureView, cityView, conditionView;
    Button weatherButton;
    ScrollTextView scrollText;
    ImageView leftImage, rightImage;

    /**
     * Index k holds the stored data for preference prefix Icon(k+1); loadAppSettings fills all
     * three arrays.
     */
    String[] appNames = new String[3];
    String[] appPackages = new String[3];
    String[] appImages = new String[3];
    /**
     * Per-icon flags kept as the strings "true"/"false"; saveImage sets entry k-1 after a download
     * for Icon k.
     */
    String[] imageReady = new String[]{"false", "false", "false"};
    Typeface weatherFont;

    /**
     * Construction fails with DatabaseException when FirebaseApp.getInstance() returns null, so
     * the database field is always set by the time onCreate runs.
     */
    public Launcher() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        if (firebaseApp == null) {
            throw new DatabaseException("You must call FirebaseApp.initialize() first.");
        }
        // The database instance is bound to the URL set in the default app's options.
        this.database = FirebaseDatabase.getInstance(firebaseApp, firebaseApp.getOptions().getDatabaseUrl());
    }

    /**
     * Writes bmp to the app's private files as filename.type and records that name under prefName
     * + "_imageName" in "nayantv", first deleting the file named by the previous record. Only png,
     * jpeg and jpg are compressed and recorded; any other type creates the file but writes no
     * image data and records nothing. Any exception is printed and swallowed, and steps after the
     * throw, such as the toast and the imageReady flag, are skipped.
     */
    public void saveImage(Context context, Bitmap bmp, String filename, String type, String prefName) {
        try {
            File[] fileList = getApplicationContext().getFilesDir().listFiles();
            // Only the file whose name matches the stored record is removed; every other file in
            // the directory stays.
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String fileName = fileList[i].getName();
                    String imageKey = prefName + "_imageName";
                    String deletingFileName = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString(imageKey, "");
                    if (fileName.equals(deletingFileName)) {
                        fileList[i].delete();
                    }
                }
            }
            // MODE_PRIVATE replaces any existing file of the same name.
            FileOutputStream out = context.openFileOutput(filename + "." + type, Context.MODE_PRIVATE);
            if (type.equals("png")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                String imageKey = prefName + "_imageName";
                String imageSavingName = filename + "." + type;
                Utils.savePreference("nayantv", imageKey, imageSavingName, this);
            } else if (type.equals("jpeg")) {
                // jpeg and jpg both use JPEG compression at quality 100; they differ only in the
                // extension that is recorded.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                String imageKey = prefName + "_imageName";
                String imageSavingName = filename + "." + type;
                Utils.savePreference("nayantv", imageKey, imageSavingName, this);

            } else if (type.equals("jpg")) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                String imageKey = prefName + "_imageName";
                String imageSavingName = filename + "." + type;
                Utils.savePreference("nayantv", imageKey, imageSavingName, this);
            }
            out.close();
            // The toast and the flag come after close, so a failed write skips both.
            Toast.makeText(this, "Download successfully.", Toast.LENGTH_SHORT).show();

            // prefName ends in the 1-based icon number, so "Icon2" marks imageReady[1].
            int index = Integer.parseInt(prefName.substring(prefName.length() - 1));
            imageReady[index - 1] = "true";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from this class: 30 from a long press, 32 from the Applications tile
        // and 0 from the system settings screen; 33 rebuilds the launcher.
        switch (requestCode) {
            case 30: {
                // On RESULT_OK the returned Intent must carry extras with the slot index under
                // "application".
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                final int application = data.getExtras().getInt("application");
                String packageName;
                // A true "delete" extra clears the slot by passing null, which
                // saveApplicationPackage turns into a key removal.
                if (data.getExtras().containsKey("delete") && data.getExtras().getBoolean("delete")) {
                    packageName = null;
                } else {
                    packageName = data.getExtras().getString("package_name");
                }
                saveApplicationPackage(application, packageName);
                break;
            }
            case 32:
                if (data != null) {
                    final String packageName = data.getExtras().getString("package_name");
                    final PackageManager pm = getPackageManager();
                    // The picked package is launched at once; if looking up or starting its launch
                    // intent throws, a long toast shows the package name and the exception
                    // message.
                    try {
                        Intent i = pm.getLaunchIntentForPackage(packageName);
                        Toast.makeText(this, packageName, Toast.LENGTH_SHORT).show();
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(this, packageName + " : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 0:
                // Returning from system settings needs no action.
                break;
            case 33:
                // Restarting reruns onCreate, so the grid reflects changed preferences.
                setupLauncher();
        }
    }

    /**
     * Recreates the activity by finishing it and starting the same Intent that launched it, so
     * onCreate rebuilds every tile and focus link from the current preferences.
     */
    void setupLauncher() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof AppShortcutView) {
            final AppShortcutView shortcut = (AppShortcutView) v;
            // The Applications tile opens the list with request 32. Other tiles dispatch on the
            // name set in onCreate, and the strings must match exactly, including "NetFLix". A
            // package picked for the tile by long press comes before the stored one.
            if (shortcut.isAppListButton()) {
                openApplicationList(0, 0, false, 32);
                Toast.makeText(this, "Applications", Toast.LENGTH_SHORT).show();
            } else {
                if (shortcut.getShortcutName().equals("LiveTV")) {
                    // Each tile reads its package and display name from "nayantv", with the same
                    // package defaults that loadAppSettings writes on first run; the name only
                    // feeds launchApp's not-installed toast.
                    launchApp(this, shortcut.getPickedPackage(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_app", "com.mvas.stb.emu.pro")), getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_name", "StbEmu (Pro)"));
                } else if (shortcut.getShortcutName().equals("YouTube")) {
                    launchApp(this, shortcut.getPickedPackage(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_app", "com.google.android.youtube.tv")), getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_name", "YouTube for Android TV"));
                } else if (shortcut.getShortcutName().equals("NetFLix")) {
                    launchApp(this, shortcut.getPickedPackage(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_app", "com.netflix.mediaclient")), getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_name", "Netflix"));
                }
            }
        } else {
            // Views other than tiles are told apart by layout id; besides the tiles, only the
            // settings view and the weather button get this listener.
            switch (v.getId()) {
                case R.id.appSetting:
                    // Request 0 makes onActivityResult do nothing on return.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    Toast.makeText(this, "Setting", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.weatherIcon:
                    // The dialog receives an empty title argument.
                    DialogFragment newFragment = new WeatherDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("title", "");
                    newFragment.setArguments(args);
                    newFragment.show(getFragmentManager(), "dialog");
                    break;

            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display size is read before any view is built, so every size below can be set as a
        // fraction of the width.
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int screenHeight = size.y;

        // Fullscreen flags go on the window before the layout is inflated, and onResume applies
        // them again.
        applyFullscreen();

        setContentView(R.layout.activity_launcher);
        // The root reference is stored now, but its listener is attached only at the end of
        // onCreate.
        dataReference = database.getReference();
        // Preferences must be seeded and the name, package and image arrays filled before the
        // tiles are built below.
        loadAppSettings();

        container = (LinearLayout) findViewById(R.id.container);
        settingsView = findViewById(R.id.appSetting);
        clockView = (TextView) findViewById(R.id.clock);
        dateView = (TextView) findViewById(R.id.date);

        timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        longDateFormat = android.text.format.DateFormat.getLongDateFormat(this);

        cityView = (TextView) findViewById(R.id.txt_city);
        conditionView = (TextView) findViewById(R.id.txt_condition);
        temperatureView = (TextView) findViewById(R.id.txt_temperature);
        weatherButton = (Button) findViewById(R.id.weatherIcon);
        weatherFont = Typeface.createFromAsset(getAssets(), "fonts/weathericons-regular-webfont.ttf");
        weatherButton.setTypeface(weatherFont);
        scrollText = (ScrollTextView) findViewById(R.id.txt_scroll);
        scrollText.setSelected(true);
        leftImage = (ImageView) findViewById(R.id.img_left);
        rightImage = (ImageView) findViewById(R.id.img_right);

        // Both side images are square at one fifth of the width, for example 384 px on a 1920 px
        // screen.
        leftImage.getLayoutParams().height = screenWidth / 5;
        leftImage.getLayoutParams().width = screenWidth / 5;
        rightImage.getLayoutParams().height = screenWidth / 5;
        rightImage.getLayoutParams().width = screenWidth / 5;

        settingsView.setOnClickListener(this);
        weatherButton.setOnClickListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences("nayantv", Context.MODE_PRIVATE);
        // The stored weather location string, or the default, is passed to loadWeather unchanged.
        String cityCode = sharedPreferences.getString("weatherData", "11004, us");

        loadWeather(cityCode);

        // Clearing first leaves the container with exactly the two rows built here.
        container.removeAllViews();
        // The counter gives app indices 0 to 3 in row order: the top tile, then the three bottom
        // tiles from left to right.
        int id = 0;
        for (int i = 0; i < shortcutGrid.length; i++) {
            final LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setFocusable(false);
            // Row 0 is 170 px high with weight 1, and row 1 is width/12 high (160 px on a 1920 px
            // screen) with weight 0.
            LayoutParams params = i == 0 ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    170, 1) : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 12, 0);
            row.setLayoutParams(params);
            if (i == 0) {
                final AppShortcutView shortcut = new AppShortcutView(this);
                shortcut.setIconResource(R.drawable.livetv);

                // A downloaded image recorded under Icon1_imageName replaces the bundled drawable
                // when the name resolves to an existing file that is not a directory.
                File file = getApplicationContext().getFileStreamPath(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_imageName", ""));
                if (!file.isDirectory()) {
                    if (file.exists()) {
                        Bitmap bmp = loadBitmap(this, getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_imageName", ""));
                        shortcut.setIconBitmap(bmp);
                    }
                }

                shortcut.setOnClickListener(this);
                shortcut.setOnLongClickListener(this);
                // id is incremented after setAppIndex, so the app index is the value before the
                // increment and the fallback view id uses the value after it.
                shortcut.setAppIndex(id++);
                shortcut.setShortcutName("LiveTV");
                // View.generateViewId exists only from API 17, so older devices get ids computed
                // from the counter.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    shortcut.setId(0x00FFFFFF + id);
                } else {
                    shortcut.setId(View.generateViewId());
                }
                // Before the first layout pass container.getWidth() returns 0, so the weight of 1
                // decides the tile's width.
                LayoutParams param = new LayoutParams(container.getWidth(), LayoutParams.MATCH_PARENT, 1);
                param.setMargins(2, 2, 2, 2);
                shortcut.setLayoutParams(param);
                row.addView(shortcut);
                shortcutGrid[i][0] = shortcut;
            } else {
                // Columns 0 and 1 load optional downloaded icons for Icon2 and Icon3 in the same
                // way as the top tile; column 2 is the Applications button, which reads no
                // preferences.
                for (int j = 0; j < shortcutGrid[i].length; j++) {
                    final AppShortcutView shortcut = new AppShortcutView(this);
                    shortcut.setOnClickListener(this);
                    shortcut.setOnLongClickListener(this);
                    shortcut.setAppIndex(id++);
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        shortcut.setId(0x00FFFFFF + id);
                    } else {
                        shortcut.setId(View.generateViewId());
                    }
                    if (j == 0) {
                        shortcut.setIconResource(R.drawable.youtube);
                        File file = getApplicationContext().getFileStreamPath(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_imageName", ""));
                        if (!file.isDirectory()) {
                            if (file.exists()) {
                                Bitmap bmp = loadBitmap(this, getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_imageName", ""));
                                shortcut.setIconBitmap(bmp);
                            }
                        }
                        shortcut.setShortcutName("YouTube");
                        LayoutParams param = new LayoutParams(screenWidth / 6, LayoutParams.MATCH_PARENT, 1);
                        param.setMargins(2, 2, 2, 2);
                        shortcut.setLayoutParams(param);
                    } else if (j == 1) {
                        shortcut.setIconResource(R.drawable.netflix);
                        File file = getApplicationContext().getFileStreamPath(getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_imageName", ""));
                        if (!file.isDirectory()) {
                            if (file.exists()) {
                                Bitmap bmp = loadBitmap(this, getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_imageName", ""));
                                shortcut.setIconBitmap(bmp);
                            }
                        }
                        shortcut.setShortcutName("NetFLix");
                        LayoutParams param = new LayoutParams(screenWidth / 6, LayoutParams.MATCH_PARENT, 1);
                        param.setMargins(2, 2, 2, 2);
                        shortcut.setLayoutParams(param);
                    } else if (j == 2) {
                        // This flag makes onClick open the full application list instead of
                        // launching a package.
                        shortcut.setAppListButton(true);
                        shortcut.setIconResource(R.drawable.applications);
                        shortcut.setShortcutName("Applications");
                        // The Applications tile keeps a fixed width/12 with weight 0 (160 px at
                        // 1920), while the two app tiles start at width/6 (320 px) and, with
                        // weight 1, share the leftover width of the horizontal row.
                        LayoutParams param = new LayoutParams(screenWidth / 12, LayoutParams.MATCH_PARENT, 0);
                        param.setMargins(2, 2, 2, 2);
                        shortcut.setLayoutParams(param);
                    }
                    row.addView(shortcut);
                    shortcutGrid[i][j] = shortcut;
                }
            }
            container.addView(row);
        }

        // Wire up the focusability and keypad navigation for the app switcher
        for (int i = 0; i < shortcutGrid.length; i++) {
            for (int j = 0; j < shortcutGrid[i].length; j++) {
                int l;
                // r starts as the tile's own id, so a case that matches no branch below keeps
                // right-focus in place.
                int r = shortcutGrid[i][j].getId();
                // Up goes to the top tile from row 1 and to the settings view from row 0.
                int u = i > 0 ? shortcutGrid[i - 1][0].getId() : R.id.appSetting;
                // Down takes the same column in the next row, so that row must be at least as long
                // as this one; from row 1 it goes to settings.
                int d = (i + 1) < shortcutGrid.length ? shortcutGrid[i + 1][j].getId() : (i == 1 ? R.id.appSetting : shortcutGrid[i][j].getId());
                // Traced: left from the top tile goes to the weather button, left from the first
                // bottom tile goes to the top tile, and the other bottom tiles go to their left
                // neighbour.
                if (j > 0 && i > 0) {
                    l = shortcutGrid[i][j - 1].getId();
                } else if (i <= 0) {
                    l = R.id.weatherIcon;
                } else {
                    l = shortcutGrid[0][0].getId();
                }
                // Traced: right from the top tile goes to the first bottom tile, bottom tiles step
                // right, and the last one wraps to settings, so repeated right presses cycle
                // through the top tile, the three bottom tiles, settings, weather and back to the
                // top tile.
                if ((j + 1) < shortcutGrid[i].length && i > 0) {
                    r = shortcutGrid[i][j + 1].getId();
                } else if ((i + 1) < shortcutGrid.length) {
                    r = shortcutGrid[i + 1][0].getId();
                } else if (i == 1 && j == shortcutGrid[1].length - 1) {
                    r = R.id.appSetting;
                }
                shortcutGrid[i][j].setNextFocusLeftId(l);
                shortcutGrid[i][j].setNextFocusRightId(r);
                shortcutGrid[i][j].setNextFocusUpId(u);
                shortcutGrid[i][j].setNextFocusDownId(d);
            }
        }

        // Settings sits between the Applications tile and the weather button in the right-press
        // cycle, and down from it returns to the top tile.
        settingsView.setNextFocusLeftId(shortcutGrid[1][2].getId());
        settingsView.setNextFocusRightId(weatherButton.getId());
        settingsView.setNextFocusUpId(shortcutGrid[1][2].getId());
        settingsView.setNextFocusDownId(shortcutGrid[0][0].getId());

        // Right and down from the weather button both go to the top tile, which closes the cycle.
        weatherButton.setNextFocusLeftId(settingsView.getId());
        weatherButton.setNextFocusRightId(shortcutGrid[0][0].getId());
        weatherButton.setNextFocusUpId(shortcutGrid[1][2].getId());
        weatherButton.setNextFocusDownId(shortcutGrid[0][0].getId());

        // The listener receives this activity and is added only after every view, the grid and the
        // focus links exist.
        dataReference.addValueEventListener(new LauncherDataListener(this));

    }

    /**
     * Seeds the three tile packages and a "first" marker in "nayantv" once, detected by that
     * marker still reading "true". It then copies each Icon k name, package and image value into
     * index k-1 of appNames, appPackages and appImages. The read defaults match the seeded
     * packages, so a missing key yields the same package as a first run.
     */
    public void loadAppSettings() {
        boolean isFirst = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("first", "true").equals("true");
        if (isFirst) {
            Utils.savePreference("nayantv", "Icon1_app", "com.mvas.stb.emu.pro", this);
            Utils.savePreference("nayantv", "Icon1_Name", "", this);
            Utils.savePreference("nayantv", "Icon2_app", "com.google.android.youtube.tv", this);
            Utils.savePreference("nayantv", "Icon2_Name", "ture", this);
            Utils.savePreference("nayantv", "Icon3_app", "com.netflix.mediaclient", this);
            Utils.savePreference("nayantv", "Icon3_Name", "ture", this);
            Utils.savePreference("nayantv", "first", "false", this);
        }
        appNames[0] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_name", "StbEmu (Pro)");
        appPackages[0] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_app", "com.mvas.stb.emu.pro");
        appImages[0] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon1_image", "");
        appNames[1] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_name", "YouTube for Android TV");
        appPackages[1] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_app", "com.google.android.youtube.tv");
        appImages[1] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon2_image", "");

        appNames[2] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_name", "Netflix");
        appPackages[2] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_app", "com.netflix.mediaclient");
        appImages[2] = getSharedPreferences("nayantv", Context.MODE_PRIVATE).getString("Icon3_image", "");
    }

    /**
     * Starts ApplicationList for a result, passing the slot index, a view type (0 from the
     * Applications tile, 1 from a long press) and whether deletion is offered; the request code
     * selects the onActivityResult branch that handles the reply.
     */
    private void openApplicationList(final int viewType, final int application, final boolean showDelete, final int requestCode) {
        final Intent intent = new Intent(this, ApplicationList.class);
        intent.putExtra("application", application);
        intent.putExtra("view_type", viewType);
        intent.putExtra("show_delete", showDelete);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Save or update the package name of an application
     *
     * @param application  The application
     * @param packageName The package name of an application or {@code null} if it should be removed
     */
    private void saveApplicationPackage(final int application, final String packageName) {
        // Slots live in the separate "applications" preferences, not in "nayantv", under a key
        // from AppShortcutView.getPreferenceKey.
        final SharedPreferences.Editor preferences = getSharedPreferences("applications", MODE_PRIVATE).edit();
        final String applicationKey = AppShortcutView.getPreferenceKey(application);
        // An empty string is treated like null and removes the slot.
        if (TextUtils.isEmpty(packageName)) {
            preferences.remove(applicationKey);
        } else {
            preferences.putString(applicationKey, packageName);
        }
        // apply writes in the background and reports no failure.
        preferences.apply();
    }

    /**
     * Shows the current time, and the long date followed by the weekday name in the default
     * locale, then reposts clockTask for one second later. Each run therefore schedules the next
     * until onPause removes it.
     */
    final void updateClock() {
        final Date now = new Date(System.currentTimeMillis());
        String dayOfWeek_string = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        clockView.setText(timeFormat.format(now));
        dateView.setText(longDateFormat.format(now) + " " + dayOfWeek_string);
        clockHandler.postDelayed(clockTask, 1000);
    }

    /**
     * Below API 19 it sets the fullscreen and show-wallpaper window flags. From API 19 it hides
     * the status and navigation bars with immersive system UI flags and adds only the wallpaper
     * flag. Any exception is printed and swallowed.
     */
    private void applyFullscreen() {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            } else {
                View decorView = getWindow().getDecorView();

                // Hide the status bar and the navigation bar.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);

                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes a file from the app's private files directory and returns null if the file cannot be
     * opened or decoded; onCreate passes that result straight to the tile.
     */
    public Bitmap loadBitmap(Context context, String picName) {
        Bitmap b = null;
        FileInputStream fis;
        try {
            fis = context.openFileInput(picName);
            b = BitmapFactory.decodeStream(fis);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Joins the non-null, non-empty names with commas, so {"A", null, "C"} gives "A, C apps have
     * been updated.". Yes hands the names, snapshot and context to IconSaveClickListener, and No
     * goes to CancelClickListener.
     */
    public void showUpdateDialog(Context context, DataSnapshot snapshot, String[] names) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "";
        for (int i = 1; i < names.length + 1; i++) {
            if (names[i - 1] != null && !names[i - 1].equals("")) {
                if (message.equals("")) {
                    message += names[i - 1];
                } else {
                    message += ", " + names[i - 1];
                }
            }
        }
        builder.setMessage(message + " apps have been updated.\nDo you want to load the updated apps?.");
        builder.setPositiveButton("Yes", new IconSaveClickListener(this, names, snapshot, context));
        builder.setNegativeButton("No", new CancelClickListener(this));
        builder.create().show();
    }

    /**
     * launchApp passes a package name as str, and the Yes listener receives it along with this
     * activity.
     */
    public void showLoadAppDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to load " + str + " app?");
        builder.setPositiveButton("yes", new PlayStoreClickListener(this, str));
        builder.setNegativeButton("No", new DismissClickListener(this));
        builder.create().show();

    }

    /**
     * Returns false only when the package has no launch intent, after showing the load dialog and
     * a toast naming appName. Otherwise it adds the launcher category and starts the intent; if no
     * activity handles it, it opens the package's store details page by URL instead.
     */
    public boolean launchApp(Context context, String packageName, String appName) {
        PackageManager manager = context.getPackageManager();
        try {
            Intent i = manager.getLaunchIntentForPackage(packageName);
            if (i == null) {
                showLoadAppDialog(packageName);
                Toast.makeText(context, "The app is not installed. Install the '" + appName + "' app and try again.", Toast.LENGTH_LONG).show();
                return false;
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
            return true;
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * The fetch starts only when the network is available; otherwise a toast is all that happens.
     */
    public void loadWeather(String zipCode) {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            // The location string is the only execute argument, and the task also receives this
            // activity.
            new WeatherFetchTask(Launcher.this).execute(new String[]{zipCode});
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof AppShortcutView) {
            final AppShortcutView shortcut = (AppShortcutView) v;
            // View type 1 asks the list to pick an app for this tile's index, and request 30
            // routes the choice to saveApplicationPackage.
            openApplicationList(1, shortcut.getAppIndex(), shortcut.canDelete(), 30);
            // Returning true consumes the long press, so onClick does not also fire.
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes every pending clockTask post, which ends the once-a-second loop while the
        // activity is paused.
        clockHandler.removeCallbacks(clockTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fullscreen is applied again on every resume, not only in onCreate.
        applyFullscreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Draws the clock at once, so the time appears without waiting a second.
        updateClock();
        clockHandler.postDelayed(clockTask, 1000);
    }
}
