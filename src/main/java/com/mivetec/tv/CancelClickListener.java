/*
 * Dialog button handler that cancels the dialog it belongs to; the Launcher argument is not kept.
 */
package com.mivetec.tv;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(Launcher launcher) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int index) {
        dialogInterface.cancel();
    }
}
