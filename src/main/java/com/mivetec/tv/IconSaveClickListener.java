/*
 * Applies new icon settings from a database snapshot when the user confirms a dialog. For each
 * non-empty entry in iconNames, it starts an ImageDownloadTask for that icon's image. It also
 * stores the icon's app id, image URL and name as preferences. Meanwhile a RefreshCountdownTimer
 * polls the launcher's imageReady flags and reloads the launcher.
 */
package com.mivetec.tv;

import android.content.Context;
import android.content.DialogInterface;

import com.google.firebase.database.DataSnapshot;

import util.Utils;

class IconSaveClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;
    final String[] iconNames;
    final Context context;
    final DataSnapshot snapshot;

    IconSaveClickListener(Launcher launcher, String[] iconNames, DataSnapshot snapshot, Context context) {

        this.launcher = launcher;
        this.iconNames = iconNames;
        this.snapshot = snapshot;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // Started before the downloads so it is already polling when they finish. It checks every
        // 2 s and reloads anyway after 50 s.
        RefreshCountdownTimer refreshCountdownTimer = new RefreshCountdownTimer(this, 50000, 2000);
        refreshCountdownTimer.start();
        // Database keys are 1-based (Icon1 to IconN) while iconNames is 0-based, so iconNames[0]
        // maps to Icon1. Null or empty names mark unchanged slots, which keep their saved
        // preferences.
        for (int iconIndex = 1; iconIndex < iconNames.length + 1; ++iconIndex) {
            if (iconNames[iconIndex - 1] != null && !iconNames[iconIndex - 1].equals("")) {

                (new ImageDownloadTask(launcher)).execute(new String[]{snapshot.child("Icon" + Integer.toString(iconIndex)).child("Image").getValue().toString(), iconNames[iconIndex - 1], "Icon" + Integer.toString(iconIndex)});
                Utils.savePreference("nayantv", "Icon" + Integer.toString(iconIndex) + "_app", snapshot.child("Icon" + Integer.toString(iconIndex)).child("appId").getValue().toString(), context);
                Utils.savePreference("nayantv", "Icon" + Integer.toString(iconIndex) + "_image", snapshot.child("Icon" + Integer.toString(iconIndex)).child("Image").getValue().toString(), context);
                Utils.savePreference("nayantv", "Icon" + Integer.toString(iconIndex) + "_name", snapshot.child("Icon" + Integer.toString(iconIndex)).child("appName").getValue().toString(), context);
            }
        }
        dialogInterface.cancel();
    }
}
