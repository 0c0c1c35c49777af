/*
 * A tile holds its slot index, its name and whether it opens the app list; it draws only its icon,
 * scaled to fit. The slot index links the tile to a string in the "applications" preferences,
 * which getPickedPackage reads and canDelete checks. setAppIndex must therefore be called before
 * either of those, or they read the wrong slot.
 */
package com.mivetec.tv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivetec.tv.R;

/**
 * A focusable home-screen tile: an icon, the index of the app slot it stands for and its name.
 */
public class AppShortcutView extends ImageView {
    /**
     * Stays 0 until setAppIndex is called, so an unset tile reads the key "application_0".
     */
    private int appIndex;
    /**
     * Empty, never null, until a name is set.
     */
    private String shortcutName = "";
    private boolean appListButton;

    public AppShortcutView(Context context) {
        super(context);
        // Focusable so remote navigation can land on the tile; the focus_background drawable is
        // what shows which tile has focus.
        setFocusable(true);
        setScaleType(ScaleType.FIT_CENTER);
        setBackgroundResource(R.drawable.focus_background);
    }

    /** The key under which the "applications" preferences hold the package of slot index. */
    public static String getPreferenceKey(int index) {
        return "application_" + index;
    }

    /** The package picked for this tile by long press, or fallback when there is none. */
    public String getPickedPackage(String fallback) {
        return getContext().getSharedPreferences("applications", Context.MODE_PRIVATE)
                .getString(getPreferenceKey(appIndex), fallback);
    }

    public boolean canDelete() {
        // The null fallback is what separates "nothing stored" from any real value, so this is
        // true only when a package is saved for this slot.
        return getPickedPackage(null) != null;
    }

    public void setIconResource(int resId) {
        setImageResource(resId);
    }

    public void setIconBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public int getAppIndex() {
        return appIndex;
    }

    public void setAppIndex(int appIndex) {
        this.appIndex = appIndex;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

    public boolean isAppListButton() {
        return appListButton;
    }

    public void setAppListButton(boolean appListButton) {
        this.appListButton = appListButton;
    }
}
