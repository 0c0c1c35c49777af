/*
 * Dialog button handler that cancels its dialog, just as CancelClickListener does; the Launcher
 * argument is not kept.
 */
package com.mivetec.tv;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener(Launcher launcher) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.cancel();
    }
}
