/*
 * Dialog button handler that opens the store page for the given package, then cancels the dialog.
 */
package com.mivetec.tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PlayStoreClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;
    final String packageName;

    PlayStoreClickListener(Launcher launcher, String packageName) {
        this.launcher = launcher;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity to succeed from it.
        launcher.getApplicationContext().startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        dialogInterface.cancel();
    }
}
