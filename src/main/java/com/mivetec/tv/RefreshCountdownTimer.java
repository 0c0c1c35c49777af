package com.mivetec.tv;

import android.os.CountDownTimer;

/**
 * Checks every tick whether the icon images are ready and reloads the launcher. It also reloads
 * when the countdown ends.
 */
class RefreshCountdownTimer extends CountDownTimer {

    final IconSaveClickListener owner;

    RefreshCountdownTimer(IconSaveClickListener owner, long l_2, long l_3) {
        super(l_2, l_3);
        this.owner = owner;
    }

    @Override
    public void onFinish() {

        owner.launcher.setupLauncher();
    }

    @Override
    public void onTick(long l) {

        // Stops at the first icon whose image is not ready yet
        for (int index = 0; index < owner.launcher.imageReady.length; ++index) {
            if (owner.launcher.imageReady[index].equals("true")) {
                // Reached only when entries 0 to 3 are all "true". It can then reload again on
                // every later tick.
                if (index == 3 && owner.launcher.imageReady[index].equals("true")) {
                    owner.launcher.setupLauncher();
                }
            } else {
                return;
            }
        }
    }
}
