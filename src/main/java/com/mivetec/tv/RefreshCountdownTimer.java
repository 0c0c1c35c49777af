package com.mivetec.tv;

import android.os.CountDownTimer;

/**
 * Checks every tick whether the icon images are ready and then reloads the launcher once. It
 * reloads when the countdown ends if an image never arrived.
 */
class RefreshCountdownTimer extends CountDownTimer {

    final IconSaveClickListener owner;

    RefreshCountdownTimer(IconSaveClickListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onFinish() {

        owner.launcher.setupLauncher();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Stops at the first icon whose image is not ready yet
        for (int index = 0; index < owner.launcher.imageReady.length; ++index) {
            if (owner.launcher.imageReady[index].equals("true")) {
                // Reached only when every entry is "true": reload once and stop the countdown.
                if (index == owner.launcher.imageReady.length - 1) {
                    cancel();
                    owner.launcher.setupLauncher();
                }
            } else {
                return;
            }
        }
    }
}
